/*
 * Context holder that looks up the filter and view modules from the App instance on each call
 * rather than caching them.
 */
package com.selvario.client.android.app.common.module;

import android.content.Context;

import com.selvario.client.android.app.common.App;
import com.selvario.client.android.app.common.config.ConfigLifecycle;
import com.selvario.client.android.app.common.module.filter.CollectionFilter;
import com.selvario.client.android.app.common.module.view.ViewFactory;

public class CommonModule implements ConfigLifecycle {

    private Context context = null;

    public CommonModule(Context context){
        this.context = context;
    }

    /**
     * Both lifecycle hooks are empty; lookups use the context given to the constructor, not one
     * passed to setContext.
     */
    @Override
    public void setContext(Context context) {
    }

    @Override
    public void init() {
    }

    public CollectionFilter getFilterModule() {
        return App.getInstance(this.context).getModule(CollectionFilter.class);
    }
    public ViewFactory getViewModule(){ return App.getInstance(this.context).getModule(ViewFactory.class); }

}
