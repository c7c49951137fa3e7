package com.example.haoyunhl.server;

import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.VersionClass, the latest version of the app (content-data.json "version").
 */
public class VersionClass {

    public static JSONObject GetLatestVersionMethod(Backend.Request r) throws Exception {
        return new JSONObject(ContentCatalog.content().getJSONObject("version").toString());
    }
}
