/*
 * Builds and holds the REST clients for one configured set of endpoints. setContext makes sure the
 * process-wide OkHttp client carries HeadersInterceptor, prepares an optional HMAC signer, creates
 * the auth and no-auth user clients, and subscribes to the EventBus. A LoginEvent then runs
 * openSession, which builds the token-carrying clients and a session HTTP client, and a
 * PostedEvent runs closeSession. Getters throw NoSuchElementException when their client has not
 * been built, so callers depend on this event order.
 */
package com.selvario.client.android.app.common.api;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.config.ConfigLifecycle;
import com.selvario.client.android.app.common.config.CredentialsProvider;
import com.selvario.client.android.app.common.task.EventPostTask;
import com.selvario.client.android.app.common.task.LoginTask;
import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioAPIv2Client;
import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioAPIv2User;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import es.bellalia.citius.hmb.simplerestclients.client.HttpClientProvider;
import es.bellalia.citius.hmb.simplerestclients.interceptors.AuthTokenInterceptor;
import es.bellalia.citius.hmb.simplerestclients.interceptors.HmacAuthInterceptor;
import es.bellalia.citius.hmb.simplerestclients.restclients.auth.v1.AuthAPIv1Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2.DBClientAPIv2Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4.WFExecutionClientAPIv4Client;
import es.bellalia.citius.hmb.simplerestclients.services.ServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The auth and user clients exist once setContext has run. The exec, db and selvario clients exist
 * only after a LoginEvent opens a session.
 */
public class ApiClients implements ConfigLifecycle {
    private Context context = null;
    private HmacAuthInterceptor signer = null;
    // status variables
    private long startTime = 0;
    /**
     * Prefix for image and audio URLs, set from the selvario endpoint in setContext and again at
     * login.
     */
    private String baseUrl = null;
    // configuration
    private Map<String, String> endpoints = null;
    // clients
    private AuthAPIv1Client.AuthAPIv1ClientService authClient = null;
    private WFExecutionClientAPIv4Client execClient = null;
    private DBClientAPIv2Client dbClient = null;
    private SelvarioAPIv2Client selvarioClient = null;
    private SelvarioAPIv2User userClient = null;
    // session
    private String sessionId = null;
    private String authToken = null;
    private Interceptor sessionInterceptor = null;
    private Interceptor hmacInterceptor = null;
    private OkHttpClient httpClient = null;

    /**
     * The map is used as given and read by the keys "auth", "db", "exec" and "selvario"; a missing
     * key passes null as that client's base URL.
     */
    public ApiClients(Map<String, String> endpoints) {
        this.endpoints = endpoints;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;

        // check the global http client
        boolean addHeaders = true;
        OkHttpClient defaultClient = HttpClientProvider.getClient();
        // Scanning for an existing HeadersInterceptor stops repeated setContext calls from
        // stacking a second copy on the shared client.
        for (Interceptor i : defaultClient.interceptors()) {
            if (i instanceof HeadersInterceptor) {
                addHeaders = false;
                break;
            }
        }
        if (addHeaders) {
            OkHttpClient newHttpClient = defaultClient.newBuilder()
                    .addInterceptor(new HeadersInterceptor())
                    .build();
            // The global client is replaced, so each later HttpClientProvider.getClient call,
            // including the one in openSession, inherits the headers.
            HttpClientProvider.setClient(newHttpClient);
        }
        this.httpClient = HttpClientProvider.getClient();

        // optional HMAC signing
        try {
            // Any failure here, including an exception, leaves hmacInterceptor null. The auth and
            // selvario clients are then built unsigned.
            CredentialsProvider credentialsProvider = App.get(this.context).getComponent(CredentialsProvider.class);
            if (credentialsProvider != null) {
                String hmacUser = credentialsProvider.getHmacUser();
                String hmacKey = credentialsProvider.getHmacSecret();

                if ((hmacUser != null) && (hmacKey != null)) {
                    hmacInterceptor = new HmacAuthInterceptor("hmac-sha1", hmacUser, hmacKey, null);
                } else {
                    System.out.println("HMAC DISABLED");
                }
            } else {
                System.out.println("HMAC DISABLED");
            }
        } catch (Exception e) {
            System.out.println("HMAC DISABLED");
        }

        // init
        authClient =
                new ServiceFactory<AuthAPIv1Client.AuthAPIv1ClientService>(AuthAPIv1Client.AuthAPIv1ClientService.class)
                        .createService(endpoints.get("auth"), withoutNulls(hmacInterceptor));

        // The no-auth user API is built with no extra interceptors, neither the HMAC signer nor a
        // session token.
        userClient = new ServiceFactory<SelvarioAPIv2User>(SelvarioAPIv2User.class)
                .createService(endpoints.get("selvario") + "/api_noauth/user/v2");

        baseUrl = endpoints.get("selvario");

        // listen
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
    }


