/*
 * A Retrofit interface for the version 4 execution endpoints. It reads, adds, replaces and deletes
 * property values scoped either to a case or to one task within a case, queries task status and
 * user choice paths, loads, reevaluates and resets a case, and accepts segmentations. Each path is
 * resolved against the base URL of the Retrofit instance that builds it. Each method returns a
 * Call that sends nothing until it is executed or enqueued. Property writes send their values as
 * form fields named value, and responses are decoded by the converter installed on that Retrofit
 * instance.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4;

import es.bellalia.citius.hmb.model.Property;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.TaskStatus;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePath;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.UserChoicePathTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Paths under execution take the execution id and case id first. Task-scoped variants add a task
 * id and use localcaseproperty, while case-scoped variants use localprop.
 */
public interface WFExecutionClientAPIv4Client {

    /**
     * Retrofit sends each Sort in the list as its own value form pair, turning each one into a
     * string through the instance's string conversion. An empty list sends no value pair at all.
     */
    @FormUrlEncoded
    @POST("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}")
    public Call<Boolean> addLocalCasePropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId,
            @Path("propertyName") String propertyName,
            @Field("value") List<Sort> value);

    /**
     * This is the case-scoped counterpart of the task-scoped add. It takes no task id and posts to
     * localprop.
     */
    @FormUrlEncoded
    @POST("execution/{executionId}/case/{caseId}/localprop/{propertyName}")
    public Call<Boolean> addLocalPropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("propertyName") String propertyName,
            @Field("value") List<Sort> value);

    /**
     * A plain DELETE has no body, so the two deletes below are declared with hasBody to send their
     * form.
     */
    @HTTP(method = "DELETE", path = "execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}", hasBody = true)
    @FormUrlEncoded
    public Call<Boolean> deleteLocalCasePropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId,
            @Path("propertyName") String propertyName,
            @Field("value") List<Sort> value);

    /**
     * Like the task-scoped delete, it forces a body so the value pairs to remove travel with the
     * DELETE.
     */
    @HTTP(method = "DELETE", path = "execution/{executionId}/case/{caseId}/localprop/{propertyName}", hasBody = true)
    @FormUrlEncoded
    public Call<Boolean> deleteLocalPropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("propertyName") String propertyName,
            @Field("value") List<Sort> value);

    /**
     * Each returned ProfileValue pairs a property name with its current value for that task.
     */
    @GET("execution/{executionId}/case/{caseId}/task/{taskId}/localcasepropertyvalues")
    public Call<List<ProfileValue>> getCurrentLocalCasePropertyValues(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId);

    /**
     * Returns the same ProfileValue pairs as the task-scoped read, taken at case level.
     */
    @GET("execution/{executionId}/case/{caseId}/localpropertyvalues")
    public Call<List<ProfileValue>> getCurrentLocalPropertyValues(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId);

    /**
     * Shares its path with add, set and delete, and differs only by using GET. It decodes a single
     * Sort, while the list suffix variant below returns every value.
     */
    @GET("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}")
    public Call<Sort> getLocalCasePropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId,
            @Path("propertyName") String propertyName);

    /**
     * The list suffix selects every value of the property instead of a single one.
     */
    @GET("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}/list")
    public Call<List<Sort>> getLocalCasePropertyValues(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId,
            @Path("propertyName") String propertyName);

    /**
     * Case-scoped single-value read. The list suffix variant below returns all values.
     */
    @GET("execution/{executionId}/case/{caseId}/localprop/{propertyName}")
    public Call<Sort> getLocalPropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("propertyName") String propertyName);

    /**
     * Case-scoped counterpart of the list read, keyed only by execution, case and property name.
     */
    @GET("execution/{executionId}/case/{caseId}/localprop/{propertyName}/list")
    public Call<List<Sort>> getLocalPropertyValues(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("propertyName") String propertyName);

    /**
     * Returns Property models, not values, for the given task.
     */
    @GET("execution/{executionId}/case/{caseId}/task/{taskId}/pendingLocalProperties")
    public Call<List<Property>> getPendingLocalProperties(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId);

    /**
     * Returns one TaskStatus per entry for the whole case. No task id is needed.
     */
    @GET("execution/{executionId}/case/{caseId}/status")
    public Call<List<TaskStatus>> getTaskExecutionStatus(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId);

    /**
     * Uses the same path as the user choice paths query with a tasks suffix, and returns
     * UserChoicePathTask items instead.
     */
    @GET("execution/{executionId}/case/{caseId}/task/{taskId}/userChoicePaths/tasks")
    public Call<List<UserChoicePathTask>> getUserChoicePathTasks(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId);

    @GET("execution/{executionId}/case/{caseId}/task/{taskId}/userChoicePaths")
    public Call<List<UserChoicePath>> getUserChoicePaths(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId);

    /**
     * Load, reevaluate and reset are bodyless POSTs that act on the whole case and report a
     * Boolean.
     */
    @POST("execution/{executionId}/case/{caseId}/load")
    public Call<Boolean> loadCase(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId);

    @POST("execution/{executionId}/case/{caseId}/reevaluate")
    public Call<Boolean> reevaluateCase(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId);

    @POST("execution/{executionId}/case/{caseId}/reset")
    public Call<Boolean> resetUserCaseExecution(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId);

    /**
     * Uses PUT on the path that add and delete also use, with the same form of value pairs.
     */
    @FormUrlEncoded
    @PUT("execution/{executionId}/case/{caseId}/task/{taskId}/localcaseproperty/{propertyName}")
    public Call<Boolean> setLocalCasePropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("taskId") String taskId,
            @Path("propertyName") String propertyName,
            @Field("value") List<Sort> value);

    /**
     * Unlike the task-scoped set, this returns a list of Sort instead of a Boolean.
     */
    @FormUrlEncoded
    @PUT("execution/{executionId}/case/{caseId}/localprop/{propertyName}")
    public Call<List<Sort>> setLocalPropertyValue(
            @Path("executionId") String executionId,
            @Path("caseId") String caseId,
            @Path("propertyName") String propertyName,
            @Field("value") List<Sort> value);

    /**
     * Lives outside the execution path, so only the segmentation id is needed.
     */
    @POST("segmentation/{segmentationId}/accept")
    public Call<Boolean> acceptSegmentation(
            @Path("segmentationId") String segmentationId);

    /**
     * Addresses the workflow path with a workflow id instead of a segmentation id.
     */
    @POST("workflow/{workflowId}/accept")
    public Call<Boolean> acceptSegmentationByWorkflow(
            @Path("workflowId") String workflowId);

}
