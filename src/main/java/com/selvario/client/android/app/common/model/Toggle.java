/*
 * Mutable box around one boolean flag, read and written directly.
 */
package com.selvario.client.android.app.common.model;

public class Toggle {
    public boolean enabled = false;

    public Toggle(boolean enabled){
        this.enabled = enabled;
    }
}
