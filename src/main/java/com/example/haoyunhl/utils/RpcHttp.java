/*
 * Sends RPC-style calls to a server over HttpURLConnection and returns the reply body as a UTF-8
 * string. A list of "key:value" strings becomes a flat JSON object through toJson. open sets
 * 15-second timeouts, and read throws unless the status is 200. The instance post sends
 * {"method","params"} as a JSON body and returns "noNet" on any failure. get puts the method and
 * each param into an encoded query string and returns "" on failure. The static post streams a
 * multipart upload and lets exceptions reach the caller.
 */
package com.example.haoyunhl.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 接口调用: 向接口类的地址提交 {"method":方法名,"params":{键:值}}, 返回服务器的应答.
 * 参数是 "键:值" 的列表, 在第一个冒号处分开.
 */
public class RpcHttp {
    /**
     * Milliseconds, used for both connecting and each read, so a stalled server makes the call
     * fail after about this long instead of hanging.
     */
    private static final int TIMEOUT = 15000;

    /**
     * @return 应答, 请求失败时返回 "noNet"
     */
    public String post(String url, String method, List<String> params) {
        // Any exception is turned into "noNet", including the non-200 exception from read, so
        // callers check the returned string instead of catching.
        try {
            JSONObject body = new JSONObject();
            body.put("method", method);
            // For example, ["access_token:abc", "page:1"] becomes
            // {"access_token":"abc","page":"1"}; every value is a string.
            body.put("params", toJson(params));
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // The body must be fully written and the stream closed before read asks for the
            // response code.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return "noNet";
        }
    }

    /**
     * @return 应答, 请求失败时返回 ""
     */
    public String get(String url, String method, List<String> params) {
        try {
            // The method name comes first, then each param as &key=value, all URL-encoded as
            // UTF-8. For example, method "list" with "page:1" gives "?method=list&page=1".
            StringBuilder query = new StringBuilder("?method=").append(URLEncoder.encode(method, "UTF-8"));
            JSONObject json = toJson(params);
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                query.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(json.getString(key), "UTF-8"));
            }
            // On failure this returns "", not the "noNet" that the JSON post returns.
            return read(open(url + query));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 上传文件: multipart/form-data, 字段加一个名为 file 的文件
     */
    public static String post(String url, Map<String, String> params, InputStream file) throws Exception {
        // The boundary is made per upload from the current time, so it is unlikely to appear
        // inside the file bytes.
        String boundary = "----hyhl" + System.currentTimeMillis();
        HttpURLConnection conn = open(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        StringBuilder head = new StringBuilder();
        // Each text field is written as its own part ahead of the file part, with key and value
        // inserted as given.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                head.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                        .append(entry.getValue()).append("\r\n");
            }
        }
        // The filename is the "realName" field when present, otherwise "file.jpg"; realName is
        // also sent above as an ordinary field. The part is always labelled image/jpeg.
        String name = params != null && params.get("realName") != null ? params.get("realName") : "file.jpg";
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(name).append("\"\r\n")
                .append("Content-Type: image/jpeg\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        byte[] buffer = new byte[8192];
        // Copies until read returns 0 or -1. The input stream is not closed here, so the caller
        // still owns it.
        for (int n; (n = file.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The closing boundary with a trailing "--" ends the multipart body.
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    /**
     * Only the first colon splits, so "time:12:30" gives key "time" and value "12:30". An entry
     * without a colon gets an empty value. A later duplicate key overwrites an earlier one, and a
     * null list gives an empty object.
     */
    private static JSONObject toJson(List<String> params) throws Exception {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String param : params) {
                int i = param.indexOf(':');
                json.put(i < 0 ? param : param.substring(0, i), i < 0 ? "" : param.substring(i + 1));
            }
        }
        return json;
    }

    /**
     * This only creates the connection and sets timeouts; nothing is sent until a stream or the
     * response code is requested.
     */
    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /**
     * Any status other than 200 throws with the code, including other 2xx codes such as 201. The
     * instance methods turn this into their failure strings.
     */
    private static String read(HttpURLConnection conn) throws Exception {
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split across
        // two buffer reads stays intact.
        return bytes.toString("UTF-8");
    }
}
