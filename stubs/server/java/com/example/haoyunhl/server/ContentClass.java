package com.example.haoyunhl.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: APIAdress.ContentClass, the articles of a catalog (common questions from common-question-data.json,
 * the message catalogs' articles from content-data.json).
 */
public class ContentClass {
    private static JSONObject questions;

    /** A page of the catalog's questions (catalog_identity, max, page) and their total count. */
    public static synchronized JSONObject GetCommonQuesList(Backend.Request r) throws Exception {
        if (questions == null) {
            questions = Backend.load("common-question-data.json");
        }
        JSONArray all = questions.optJSONArray(r.get("catalog_identity"));
        int max = Integer.parseInt(r.get("max"));
        int from = (Integer.parseInt(r.get("page")) - 1) * max;
        if (all == null || from >= all.length()) {
            throw new Backend.Refusal("不存在数据");
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + max); i++) {
            page.put(all.get(i));
        }
        return new JSONObject().put("list", page).put("totalCount", all.length());
    }

    /** A page of the articles of the catalog whose identify is "identity" (a bare array, the latest first). */
    public static JSONArray GetListByCateLog(Backend.Request r) throws Exception {
        JSONArray catalogs = ContentCatalog.content().getJSONArray("catalogs");
        JSONArray articles = new JSONArray();
        for (int i = 0; i < catalogs.length(); i++) {
            if (catalogs.getJSONObject(i).getString("identify").equals(r.get("identity"))) {
                articles = ContentCatalog.articles(catalogs.getJSONObject(i).getString("class_id"));
            }
        }
        int max = Integer.parseInt(r.get("max"));
        int from = (Integer.parseInt(r.get("page")) - 1) * max;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(articles.length(), from + max); i++) {
            page.put(articles.get(i));
        }
        return page;
    }
}
