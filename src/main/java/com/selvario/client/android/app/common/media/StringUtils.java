package com.selvario.client.android.app.common.media;

public class StringUtils {
    /**
     * Returns true if string is null or zero length.
     * @param value String
     * @return boolean
     */
    public static boolean isNullOrEmpty(String value) {
        // length() is never negative, so this is simply the empty check.
        if (value == null || value.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
