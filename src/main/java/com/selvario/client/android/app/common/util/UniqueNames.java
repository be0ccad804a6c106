/*
 * Appends an underscore and a random number from 0 to 99998 padded to five digits, as in
 * "photo_00042", and checks for a tag followed by an underscore.
 */
package com.selvario.client.android.app.common.util;

import java.util.Random;

public class UniqueNames {
    private static Random random = new Random();

    public static String withRandomSuffix(String base) {
        return String.format("%s_%05d", base, random.nextInt(99999));
    }

    public static boolean startsWithTag(String name, String tag) {
        return name.startsWith(tag + "_");
    }

}
