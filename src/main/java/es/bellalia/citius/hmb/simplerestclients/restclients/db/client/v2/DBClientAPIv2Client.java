package es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2;

import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * All paths are relative and resolve under the base URL. The two paged calls take the first
 * entry and the page size.
 */
public interface DBClientAPIv2Client {

    @GET("workflows")
    public Call<PaginatedResult<SegmentationEntryWithWF>> getWorkflows(
            @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("tasklist")
    public Call<PaginatedResult<CaseTaskListWithDescriptor>> getTaskList(
            @Query("offset") int offset,
            @Query("limit") int limit);

    @GET("profile")
    public Call<List<ProfileValue>> getProfile();

    @GET("user")
    public Call<User> getUser();

}
