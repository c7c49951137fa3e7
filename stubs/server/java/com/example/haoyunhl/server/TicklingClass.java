package com.example.haoyunhl.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: APIAdress.TicklingClass, the users' feedback (kept in memory).
 */
public class TicklingClass {
    static final List<JSONObject> requests = new ArrayList<>();

    public static synchronized JSONObject AddRequest(Backend.Request r) throws Exception {
        String uid = r.uid();
        if (r.get("content").trim().isEmpty()) {
            throw new Backend.Refusal("反馈内容不能为空");
        }
        JSONObject request = new JSONObject().put("id", String.valueOf(requests.size() + 1)).put("user_id", uid)
                .put("content", r.get("content")).put("mobile", r.get("mobile")).put("type", r.get("type"));
        requests.add(request);
        return new JSONObject().put("id", request.getString("id"));
    }

    /** The latest feedback. */
    public static synchronized JSONObject last() {
        return requests.get(requests.size() - 1);
    }
}
