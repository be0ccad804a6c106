/*
 * Result describing a parameter. It keeps the original parameter value given to the constructor,
 * plus an optional name, string value, integer value and index that are set afterwards.
 */
package com.selvario.client.android.app.common.model.result;

public class ParameterResult extends Result {

    private String name = null;
    private String stringValue = null;
    /**
     * Both the integer value and the index start at -1 and keep that value until their setters
     * run.
     */
    private int intValue = -1;
    private int index = -1;
    private Object value = null;

    public ParameterResult(String message, Object originalParameterValue) {
        super(message);
        this.value = originalParameterValue;
    }

    public Object getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
