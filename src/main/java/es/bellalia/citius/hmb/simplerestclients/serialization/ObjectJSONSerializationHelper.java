/*
 * Turns JSON response text into model objects for a target described by TargetConversion.
 * parseType derives that description from a reflective Type. jsonToObject then unwraps a
 * success/content envelope, returns primitive content directly, and hands each JSON object to
 * singleJSONToObject. That method deserializes it with the Jackson mapper, preferring the class
 * named in an @class field when that class is a subtype of the target. Results come back as a
 * PaginatedResult, a list or a single object depending on the target. Classes resolve through the
 * loader given at construction.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Helper to deserialize JSON to objects
 */
public class ObjectJSONSerializationHelper {

    private final ObjectMapper objectMapper;
    private final ClassLoader classLoader;

    public ObjectJSONSerializationHelper() {
        this(ObjectJSONSerializationHelper.class.getClassLoader());
    }

    public ObjectJSONSerializationHelper(ClassLoader customClassLoader) {
        this.objectMapper = ObjectMapperProvider.get();
        this.classLoader = customClassLoader;
        // The serializer from ObjectMapperProvider writes an @class field that no bean declares.
        // Without this setting, reading such JSON back would fail on that unknown property.
        this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public Object singleJSONToObject(JSONObject cc, TargetConversion targetClass) throws Exception {

        // Preserve classloader in thread
        ClassLoader oldClassloader = Thread.currentThread().getContextClassLoader();
        // While converting, lookups that consult the thread context loader see the custom loader.
        // The finally block puts the previous loader back even when conversion throws.
        Thread.currentThread().setContextClassLoader(this.classLoader);

        try {
            Class classToConvert = targetClass.targetClass;

            // Try to convert the object to one of it's subtypes
            if (cc.has("@class")) {
                String clazz = cc.getString("@class");
                Class<?> candidate = Class.forName(clazz, false, this.classLoader);
                // A named class is used only if it is assignable to the target. Otherwise the
                // declared target is kept, so an unrelated @class cannot change the result type.
                if (targetClass.targetClass.isAssignableFrom(candidate)) {
                    classToConvert = candidate;
                }
            }

            return objectMapper.readValue(cc.toString(), classToConvert);

        } catch (JSONException | ClassNotFoundException | IOException e) {
            // A failure while looking up the named class or reading with it is retried once
            // against the declared target class. If that retry also fails, the exception
            // propagates.
            return objectMapper.readValue(cc.toString(), targetClass.targetClass);
        } finally {
            Thread.currentThread().setContextClassLoader(oldClassloader);
        }
    }

    public Object jsonToObject(String json, TargetConversion targetClass) throws Exception {

        Object result = null;

        String jsonTrimmed = json.trim();
        JSONObject ccObject = null;
        JSONArray ccArray = null;


        // Only a leading bracket counts as an array. Any other text must parse as a JSON object,
        // or the JSONObject constructor throws.
        boolean isArray = jsonTrimmed.startsWith("[");
        // Pagination is detected from the type's text, ignoring case. For example, a type printed
        // as a.b.PaginatedResult<a.b.X> matches.
        boolean isPaginatedResult = targetClass.type.toString().toLowerCase().contains(".paginatedresult<");


        if (isArray) {
            ccArray = new JSONArray(jsonTrimmed);
        } else {

            ccObject = new JSONObject(jsonTrimmed);

            // A Single Element ... Boolean?
            if (ccObject.has("success")) {
                boolean success = ccObject.getBoolean("success");
                // Boolean Specialization
                if (targetClass.targetClass.equals(Boolean.class)) {
                    // For a Boolean target the success flag itself is the answer, whatever the
                    // content holds.
                    return (success);
                } else {
                    // The request has failed
                    if (!success) {
                        // A failed envelope gives null for every non-Boolean target.
                        return null;
                    }
                }
                try {
                    // If content is missing, get throws. The catch below lets execution continue
                    // to the object parsing that follows.
                    Object contentObject = ccObject.get("content");
                    if (contentObject instanceof String && String.class.equals(targetClass.targetClass)) {
                        return contentObject;
                    }
                    // Numbers are narrowed to the requested boxed type. For example, content 3.7
                    // with an Integer target returns 3, because intValue truncates.
                    if (contentObject instanceof Number) {
                        if (Double.class.equals(targetClass.targetClass)) {
                            return ((Number) contentObject).doubleValue();
                        } else if (Float.class.equals(targetClass.targetClass)) {
                            return ((Number) contentObject).floatValue();
                        } else if (Integer.class.equals(targetClass.targetClass)) {
                            return ((Number) contentObject).intValue();
                        } else if (Long.class.equals(targetClass.targetClass)) {
                            return ((Number) contentObject).longValue();
                        }
                    }
                    if (contentObject instanceof Boolean && Boolean.class.equals(targetClass.targetClass)) {
                        return contentObject;
                    }
                } catch (Exception e) {
                    // Not a primitive content, parse it as objects below
                }

                // Each endpoint returns a single key named "content"
                if (isPaginatedResult) {
                    // Paginated results wrap the list in content.result
                    ccArray = ccObject.optJSONObject("content").optJSONArray("result");
                } else {
                    ccArray = ccObject.optJSONArray("content");
                }
                // From here ccObject is the content object, or null when content is an array. For
                // paginated responses it still holds numberOfPages, which is read later.
                ccObject = ccObject.optJSONObject("content");
            }
        }

        // Reaching neither case means the content had no usable shape. For example, string content
        // with an Integer target leaves both the array and the object null, and the parse fails.
        if (ccArray != null || ccObject != null) {

            List resultList = new ArrayList();

            if (ccArray != null) {
                for (int i = 0; i < ccArray.length(); i++) {
                    // Each array element must itself be an object, since getJSONObject throws for
                    // primitive elements.
                    JSONObject cc = ccArray.getJSONObject(i);
                    Object modelInstance = singleJSONToObject(cc, targetClass);
                    resultList.add(modelInstance);
                }
            } else {
                Object modelInstance = singleJSONToObject(ccObject, targetClass);
                resultList.add(modelInstance);
            }

            if (isPaginatedResult) {
                PaginatedResult paginatedResult = new PaginatedResult();
                // Retrieve the total of results
                paginatedResult.numberOfPages = ccObject.getInt("numberOfPages");
                paginatedResult.result = resultList;
                result = paginatedResult;
            } else if (targetClass.isList) {
                // List targets get the whole list, even when it is empty.
                result = resultList;
            } else if (resultList.size() > 0) {
                // Single targets get the first element, so an empty array yields null.
                result = resultList.get(0);
            }
        } else {
            // Neither array and object
            throw new RuntimeException("Could not parse json");
        }

        return result;
    }

    /**
     * Reduces a type's text to one class name. First it keeps the text after the last space, which
     * turns class a.b.X into a.b.X. Then it keeps the text between the last opening angle bracket
     * and the next closing one, so java.util.List<a.b.X> gives a.b.X.
     */
    private Class getClassFromType(Type type) throws ClassNotFoundException {
        Class classToConvert;
        String typeStr = type.toString();

        if (typeStr.contains(" ")) {
            typeStr = typeStr.substring(typeStr.lastIndexOf(" ") + 1);
        }

        int is = typeStr.lastIndexOf("<");

        if (is >= 0) {
            int ie = typeStr.indexOf(">", is);

            if (ie < 0) {
                // An opening bracket with no closing bracket after it cannot name a class.
                throw new RuntimeException("Malformed type");
            }
            is = is + 1;
            typeStr = typeStr.substring(is, ie);
        }

        classToConvert =
                Class.forName(typeStr, false, this.classLoader);
        return classToConvert;
    }

    public TargetConversion parseType(Type type) throws ClassNotFoundException {
        TargetConversion target = new TargetConversion();
        target.targetClass = getClassFromType(type);
        // The list flag is also taken from the type's text, so any type containing List< counts.
        target.isList = type.toString().contains("List<");
        target.type = type;
        return target;
    }

    /**
     * Holds the element class to build, the full reflective type, and whether the caller expects a
     * list.
     */
    public static class TargetConversion {
        public Class targetClass;
        public Type type;
        public boolean isList = false;
    }
}
