/*
 * Builds a Retrofit implementation of an annotated interface, bound to a base URL. Each
 * createService call starts from the client given by HttpClientProvider. It adds any per-call
 * interceptors, then the factory's own, and installs a ServiceTypeConverter that uses the custom
 * class loader when one was given. Per-call interceptors are added first, so OkHttp runs them
 * before the factory's.
 */
package es.bellalia.citius.hmb.simplerestclients.services;

import es.bellalia.citius.hmb.simplerestclients.client.HttpClientProvider;
import es.bellalia.citius.hmb.simplerestclients.serialization.ServiceTypeConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds a REST service from a retrofit annotated interface
 */
public class ServiceFactory<T> {

    /**
     * serviceClass is the interface to implement. The class loader may stay null, and then a
     * converter with default settings is used.
     */
    private Class<?> serviceClass = null;
    private ClassLoader classLoader = null;
    private List<Interceptor> interceptors = null;

    public ServiceFactory(Class<T> service) {
        this(service, null, null);
    }

    public ServiceFactory(Class<T> service, Collection<Interceptor> iceptors, ClassLoader customClassLoader) {
        this.serviceClass = service;
        this.classLoader = customClassLoader;
        // Copies the given interceptors into the factory's own list, so later changes to the
        // caller's collection do not affect it. A null collection leaves the list empty.
        this.interceptors = new ArrayList<>();
        if (iceptors != null) {
            this.interceptors.addAll(iceptors);
        }
    }

    /**
     * newBuilder leaves the passed client unchanged and returns a derived client with the extra
     * interceptors.
     */
    protected OkHttpClient applyInterceptors(OkHttpClient client) {
        OkHttpClient.Builder builder = client.newBuilder();
        for (Interceptor i : this.interceptors) {
            builder.addInterceptor(i);
        }
        return builder.build();
    }

    public T createService(String baseUrl) {
        return createService(baseUrl, null);
    }

    public T createService(String baseUrl, Collection<Interceptor> iceptors) {
        // Build a REST service by concrete service class
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        ServiceTypeConverter typeConverter;
        if (classLoader != null) {
            typeConverter = new ServiceTypeConverter(classLoader);
        } else {
            typeConverter = new ServiceTypeConverter();
        }

        OkHttpClient client = HttpClientProvider.getClient();

        if (iceptors != null && iceptors.size() > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            for (Interceptor i : iceptors) {
                b.addInterceptor(i);
            }
            client = b.build();
        }

        // Create and add the converters
        Retrofit.Builder retrofitBuilder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(applyInterceptors(client))
                        .addConverterFactory(typeConverter);


        // The cast is unchecked, but serviceClass came in as a Class of T, so the proxy implements
        // T.
        return (T) retrofitBuilder.build().create(this.serviceClass);
    }
}
