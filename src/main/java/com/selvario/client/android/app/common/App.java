package com.selvario.client.android.app.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import com.selvario.client.android.app.common.api.ApiClients;
import com.selvario.client.android.app.common.api.ApiEndpoints;
import com.selvario.client.android.app.common.config.AppBuildInfo;
import com.selvario.client.android.app.common.config.BuildConfigReader;
import com.selvario.client.android.app.common.config.ConfigLifecycle;
import com.selvario.client.android.app.common.config.HmacCredentials;
import com.selvario.client.android.app.common.init.TrackingAction;
import com.selvario.client.android.app.common.module.CommonModule;
import com.selvario.client.android.app.common.module.filter.PassThroughFilter;
import com.selvario.client.android.app.common.store.ObjectRegistry;
import com.selvario.client.android.app.common.store.files.FileCache;
import com.selvario.client.android.app.common.util.ActivityComponent;
import com.selvario.client.android.app.selvario.universe.BuildConfig;
import com.selvario.client.android.app.selvario.universe.challenge.ChallengeStyleProvider;
import com.selvario.client.android.app.selvario.universe.push.PushHandler;
import com.selvario.client.android.lib.imagamesfirebasesupport.components.NotificationEventHandler;
import com.selvario.client.android.lib.imagamesfirebasesupport.components.SdtSessionController;
import com.selvario.client.android.lib.imagamesfirebasesupport.remoteconfig.RemoteConfigManager;
import com.selvario.client.android.lib.imagamesfirebasesupport.settings.PushOptInState;
import com.selvario.client.android.lib.facebook.plugin.FacebookOperatorPlugin;
import com.selvario.client.android.lib.qrcodechallengessupport.provider.QrCodeTaskProvider;
import com.selvario.client.android.lib.twitterchallengessupport.auth.TwitterKeyProvider;
import com.selvario.client.android.lib.twitterchallengessupport.provider.TwitterTaskProvider;

import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectJSONSerializationHelper;
import es.bellalia.citius.hmb.simplerestclients.serialization.ObjectMapperProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The application: holds the api clients, the caches, the stored credentials and the components
 * (ConfigLifecycle objects) that the rest of the code looks up by class.
 * Components are set up in the order they are added: setContext first, then init. Build info
 * comes first (HmacCredentials reads it), the credentials before ApiClients (it reads them once).
 */
public class App extends Application {
    private static final long FILE_CACHE_MAX_AGE = 24 * 3600 * 1000L;

    private final List<ConfigLifecycle> components = new ArrayList<>();
    private final ObjectRegistry objectRegistry = new ObjectRegistry();
    private final TaskCache cache = new TaskCache();
    private final Serializer serializer = new Serializer();
    private AppBuildInfo buildInfo;
    private ApiClients apiClients;
    private FileCache fileCache;
    private int foregroundActivities = 0;

    public static App get(Context context) {
        return (App) context.getApplicationContext();
    }

    public static App getInstance(Context context) {
        return get(context);
    }

    public static App from(Context context) {
        return get(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        buildInfo = add(new BuildConfigReader(BuildConfig.class));
        add(new HmacCredentials());
        apiClients = add(new ApiClients(ApiEndpoints.getEndpoints(this, buildInfo.getFlavor())));
        add(new TrackingAction(BuildConfig.APPLICATION_ID));
        add(new PassThroughFilter());
        add(new CommonModule(this));
        add(new ChallengeStyleProvider(this));
        // the plug-in challenges; TwitterTaskProvider reads the TwitterCredentials module when set up
        add(new QrCodeTaskProvider());
        add(new TwitterKeyProvider());
        add(new TwitterTaskProvider());
        add(new FacebookOperatorPlugin());
        add(new PushHandler());
        add(new PushOptInState());
        // reads the build info; fetches and activates the remote config at once
        add(new RemoteConfigManager());
        fileCache = new FileCache(this, FILE_CACHE_MAX_AGE);
    }

    /**
     * Registers a component and sets it up at once.
     */
    public <T extends ConfigLifecycle> T add(T component) {
        components.add(component);
        component.setContext(this);
        component.init();
        return component;
    }

    /**
     * The first registered component of the given type, or null.
     */
    public <T> T getComponent(Class<T> type) {
        for (ConfigLifecycle component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    public <T> T getModule(Class<T> type) {
        return getComponent(type);
    }

    public <T> T get(Class<T> type) {
        return getComponent(type);
    }

    /**
     * Every registered component of the given type, in registration order.
     */
    public <T> List<T> getComponents(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (ConfigLifecycle component : components) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
        }
        return found;
    }

    /**
     * The components that live with one activity.
     */
    public List<ActivityComponent> getComponents(AppCompatActivity activity) {
        return Arrays.<ActivityComponent>asList(new SdtSessionController(activity), new NotificationEventHandler(activity));
    }

    public ApiClients getApiClients() {
        return apiClients;
    }

    public AppBuildInfo getBuildInfo() {
        return buildInfo;
    }

    public AppBuildInfo getConfig() {
        return buildInfo;
    }

    public FileCache getFileCache() {
        return fileCache;
    }

    public ObjectRegistry getObjectRegistry() {
        return objectRegistry;
    }

    public TaskCache getCache() {
        return cache;
    }

    public Serializer getSerializer() {
        return serializer;
    }

    public Serializer getTaskStore() {
        return serializer;
    }

    private SharedPreferences credentials() {
        return getSharedPreferences("credentials", Context.MODE_PRIVATE);
    }

    public String getUsername() {
        return credentials().getString("username", null);
    }

    public String getPassword() {
        return credentials().getString("password", null);
    }

    /**
     * Null values clear the stored credentials.
     */
    public void setCredentials(String username, String password) {
        credentials().edit().putString("username", username).putString("password", password).apply();
    }

    public void saveCredentials(String username, String password) {
        setCredentials(username, password);
    }

    /**
     * Called by each activity when it resumes; unregister when it pauses.
     */
    public void register() {
        foregroundActivities++;
    }

    public void unregister() {
        foregroundActivities = Math.max(0, foregroundActivities - 1);
    }

    public boolean isAppInForeground() {
        return foregroundActivities > 0;
    }

    /**
     * Whether activities register the push token when they start: while the user is opted in.
     */
    public boolean isSdtEnabled() {
        return get(PushOptInState.class).getOptedIn();
    }

    public void setOptedIn(boolean optedIn) {
        get(PushOptInState.class).setOptedIn(optedIn);
    }

    /**
     * The tags of the tasks that are running.
     */
    public static class TaskCache {
        private final Set<String> tags = new HashSet<>();

        public synchronized void addToCache(String tag) {
            tags.add(tag);
        }

        public synchronized void removeFromCache(String tag) {
            tags.remove(tag);
        }
    }

    /**
     * Turns objects into JSON strings and back, keeping their runtime types in "@class".
     */
    public static class Serializer {
        public String serialize(Object object) {
            try {
                return ObjectMapperProvider.get().writeValueAsString(object);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        public Object deserialize(String json) {
            try {
                ObjectJSONSerializationHelper helper = new ObjectJSONSerializationHelper();
                return helper.jsonToObject(json, helper.parseType(Object.class));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
