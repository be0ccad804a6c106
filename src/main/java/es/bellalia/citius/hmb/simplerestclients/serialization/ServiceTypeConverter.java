package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory: responses are read by ObjectJSONSerializationHelper, String parts
 * are sent as text/plain, and objects sent as fields or query values are written as JSON.
 */
public class ServiceTypeConverter extends Converter.Factory {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    private final ObjectJSONSerializationHelper helper;
    private final ObjectMapper objectMapper = ObjectMapperProvider.get();

    public ServiceTypeConverter() {
        this.helper = new ObjectJSONSerializationHelper();
    }

    public ServiceTypeConverter(ClassLoader customClassLoader) {
        this.helper = new ObjectJSONSerializationHelper(customClassLoader);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // ResponseBody and Void results never get here: Retrofit's built-in converters come first.
        final ObjectJSONSerializationHelper.TargetConversion target;
        try {
            target = helper.parseType(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unknown result type " + type, e);
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                try {
                    return helper.jsonToObject(body.string(), target);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IOException(e);
                } finally {
                    body.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only String parts are handled here; RequestBody parameters use Retrofit's own converter.
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String value) {
                return RequestBody.create(TEXT_PLAIN, value);
            }
        };
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Strings, primitives and their wrappers keep Retrofit's toString(), so paths and queries
        // stay raw. Any other object (e.g. a Sort form field) is sent as JSON with its "@class".
        Class<?> raw = getRawType(type);
        if (raw == String.class || raw.isPrimitive() || raw == Boolean.class || raw == Character.class
                || raw == Byte.class || raw == Short.class || raw == Integer.class || raw == Long.class
                || raw == Float.class || raw == Double.class) {
            return null;
        }
        return new Converter<Object, String>() {
            @Override
            public String convert(Object value) throws IOException {
                return objectMapper.writeValueAsString(value);
            }
        };
    }
}
