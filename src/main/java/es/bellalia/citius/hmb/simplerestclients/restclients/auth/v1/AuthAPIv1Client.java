package es.bellalia.citius.hmb.simplerestclients.restclients.auth.v1;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Authentication API Client
 */
public class AuthAPIv1Client {

    /**
     * Every call is a GET with query parameters, so username, password and token travel in the
     * request URL. Paths have no leading slash and resolve under the base URL's path.
     */
    public interface AuthAPIv1ClientService {

        /**
         * Authenticates a user
         *
         * @param username The username
         * @param password The password
         * @return The new session's string token
         */
        @GET("auth/login")
        Call<String> login(@Query("username") String username, @Query("password") String password);

        /**
         * Closes an authenticated session.
         *
         * @param token The session's token
         * @return True if the session was closed
         */
        @GET("auth/logout")
        Call<Boolean> logout(@Query("token") String token);

        /**
         * Checks if a session is in a valid state
         *
         * @param token The session's token
         * @return True if the session is still valid
         */
        @GET("auth/check")
        Call<Boolean> check(@Query("token") String token);

        /**
         * Retrieves the user's id that belongs to the provided
         * session token.
         *
         * @param token The session's token
         * @return The user id as a string.
         */
        @GET("auth/userID")
        Call<String> getUserId(@Query("token") String token);

    }


}
