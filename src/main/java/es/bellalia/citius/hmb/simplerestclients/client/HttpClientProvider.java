/*
 * Keeps one process-wide OkHttpClient, preset with a 700 ms connect and 30 s read timeout and with
 * redirects followed except between HTTP and HTTPS. Callers fetch it with getClient, and setClient
 * swaps it for all later fetches.
 */
package es.bellalia.citius.hmb.simplerestclients.client;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * HTTP client provider
 * 
 */
public class HttpClientProvider
{

    private static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(700L, TimeUnit.MILLISECONDS)
            .readTimeout(30000L, TimeUnit.MILLISECONDS).followSslRedirects(false).followRedirects(true).build();

    public static OkHttpClient getClient()
    {
        return client;
    }

    public synchronized static void setClient(OkHttpClient client)
    {
        HttpClientProvider.client = client;
    }

}
