package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server: APIAdress.MediaClass, the picture upload (stores the file in memory, answers its id and URL, and serves it at that URL;
 * with an orderid, a receipt photo of that refuelled oil order).
 */
public class MediaClass {
    static final Map<String, byte[]> files = new LinkedHashMap<>();
    static final Map<String, String> urls = new LinkedHashMap<>();

    public static synchronized JSONObject UploadMothod(Backend.Request r) throws Exception {
        r.uid();
        if (r.file == null || r.file.length == 0) {
            throw new Backend.Refusal("没有文件");
        }
        String id = String.valueOf(files.size() + 1);
        files.put(id, r.file);
        urls.put(id, System.getProperty("haoyunhl.server") + "media/" + r.get("folder") + "/" + id + ".jpg");
        if (!r.get("orderid").isEmpty()) {
            OIL.billOf(r.get("orderid"), urls.get(id));
        }
        return new JSONObject().put("id", id).put("image_url", urls.get(id));
    }

    /** The uploaded file that a URL path (/media/folder/id.jpg) names, or null. */
    static synchronized byte[] file(String path) {
        return files.get(path.replaceAll("^.*/|\\.jpg$", ""));
    }

    /** The URL of an uploaded file, as UploadMothod answered it ("" for none). */
    static synchronized String url(String id) {
        return urls.containsKey(id) ? urls.get(id) : "";
    }
}
