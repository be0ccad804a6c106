/*
 * Marker subtype of ParameterResult. copyOf duplicates every field of another ParameterResult,
 * including the timestamp, and shares the value object rather than cloning it; ResultHolder.isCopy
 * reports true for it.
 */
package com.selvario.client.android.app.common.model.result;

@SuppressWarnings("unused")
public class ParameterResultCopy extends ParameterResult {
    public ParameterResultCopy(String message, Object originalParameterValue) {
        super(message, originalParameterValue);
    }

    public static ParameterResultCopy copyOf(ParameterResult other){
        ParameterResultCopy copy = new ParameterResultCopy(other.getMessage(), other.getValue());
        copy.setIntValue(other.getIntValue());
        copy.setStringValue(other.getStringValue());
        copy.setName(other.getName());
        copy.setTimestamp(other.getTimestamp());
        copy.setIndex(other.getIndex());
        return copy;
    }
}