    /**
     * Both handlers are synchronized on this instance, so a login and a posted event cannot
     * interleave their field updates.
     */
    @Subscribe
    public synchronized void onEvent(LoginTask.LoginEvent event) {
        openSession(event.user, event.token);
    }

    @Subscribe
    public synchronized void onEvent(EventPostTask.PostedEvent event) {
        closeSession();
    }

    protected void openSession(String sessionId, String authToken) {
        // Records the login moment in milliseconds; getStartTime reports it until closeSession
        // resets it to zero.
        startTime = System.currentTimeMillis();
        this.sessionId = sessionId;
        this.authToken = authToken;
        // One interceptor instance is shared by the exec, db and selvario clients and the session
        // HTTP client, so all of them send the same session id and token.
        sessionInterceptor = new AuthTokenInterceptor(this.sessionId, this.authToken);

        execClient =
                new ServiceFactory<WFExecutionClientAPIv4Client>(WFExecutionClientAPIv4Client.class)
                        .createService(endpoints.get("exec"), withoutNulls(sessionInterceptor));

        dbClient =
                new ServiceFactory<DBClientAPIv2Client>(DBClientAPIv2Client.class)
                        .createService(endpoints.get("db"), withoutNulls(sessionInterceptor));

        baseUrl = endpoints.get("selvario");
        // Only the selvario client carries both the token and, when configured, the HMAC signer.
        selvarioClient = new ServiceFactory<SelvarioAPIv2Client>(SelvarioAPIv2Client.class)
                .createService(baseUrl + "/api/client/v2", withoutNulls(sessionInterceptor, hmacInterceptor));

        // session http client that sends the auth token
        OkHttpClient defaultClient = HttpClientProvider.getClient();
        // Built from the current global client, so it keeps HeadersInterceptor, but the global
        // provider is left unchanged; only getHttpClient returns this token-carrying client.
        OkHttpClient newHttpClient = defaultClient.newBuilder()
                .addInterceptor(sessionInterceptor)
                .build();
        this.httpClient = newHttpClient;
    }

    /**
     * Only startTime, sessionId and the exec and db clients are cleared. hasSession turns false,
     * while selvarioClient, authToken and httpClient keep their login values.
     */
    protected void closeSession() {
        startTime = 0;
        sessionId = null;
        execClient = null;
        dbClient = null;
    }

    public AuthAPIv1Client.AuthAPIv1ClientService getAuthClient() {
        if (authClient == null) {
            throw new NoSuchElementException("AuthClient");
        }
        return authClient;
    }

    public DBClientAPIv2Client getDbClient() throws NoSuchElementException {
        if (dbClient == null) {
            throw new NoSuchElementException("DbClient");
        }
        return dbClient;
    }

    public WFExecutionClientAPIv4Client getExecClient() throws NoSuchElementException {
        if (execClient == null) {
            throw new NoSuchElementException("ExecClient");
        }
        return execClient;
    }

    public SelvarioAPIv2Client getSelvarioClient() throws NoSuchElementException {
        if (selvarioClient == null) {
            throw new NoSuchElementException("SelvarioClient");
        }
        return selvarioClient;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public String getImageUrl(String imageId) {
        // Needs no session: for example, a base of X and the id 42 give X/api/client/v2/image/42.
        return baseUrl + "/api/client/v2/image/" + imageId;
    }

    public String getAudioUrl(String audioId) {
        // The token from the last openSession goes into the query string, and closeSession does
        // not clear it.
        return baseUrl + "/api/client/v2/audio/" + audioId + "?authToken=" + authToken;
    }

    public boolean hasSession() {
        return sessionId != null;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Drops null entries so optional interceptors can be passed by position; for example,
     * (sessionInterceptor, null) gives a one-element list, and no arguments give an empty list.
     */
    protected <T> List<T> withoutNulls(T... things) {
        List<T> newList = new ArrayList<T>();
        for (T thing : things) {
            if (thing != null) {
                newList.add(thing);
            }
        }
        return newList;
    }
}
