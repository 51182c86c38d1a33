/*
 * Plain holder for four ids; each field name must match a JSON key that Constants returns.
 */
package com.veltezo.dfyoo;

/**
 * The app's settings, filled by Gson from the JSON that Constants gives.
 */
public class Config {
    public String ga_id;
    public String xiaomi_app_id;
    public String xiaomi_app_key;
    public String wx_app_id;
}
