package com.example.haoyunhl.server;

import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.VersionClass, the latest version of the app (content-data.json "version"); its download
 * is served at this server's address.
 */
public class VersionClass {

    public static JSONObject GetLatestVersionMethod(Backend.Request r) throws Exception {
        JSONObject version = new JSONObject(ContentCatalog.content().getJSONObject("version").toString());
        return version.put("download_url", System.getProperty("haoyunhl.server") + version.getString("download_url"));
    }

    /** The download of the latest version: a placeholder file, as no other build of the app can be had. */
    static byte[] download(String path) throws Exception {
        JSONObject version = ContentCatalog.content().getJSONObject("version");
        if (!path.equals("/" + version.getString("download_url"))) {
            return null;
        }
        return ("好运航联 " + version.getString("version") + " placeholder").getBytes("UTF-8");
    }
}
