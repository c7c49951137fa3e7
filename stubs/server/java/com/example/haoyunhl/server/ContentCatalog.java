package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: APIAdress.ContentCatalog, the message catalogs of content-data.json, each with its latest article
 * and whether the signed-in user has read it.
 */
public class ContentCatalog {
    static JSONObject content;
    /** user id → the catalogs the user has read (UserClass.UpdateReadMsgStatus). */
    static final Map<String, Set<String>> read = new ConcurrentHashMap<>();

    static synchronized JSONObject content() throws Exception {
        if (content == null) {
            content = Backend.load("content-data.json");
        }
        return content;
    }

    /** The articles of a catalog, the latest first, with their times (c_time) from days_ago and their pages' URLs (link). */
    static JSONArray articles(String classId) throws Exception {
        JSONArray all = content().getJSONArray("articles");
        JSONArray list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject article = all.getJSONObject(i);
            if (article.getString("class_id").equals(classId)) {
                list.put(new JSONObject(article.toString())
                        .put("c_time", String.valueOf(CargoClass.now() - article.getLong("days_ago") * 86400))
                        .put("link", System.getProperty("haoyunhl.server") + article.getString("link")));
            }
        }
        return list;
    }

    /** The page of an article (its link): its title and text; null for an unknown article. */
    static byte[] page(String id) throws Exception {
        JSONArray all = content().getJSONArray("articles");
        for (int i = 0; i < all.length(); i++) {
            JSONObject article = all.getJSONObject(i);
            if (article.getString("id").equals(id)) {
                return Backend.page(article.getString("title"), article.getString("content"));
            }
        }
        return null;
    }

    /** The catalogs (a bare array); has_unread "1" for a signed-in user who hasn't opened the catalog. */
    public static JSONArray GetCateLogList(Backend.Request r) throws Exception {
        String uid = Backend.readToken(r.get("access_token"));
        Set<String> mine = uid == null ? new HashSet<String>() : read.getOrDefault(uid, new HashSet<String>());
        JSONArray catalogs = content().getJSONArray("catalogs");
        JSONArray list = new JSONArray();
        for (int i = 0; i < catalogs.length(); i++) {
            JSONObject catalog = new JSONObject(catalogs.getJSONObject(i).toString());
            JSONArray articles = articles(catalog.getString("class_id"));
            if (articles.length() > 0) {
                catalog.put("ct_title", articles.getJSONObject(0).getString("title"))
                        .put("ct_time", articles.getJSONObject(0).getString("c_time"));
            }
            list.put(catalog.put("is_delete", "0").put("has_unread", uid != null && !mine.contains(catalog.getString("class_id")) ? "1" : "0"));
        }
        return list;
    }
}
