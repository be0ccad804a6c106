package com.selvario.client.android.app.common.media;

import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.Task;

import java.util.List;

/**
 * Lookups match getWfontology_Name exactly and return the first hit. A null list or no match
 * returns null.
 */
public class ParameterUtils {

    /**
     * finds a parameter value among task parameter values by its uri.
     * @param task Task
     * @param paramUri parameter uri
     * @return ParameterValue
     */
    public static ParameterValue findParameterValue(Task task, String paramUri) {
        List<ParameterValue> parameterList = task.getParameterValue();
        if(parameterList != null) {
            for (ParameterValue parameterValue : parameterList) {
                // paramUri must be non-null because equals is called on it. An entry with a null
                // name never matches.
                if(paramUri.equals(parameterValue.getNamedParameter().getWfontology_Name())) {
                    return parameterValue;
                }
            }
        }
        return null;
    }

    /**
     * finds a Metadata element by its uri.
     * @param metadata Metadata
     * @param metadataUri metadata uri
     * @return Metadata
     */
    public static Metadata findMetadata(List<Metadata> metadata, String metadataUri) {
        if(metadata != null) {
            for (Metadata md : metadata) {
                if(metadataUri.equals(md.getWfontology_Name())) {
                    return md;
                }
            }
        }
        return null;
    }

    /**
     * finds a Metadata value by its uri.
     * @param metadata Metadata
     * @param metadataUri metadata uri
     * @return metadata value
     */
    public static String findMetadataValue(List<Metadata> metadata, String metadataUri) {
        if(metadata != null) {
            for (Metadata md : metadata) {
                if(metadataUri.equals(md.getWfontology_Name())) {
                    // null means either that no entry matched or that the matched entry has a null
                    // value. Use findMetadata to tell these apart.
                    return md.getMetadataValue();
                }
            }
        }
        return null;
    }
}
