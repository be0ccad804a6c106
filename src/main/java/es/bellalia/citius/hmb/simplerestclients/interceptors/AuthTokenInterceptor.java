package es.bellalia.citius.hmb.simplerestclients.interceptors;

import d.ab;
import d.t;
import d.z;

import java.io.IOException;

/**
 * Interceptor class for authentication token header generation
 * 
 */
public class AuthTokenInterceptor implements t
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
    public ab a(t.a_2 request)
            throws IOException
    {
        z original = request.a();

        z.a_2 newReq = original.e();

        // The token header is always set. The user header is added only when a non-empty username
        // is given.
        newReq.b("X-Auth-Token", this.token);
        if (this.username != null && this.username.length() > 0)
            newReq.b("X-Auth-User", this.username);

        return request.a(newReq.a());
    }
}
