package com.example.haoyunhl.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the app's backend server (which can't be had): a small HTTP server on this machine that speaks the
 * app's wire format (RpcHttp: POST {"method":..,"params":{..}} to a class URL) and answers every call with HTTP 200
 * and the envelope {"result":{"status":..,..}}. Each APIAdress class is a class of this package whose public static
 * methods, named after the method constants, take the request and return the result. Data lives in memory; the
 * reference data (regions, ports, types ...) comes from backend-data.json.
 */
public class Backend {
    /** The keys that the app's access_token builders give Crypt (DES uses the first 8 bytes). */
    private static final String[] KEYS = {"YOUR_KEY", "YOUR_CRYPT_KEY", "CRYPT_KEY", "CHANGEME", "KEY_HERE"};
    private static final Class<?>[] CLASSES = {AuthClass.class, DataClass.class, MobileSmsClass.class, UserClass.class};

    static JSONObject data;
    private static String url;

    /** A business failure: answered with status false and the message wherever the app's handlers read it. */
    public static class Refusal extends RuntimeException {
        public Refusal(String msg) {
            super(msg);
        }
    }

    /** Starts the server once per JVM on a free port and points the app (APIAdress) at it. */
    public static synchronized String start() throws Exception {
        if (url == null) {
            data = load("backend-data.json");
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", Backend::handle);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("haoyunhl.server", url);
        }
        return url;
    }

    private static void handle(HttpExchange exchange) {
        try {
            Request request = new Request();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.matches("/(media|article|share/insurance|download)/.*")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] file = path.startsWith("/media/") ? MediaClass.file(path) : path.startsWith("/download/")
                        ? VersionClass.download(path) : path.startsWith("/article/") ? ContentCatalog.page(name) : InsureClass.page(name);
                if (path.startsWith("/article/") || path.startsWith("/share/")) {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                }
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                if (file != null) {
                    exchange.getResponseBody().write(file);
                }
                exchange.close();
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                upload(exchange, request, body, type.substring(type.indexOf("boundary=") + 9));
                return;
            }
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    request.params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            } else {
                JSONObject json = new JSONObject(new String(body, "UTF-8"));
                JSONObject params = json.optJSONObject("params");
                request.params.put("method", json.getString("method"));
                for (String key : params == null ? new ArrayList<String>() : list(params.names())) {
                    request.params.put(key, params.getString(key));
                }
            }
            JSONObject answer;
            try {
                answer = new JSONObject().put("result", call(path, request.get("method"), request));
            } catch (Refusal refusal) {
                String msg = refusal.getMessage();
                answer = new JSONObject().put("result", new JSONObject().put("status", false).put("msg", msg)
                        .put("data", msg).put("code", msg)).put("msg", msg).put("error", msg);
            }
            reply(exchange, answer);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    /** An answer that the app reads as it is, with no status key added (the app counts its keys). */
    static class Bare extends JSONObject {
        Bare(JSONObject answer) throws Exception {
            super(answer.toString());
        }
    }

    /** The class that the URL names (APIAdress: Server + class) answers; a method no such class has is looked up in CLASSES. */
    private static Object call(String path, String name, Request request) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try {
            classes.add(Class.forName(Backend.class.getPackage().getName() + "." + path.replaceAll("^/+|/.*$", "")));
        } catch (ClassNotFoundException | LinkageError ignored) {
        }
        classes.addAll(java.util.Arrays.asList(CLASSES));
        for (Class<?> c : classes) {
            try {
                Method method = c.getMethod(name, Request.class);
                Object result = method.invoke(null, request);
                if (result instanceof JSONObject && !(result instanceof Bare) && !((JSONObject) result).has("status")) {
                    ((JSONObject) result).put("status", true);
                }
                return result;
            } catch (NoSuchMethodException ignored) {
            } catch (InvocationTargetException e) {
                throw (Exception) e.getCause();
            }
        }
        throw new Refusal("未知的接口: " + name);
    }

    /**
     * An upload (RpcHttp.post(classUrl + "/" + method, fields, file)): multipart fields and one file; the method is the
     * last part of the path, and the answer is not wrapped in "result".
     */
    private static void upload(HttpExchange exchange, Request request, byte[] body, String boundary) throws Exception {
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, split).contains("filename=")) {
                request.file = content.getBytes("ISO-8859-1");
            } else {
                request.params.put(name.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            answer = (JSONObject) call(path, path.replaceAll("^.*/", ""), request);
        } catch (Refusal refusal) {
            answer = new JSONObject().put("status", false).put("msg", refusal.getMessage());
        }
        reply(exchange, answer);
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws Exception {
        byte[] bytes = answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The parameters of one call. */
    public static class Request {
        final Map<String, String> params = new HashMap<>();
        /** The uploaded file, if any. */
        byte[] file;

        public String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** The user id that the access_token carries; refuses a missing or unreadable token. */
        public String uid() {
            String token = params.containsKey("access_token") ? get("access_token") : get("access-token");
            String uid = readToken(token);
            if (uid == null) {
                throw new Refusal("无效的token");
            }
            return uid;
        }
    }

    /**
     * The token is hex(DES(uid padded with '*' to 10 and "456")) + hex(DES(millis)) + md5: the last 64 characters
     * are the time and the md5, the rest is the user id.
     */
    static String readToken(String token) {
        if (token.length() <= 64) {
            return null;
        }
        for (String key : KEYS) {
            try {
                String time = decrypt(key, token.substring(token.length() - 64, token.length() - 32));
                if (!time.matches("\\d+")) {
                    continue;
                }
                String uid = decrypt(key, token.substring(0, token.length() - 64));
                return uid.endsWith("456") && uid.contains("*") ? uid.substring(0, uid.indexOf('*')) : uid;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static String decrypt(String key, String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return new String(cipher.doFinal(bytes), "UTF-8");
    }

    /** The HTML page that a link of the data leads to: the title and its paragraphs. */
    static byte[] page(String title, String... paragraphs) throws Exception {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        for (String paragraph : paragraphs) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        return html.append("</body></html>").toString().getBytes("UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A data file of stubs/server/resources. */
    static JSONObject load(String name) throws Exception {
        return new JSONObject(new String(readAll(Backend.class.getResourceAsStream("/" + name)), "UTF-8"));
    }

    static List<String> list(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
