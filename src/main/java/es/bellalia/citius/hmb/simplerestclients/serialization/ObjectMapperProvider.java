/*
 * Builds a fresh Jackson ObjectMapper whose bean serializers are wrapped so that each serialized
 * bean object begins with an @class field holding its canonical class name, unless its class
 * carries IgnoreClassTag. A module registers a serializer modifier that swaps each
 * BeanSerializerBase for ExtraFieldSerializer. ObjectJSONSerializationHelper later reads the
 * @class field back to pick a subtype.
 */
package es.bellalia.citius.hmb.simplerestclients.serialization;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.impl.BeanAsArraySerializer;
import com.fasterxml.jackson.databind.ser.impl.ObjectIdWriter;
import com.fasterxml.jackson.databind.ser.std.BeanSerializerBase;

import java.io.IOException;

public class ObjectMapperProvider {

    /**
     * A new mapper is created on every call, so configuration one caller applies, such as the
     * helper's unknown-property setting, does not reach other callers.
     */
    public static ObjectMapper get() {
        ObjectMapper objectMapper = new ObjectMapper();

        SimpleModule module = new SimpleModule() {
            @Override
            public void setupModule(SetupContext context) {
                super.setupModule(context);

                context.addBeanSerializerModifier(new BeanSerializerModifier() {
                    @Override
                    public JsonSerializer<?> modifySerializer(SerializationConfig config, BeanDescription beanDesc, JsonSerializer<?> serializer) {
                        // Serializers not derived from BeanSerializerBase are returned unchanged,
                        // so only bean objects receive the tag.
                        if (serializer instanceof BeanSerializerBase) {
                            return new ExtraFieldSerializer((BeanSerializerBase) serializer);
                        }
                        return serializer;
                    }
                });
            }
        };

        objectMapper.registerModule(module);

        return objectMapper;
    }


    /**
     * Replaces whole-object writing for a bean, adding the class tag before the bean's own fields.
     */
    static class ExtraFieldSerializer extends BeanSerializerBase {

        ExtraFieldSerializer(BeanSerializerBase baseSerializer) {
            super(baseSerializer);
        }

        ExtraFieldSerializer(ExtraFieldSerializer src, ObjectIdWriter objectIdWriter) {
            super(src, objectIdWriter);
        }

        ExtraFieldSerializer(ExtraFieldSerializer src, String[] toIgnore) {
            super(src, toIgnore);
        }

        ExtraFieldSerializer(ExtraFieldSerializer src, ObjectIdWriter objectIdWriter, Object filterId) {
            super(src, objectIdWriter, filterId);
        }

        @Override
        protected BeanSerializerBase asArraySerializer() {
            return new BeanAsArraySerializer(this);
        }

        /**
         * Jackson builds variants of a serializer through these overrides. Returning
         * ExtraFieldSerializer keeps the class tag in filtered, object-id and ignoral variants.
         */
        @Override
        public BeanSerializerBase withFilterId(Object filterId) {
            return new ExtraFieldSerializer(this, _objectIdWriter, filterId);
        }

        @Override
        public BeanSerializerBase withObjectIdWriter(ObjectIdWriter objectIdWriter) {
            return new ExtraFieldSerializer(this, objectIdWriter);
        }

        @Override
        protected BeanSerializerBase withIgnorals(String[] toIgnore) {
            return new ExtraFieldSerializer(this, toIgnore);
        }

        @Override
        public void serialize(Object bean, JsonGenerator jgen, SerializerProvider provider) throws IOException, JsonGenerationException {
            boolean avoidClassTag = true;
            try {
                // getAnnotation returns null when IgnoreClassTag is absent, so the toString call
                // throws and the catch sets the flag to false. When the annotation is present, its
                // text is non-empty and the flag becomes true.
                IgnoreClassTag i = bean.getClass().getAnnotation(IgnoreClassTag.class);
                avoidClassTag = i.toString().length() > 0;
            } catch (Exception e) {
                avoidClassTag = false;
            }
            jgen.writeStartObject();

            // Include the class name unless the class is annotated with IgnoreClassTag
            if (!avoidClassTag) {
                jgen.writeStringField("@class", bean.getClass().getCanonicalName());
            }

            // The bean's own properties follow the tag inside the same JSON object.
            serializeFields(bean, jgen, provider);


            jgen.writeEndObject();

        }
    }
}
