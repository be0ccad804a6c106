package es.bellalia.citius.hmb.simplerestclients.client;

import d.w;

import java.util.concurrent.TimeUnit;

/**
 * HTTP client provider
 * 
 */
public class HttpClientProvider
{

    /**
     * One instance shared by every caller. setClient replaces it for all later getClient calls.
     */
    private static w client = new w.a_2().a(700L, TimeUnit.MILLISECONDS)
            .b(30000L, TimeUnit.MILLISECONDS).a(false).b(true).a();

    public static w getClient()
    {
        return client;
    }

    public synchronized static void setClient(w client)
    {
        HttpClientProvider.client = client;
    }

}
