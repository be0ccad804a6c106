/*
 * Forms a tree of components tied to one AppCompatActivity and passes lifecycle calls from a
 * parent to its children in the order they were added. A parent updates its own state first and
 * then calls each child. A subclass that overrides a callback must call super, or its children
 * never receive that callback.
 */
package com.selvario.client.android.app.common.util;

import java.util.ArrayList;
import java.util.List;

public class ActivityComponent {

    private android.support.v7.app.AppCompatActivity activity;
    private boolean resumed = false;
    /**
     * Created on the first addChild, so a component without children allocates no list.
     */
    private List<ActivityComponent> children = null;

    public ActivityComponent(android.support.v7.app.AppCompatActivity activity) {
        this.activity = activity;
    }


    protected android.support.v7.app.AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public ActivityComponent addChild(ActivityComponent component) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(component);
        return this;
    }

    protected boolean isResumed() {
        return resumed;
    }

    public void onStart() {
        if (children != null) {
            for (ActivityComponent child : children) {
                child.onStart();
            }
        }
    }

    public void onStop() {
        if (children != null) {
            for (ActivityComponent child : children) {
                child.onStop();
            }
        }
    }

    public void onPause() {
        resumed = false;
        if (children != null) {
            for (ActivityComponent child : children) {
                child.onPause();
            }
        }
    }

    public void onResume() {
        resumed = true;
        if (children != null) {
            for (ActivityComponent child : children) {
                child.onResume();
            }
        }
    }
}
