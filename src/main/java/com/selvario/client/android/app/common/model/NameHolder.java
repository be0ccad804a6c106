/*
 * Immutable wrapper around a single name string, which may be null.
 */
package com.selvario.client.android.app.common.model;

public class NameHolder {
    private String name = null;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
