/*
 * OkHttp interceptor that copies each outgoing request, adds an X-Auth-Token header with the
 * stored token, adds X-Auth-User when a non-empty username was given, and passes the copy on down
 * the chain.
 */
package es.bellalia.citius.hmb.simplerestclients.interceptors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor class for authentication token header generation
 * 
 */
public class AuthTokenInterceptor implements Interceptor
{

    private String username = null;
    private String token = null;

    public AuthTokenInterceptor(String username, String token)
    {
        super();
        this.username = username;
        this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain)
            throws IOException
    {
        Request original = chain.request();

        Request.Builder newReq = original.newBuilder();

        newReq.addHeader("X-Auth-Token", this.token);
        // A null or empty username sends the token alone.
        if (this.username != null && this.username.length() > 0)
            newReq.addHeader("X-Auth-User", this.username);

        return chain.proceed(newReq.build());
    }
}
