/*
 * Returns the app's settings as a fixed JSON string, one set when debug is true and another
 * otherwise; every key must match a Config field name, since Gson leaves a field with no matching
 * key null.
 */
package com.veltezo.dfyoo;

/**
 * The app's settings as JSON. The ids are placeholders: the real Google Analytics, Mi Push and
 * WeChat ids go here.
 */
public class Constants {
    public String getContants(boolean debug) {
        if (debug) {
            return "{\"ga_id\":\"UA-00000000-2\",\"xiaomi_app_id\":\"2882300000000000002\","
                    + "\"xiaomi_app_key\":\"5800000000002\",\"wx_app_id\":\"wx0000000000000002\"}";
        }
        return "{\"ga_id\":\"UA-00000000-1\",\"xiaomi_app_id\":\"2882300000000000001\","
                + "\"xiaomi_app_key\":\"5800000000001\",\"wx_app_id\":\"wx0000000000000001\"}";
    }
}
