/*
 * Declares the Retrofit endpoints the client app uses for rankings, execution and workflow info,
 * push-device registration, image and audio uploads and downloads, profile updates and badges.
 * Each method returns an unexecuted Call. Paths are relative and resolve against the base URL of
 * the Retrofit instance that builds the interface.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import com.selvario.imagamesrestclients.auxmodel.RankingElement;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import es.bellalia.citius.hmb.model.Badge;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SelvarioAPIv2Client {

    // CLIENT APP
    @GET("ranking")
    Call<PaginatedResult<RankingElement>> getRanking(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * n is sent as the query parameter n; the response is a plain list, not paginated.
     */
    @GET("rankinguser")
    Call<List<RankingElement>> getUserRanking(@Query("n") int n);

    @GET("userchoicetasks")
    Call<String> getUserChoiceTasks(@Query("uri") String uri,
                                    @Query("taskuris") String taskuris);

    @GET("executioninfo")
    public Call<Object> getUserExecutionInfo(@Query("executionId") String executionId,
                                             @Query("caseId") String caseId);

    @GET("prevexecutioninfo")
    public Call<Object> getPreviousExecutionInfo(@Query("executionId") String executionId,
                                                 @Query("caseId") String caseId);

    /**
     * The executionId argument is sent under the query key id, unlike the two endpoints above.
     */
    @GET("workflowInfo")
    public Call<Object> getWorkflowInfo(@Query("id") String executionId,
                                        @Query("caseId") String caseId);

    @PUT("secure/pushDeviceId/token")
    Call<Boolean> putPushDeviceId(@Body RequestBody pushDeviceIdToken);

    /**
     * Multipart form: each argument becomes a named part, converted by the Retrofit instance's
     * converters, with the media bytes in the last part.
     */
    @Multipart
    @POST("saveimage")
    Call<String> saveExecutionImage(@Part("executionId") String executionId,
                                    @Part("caseId") String caseId,
                                    @Part("wfURI") String wfURI,
                                    @Part("wfName") String wfName,
                                    @Part("image") RequestBody image);

    @Multipart
    @POST("audio")
    Call<String> saveExecutionAudio(@Part("executionId") String executionId,
                                    @Part("caseId") String caseId,
                                    @Part("wfURI") String wfURI,
                                    @Part("wfName") String wfName,
                                    @Part("audio") RequestBody audio);

    @Multipart
    @POST("profileimage")
    Call<String> saveProfileImage(@Part("image") RequestBody image);

    /**
     * Returns the raw body so the caller can read the image bytes; an OkHttp ResponseBody has to
     * be closed after reading.
     */
    @GET("image/{id}")
    Call<ResponseBody> getImage(@Path("id") String id);

    @GET("audio/{id}")
    Call<String> getAudio(@Path("id") String id);

    @POST("updateinfo")
    Call<Boolean> updateUserInfo(@Body RequestBody userInfo);

    @GET("rankingbyproperty")
    Call<List<RankingElement>> getRankingByProperty(@Query("property") String property, @Query("value") String value);

    @GET("badge")
    Call<Badge> getBadgeById(@Query("id") String id);

    @GET("badges")
    Call<List<Badge>> getBadges();

    @GET("allbadges")
    Call<PaginatedResult<Badge>> getAllBadges(@Query("page") int page,
                                              @Query("pageSize") int pageSize);
}
