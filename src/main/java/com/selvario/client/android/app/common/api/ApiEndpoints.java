/*
 * Maps an environment name to the four service base URLs that the API clients read, taking each
 * URL from an Android string resource.
 */
package com.selvario.client.android.app.common.api;

import android.content.Context;

import com.selvario.client.android.app.common.AppResources;

import java.util.HashMap;
import java.util.Map;

public class ApiEndpoints {

    /**
     * Fills the keys auth, db, exec and selvario from string resources for the named environment.
     * Null, empty or "pro" selects the production set. Any other unrecognised name returns an
     * empty map, so every later lookup by key yields null.
     */
    public static Map<String, String> getEndpoints(Context context, String environment) {
        // A new map is made on each call, so a caller can change it without affecting others.
        Map<String, String> endpoints = new HashMap<String, String>();
        // Names are compared with equals, so matching is case-sensitive: "Dev" or "PRO" match no
        // branch and get the empty map.
        if ("dev".equals(environment)) {
            endpoints.put("auth", context.getString(AppResources.Strings.api_auth_dev));
            endpoints.put("db", context.getString(AppResources.Strings.api_db_dev));
            endpoints.put("exec", context.getString(AppResources.Strings.api_exec_dev));
            endpoints.put("selvario", context.getString(AppResources.Strings.api_selvario_dev));
        } else if ("internal".equals(environment)) {
            endpoints.put("auth", context.getString(AppResources.Strings.api_auth_internal));
            endpoints.put("db", context.getString(AppResources.Strings.api_db_internal));
            endpoints.put("exec", context.getString(AppResources.Strings.api_exec_internal));
            endpoints.put("selvario", context.getString(AppResources.Strings.api_selvario_internal));
        } else if ("prepro".equals(environment)) {
            endpoints.put("auth", context.getString(AppResources.Strings.api_auth_prepro));
            endpoints.put("db", context.getString(AppResources.Strings.api_db_prepro));
            endpoints.put("exec", context.getString(AppResources.Strings.api_exec_prepro));
            endpoints.put("selvario", context.getString(AppResources.Strings.api_selvario_prepro));
        } else if ("pro".equals(environment) || (environment == null) || (environment.length() <= 0)) {
            endpoints.put("auth", context.getString(AppResources.Strings.api_auth_pro));
            endpoints.put("db", context.getString(AppResources.Strings.api_db_pro));
            endpoints.put("exec", context.getString(AppResources.Strings.api_exec_pro));
            endpoints.put("selvario", context.getString(AppResources.Strings.api_selvario_pro));
        }
        return endpoints;
    }
}
