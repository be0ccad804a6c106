package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric, the kit loader of the Twitter SDK (served by no registry): only the member
 * the app calls. It keeps the kits it is given and starts nothing.
 */
public class Fabric {
    private static volatile Fabric singleton;
    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = Collections.unmodifiableList(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        if (context == null || kits == null) {
            throw new IllegalArgumentException("Fabric.with needs a context and its kits");
        }
        singleton = new Fabric(Arrays.asList(kits));
        return singleton;
    }
}
