/*
 * Stand-in school server (not the real one): a small HTTP server on 127.0.0.1 that speaks
 * the app's protocol and answers from seed.json. It checks no signature.
 * Start: java server.StubServer [port]; the app reaches it through CMDConstant.SERVER.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    private static StubServer running;

    public final Store store;
    public final int port;
    private final HttpServer http;

    private StubServer(int port, String seed) throws IOException {
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        this.store = new Store(seed, "http://127.0.0.1:" + this.port);
        Commands.register(store);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
    }

    /** The port that the setting oa.server names, or 8060. */
    public static int settingPort() {
        String s = System.getProperty("oa.server", "http://127.0.0.1:8060");
        return Integer.parseInt(s.replaceAll(".*:(\\d+).*", "$1"));
    }

    /** Starts the server once per JVM on the setting's port, with fresh seed data on each call. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(settingPort(), System.getProperty("stub.seed", "stubs/server/seed.json"));
        } else {
            running.store.reset();
        }
        return running;
    }

    /** The server that start() started in this JVM (its data as the app left it), or null. */
    public static synchronized StubServer running() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) System.setProperty("oa.server", "http://127.0.0.1:" + args[0]);
        StubServer s = start();
        System.out.println("stand-in server on http://127.0.0.1:" + s.port);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = read(ex.getRequestBody(), ex.getRequestHeaders().getFirst("Content-Type"));
            Store.Route route = store.route(path);
            if (route != null) {
                Object out = route.serve(path, query == null ? "" : query, body);
                if (out == null) {
                    reply = "Not Found".getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "text/plain");
                    send(ex, 404, reply);
                    return;
                } else if (out instanceof byte[]) {
                    reply = (byte[]) out;
                    type = path.endsWith(".png") || path.endsWith(".jpg") || path.contains("pic") || path.contains("logo") ? "image/png" : "application/octet-stream";
                } else {
                    reply = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                    if (String.valueOf(out).trim().startsWith("<")) type = "text/html; charset=utf-8";
                }
            } else {
                String form = body.isEmpty() && query != null ? query : body;
                JSONObject req = request(form);
                // a form with no time and sign: an old screen's own request=, which a command may answer in that screen's shape
                if (!form.contains("&sign=")) req.put("_unsigned", "1");
                // a school's API address names its school: /school/<id>/api_abc/api-s1.php
                String school = CoreCommands.schoolOfPath(path);
                if (school != null) req.put("_school", school);
                // an upload's files, by name, for the command that keeps them
                String files = body.contains("&files=") ? form(body).get("files") : "";
                if (!files.isEmpty()) req.put("_files", new JSONArray(java.util.Arrays.asList((Object[]) files.split(","))));
                JSONObject out = store.dispatch(req);
                // -Dstub.log=true: one line a request, to see what the app asks and what it gets
                if (Boolean.getBoolean("stub.log"))
                    System.out.println("[stub] " + path + " " + Store.names(req) + " " + Store.cond(req) + " -> " + out.get("code") + " " + out.get("msg"));
                reply = out.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Store.error(500, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, reply);
    }

    /** Sends the status and the reply; a HEAD request gets the status alone. */
    private static void send(HttpExchange ex, int status, byte[] reply) throws IOException {
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply);
        }
    }

    /** The body; of a multipart upload, its text fields as a form and the names of its files as "files". */
    private static String read(InputStream in, String contentType) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        String body = b.toString(StandardCharsets.ISO_8859_1);
        if (contentType == null || !contentType.startsWith("multipart/")) return b.toString(StandardCharsets.UTF_8);
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        StringBuilder form = new StringBuilder();
        StringBuilder files = new StringBuilder();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = new String(part.substring(0, end).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String value = new String(part.substring(end + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.append(files.length() > 0 ? "," : "").append(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                form.append(form.length() > 0 ? "&" : "").append(name).append('=')
                        .append(java.net.URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
        }
        return form + "&files=" + java.net.URLEncoder.encode(files.toString(), StandardCharsets.UTF_8);
    }

    /** The JSON of a form "request=<json>&time=…&sign=…", with or without URL encoding, or of a bare JSON body. */
    static JSONObject request(String body) {
        String s = body.trim();
        // an upload's form may name its fields in any order
        if ((!s.startsWith("request=") || s.contains("&files=")) && !s.startsWith("{") && form(s).containsKey("request")) s = form(s).get("request").trim();
        if (s.startsWith("request=")) {
            s = s.substring("request=".length());
            int t = s.lastIndexOf("&time=");
            if (t >= 0) s = s.substring(0, t);
            int f = s.lastIndexOf("&files=");
            if (f >= 0) s = s.substring(0, f);
        }
        if (!s.startsWith("{")) s = URLDecoder.decode(s, StandardCharsets.UTF_8);
        return s.startsWith("{") ? JSON.parseObject(s, Feature.OrderedField) : new JSONObject(true);
    }

    /** The addresses of the request's uploaded files under /pics/<dir>/ (the placeholder pictures' path); none when it has none. */
    static JSONArray uploads(Store st, JSONObject req, String dir) {
        JSONArray out = new JSONArray();
        JSONArray names = req.getJSONArray("_files");
        if (names != null) for (Object n : names) out.add(st.base() + "/pics/" + dir + "/" + n);
        return out;
    }

    /** The fields of a query string or a form body. */
    public static Map<String, String> form(String s) {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
