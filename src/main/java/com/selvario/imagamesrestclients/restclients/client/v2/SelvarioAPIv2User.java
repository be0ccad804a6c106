/*
 * Declares the Retrofit endpoints for account handling: username and invitation checks, password
 * change requests and confirmation, registration and saving user info.
 */
package com.selvario.imagamesrestclients.restclients.client.v2;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SelvarioAPIv2User {

    /**
     * The trailing slash is part of the path template, so the request URL ends with it.
     */
    @GET("validate/{username}/")
    Call<Boolean> validateUsername(@Path("username") String username);

    @GET("invitation/{code}/")
    Call<String> validateInvitation(@Path("code") String invitationCode);

    /**
     * The username fills the path, while the complete name and email go as query parameters.
     */
    @GET("changepassword/{user}/")
    Call<Boolean> validatePasswordChangeRequest(@Path("user") String username,
                                                    @Query("completeName") String userCompleteName,
                                                    @Query("email") String userEmail);

    @GET("validatechangepassword")
    Call<Boolean> validateUserPasswordChange (@Query("id") String requestKey,
                                                      @Query("userId") String userId);

    @POST("register")
    Call<Boolean> registerUser(@Body RequestBody user);

    @POST("changepassword")
    Call<Boolean> changePassword(@Body RequestBody user);

    @POST("userinfo")
    Call<Boolean> saveUserInfo(@Body RequestBody userInfo);
}
