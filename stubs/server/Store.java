/*
 * Stand-in school server (not the real one): the data of seed.json, held in memory, and the
 * reply shapes that the app reads. Adds, edits and deletes change it, so later queries show them.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    /** A command of the API: the request's JSON in, the reply out. */
    public interface Command {
        JSONObject run(JSONObject req, Store store) throws Exception;
    }

    /** A plain path (pictures, the update JSON, /api/im, …): path, query and body in; a String or byte[] out, null for 404. */
    public interface Route {
        Object serve(String path, String query, String body) throws Exception;
    }

    private final String seedFile;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    /** The commands that need no session (those before login). */
    private final java.util.Set<String> open = new java.util.HashSet<>();
    private Map<String, List<JSONObject>> tables;
    private int nextId = 100000;
    private String base;

    Store(String seedFile, String base) throws IOException {
        this.seedFile = seedFile;
        this.base = base;
        reset();
    }

    /** Reloads the seed: the data as it was at the start. "{server}" in the seed stands for the server's address. */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8).replace("{server}", base);
        JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
        // sessions outlive a reset: a reset restores the data, not who is logged in
        List<JSONObject> sessions = tables == null ? null : tables.get("sessions");
        tables = new HashMap<>();
        if (sessions != null) tables.put("sessions", sessions);
        for (String part : seed.keySet()) {
            JSONObject section = seed.getJSONObject(part);
            for (String table : section.keySet()) {
                List<JSONObject> rows = tables.computeIfAbsent(table, k -> new ArrayList<>());
                for (Object o : section.getJSONArray(table)) rows.add((JSONObject) o);
            }
        }
    }

    /** The server's own address (http://127.0.0.1:port), for the URLs that replies hand out. */
    public String base() {
        return base;
    }

    /** A new session (sid, key) for the given user row; later requests carrying its sid are known by it. */
    public synchronized JSONObject newSession(JSONObject user) {
        JSONObject s = new JSONObject(true);
        s.put("sid", java.util.UUID.randomUUID().toString().replace("-", ""));
        s.put("key", Long.toHexString(Double.doubleToLongBits(Math.random())));
        if (user != null) {
            s.put("user_id", user.get("user_id"));
            s.put("user_name", user.get("user_name"));
            s.put("school_id", user.get("school_id"));
        }
        rows("sessions").add(s);
        return s;
    }

    /** The session of the request's sid (user_id, user_name, school_id), or null. */
    public JSONObject session(JSONObject req) {
        return req.getString("sid") == null ? null : first("sessions", "sid", req.getString("sid"));
    }

    public void command(String name, Command c) {
        commands.put(name, c);
    }

    /** Commands that answer without a session; every other command wants the sid of a login ("SID非法" else). */
    public void open(String... names) {
        open.addAll(java.util.Arrays.asList(names));
    }

    /** A route for every path that starts with prefix. */
    public void route(String prefix, Route r) {
        routes.put(prefix, r);
    }

    Route route(String path) {
        Route best = null;
        int len = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > len) {
                best = e.getValue();
                len = e.getKey().length();
            }
        }
        return best;
    }

    /** The name a request is known by: its request_type, its tableTag less "fzsz_", its tableName, or its cmd. */
    public static List<String> names(JSONObject req) {
        List<String> n = new ArrayList<>();
        if (req.containsKey("request_type")) n.add(req.getString("request_type"));
        String tag = req.getString("tableTag");
        if (tag != null && tag.startsWith("fzsz_")) n.add(tag.substring(5));
        String table = req.getString("tableName");
        if (table != null) {
            n.add(table);
            n.add(table.replaceFirst("^(dy_|m_)", ""));
        }
        if (req.containsKey("cmd")) n.add(req.getString("cmd"));
        return n;
    }

    synchronized JSONObject dispatch(JSONObject req) throws Exception {
        for (String name : names(req)) {
            Command c = commands.get(name);
            if (c != null && !open.contains(name) && session(req) == null) return error(1, "SID非法");
            if (c != null) return c.run(req, this);
        }
        return error(1, "未知命令 " + names(req));
    }

    // ---- data ----

    /** The rows of a table (created empty when the seed has none). */
    public synchronized List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public List<JSONObject> find(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows(table)) if (p.test(r)) out.add(r);
        return out;
    }

    public JSONObject first(String table, String col, Object value) {
        for (JSONObject r : rows(table)) if (same(r.get(col), value)) return r;
        return null;
    }

    /** The rows whose columns equal each field of cond that the rows have (fields they lack are not filters). */
    public static List<JSONObject> filter(List<JSONObject> rows, JSONObject cond) {
        if (cond == null || cond.isEmpty()) return new ArrayList<>(rows);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            boolean ok = true;
            for (String k : cond.keySet()) {
                Object v = cond.get(k);
                if (r.containsKey(k) && v != null && !"".equals(String.valueOf(v)) && !same(r.get(k), v)) ok = false;
            }
            if (ok) out.add(r);
        }
        return out;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Adds a row, giving it a new id in idColumn when it has none; returns the row. */
    public synchronized JSONObject insert(String table, String idColumn, JSONObject row) {
        JSONObject r = new JSONObject(true);
        r.putAll(row);
        if (idColumn != null && (r.get(idColumn) == null || "".equals(r.getString(idColumn)))) r.put(idColumn, String.valueOf(nextId++));
        rows(table).add(r);
        return r;
    }

    /** Sets the given fields on the rows where col equals value; returns how many changed. */
    public synchronized int update(String table, String col, Object value, Map<String, Object> fields) {
        int n = 0;
        for (JSONObject r : rows(table)) if (same(r.get(col), value)) {
            r.putAll(fields);
            n++;
        }
        return n;
    }

    /** Deletes the rows where col equals value; returns how many went. */
    public synchronized int delete(String table, String col, Object value) {
        List<JSONObject> rows = rows(table);
        int before = rows.size();
        rows.removeIf(r -> same(r.get(col), value));
        return before - rows.size();
    }

    // ---- replies ----

    public static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("msg", "");
        return o;
    }

    public static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /** The columns that the request asks for in data R1..Rn, in that order; none when it names none. */
    public static List<String> columns(JSONObject req) {
        List<String> cols = new ArrayList<>();
        JSONObject data = req.getJSONObject("data");
        if (data == null) return cols;
        for (int i = 1; data.containsKey("R" + i); i++) cols.add(data.getString("R" + i));
        return cols;
    }

    /**
     * The table reply {code,msg,results:{record_count,total,Cols,Data}}: the rows' columns that the
     * request asks for (all of the first row's when it names none), one page of them when it asks for a page.
     */
    public static JSONObject table(JSONObject req, List<JSONObject> rows) {
        List<String> cols = columns(req);
        if (cols.isEmpty() && !rows.isEmpty()) cols.addAll(rows.get(0).keySet());
        List<JSONObject> page = page(req, rows);
        JSONArray colsAry = new JSONArray();
        for (String c : cols) {
            JSONArray a = new JSONArray();
            a.add(c);
            a.add("string");
            a.add("");
            a.add(c);
            colsAry.add(a);
        }
        JSONArray data = new JSONArray();
        for (JSONObject r : page) {
            JSONArray a = new JSONArray();
            for (String c : cols) a.add(r.get(c) == null ? "" : String.valueOf(r.get(c)));
            data.add(a);
        }
        JSONObject results = new JSONObject(true);
        results.put("record_count", page.size());
        results.put("total", rows.size());
        results.put("Cols", colsAry);
        results.put("Data", data);
        JSONObject o = ok();
        o.put("records", rows.size());
        o.put("total", rows.size());
        o.put("results", results);
        return o;
    }

    /** The list reply {code,msg,results:[…]}. */
    public static JSONObject list(JSONObject req, List<JSONObject> rows) {
        JSONObject o = ok();
        o.put("total", rows.size());
        o.put("results", new JSONArray(new ArrayList<Object>(page(req, rows))));
        return o;
    }

    /** One page of rows when the request's page names pageIdx (from 1) and limit. */
    public static List<JSONObject> page(JSONObject req, List<JSONObject> rows) {
        JSONObject p = req == null ? null : req.getJSONObject("page");
        if (p == null || !p.containsKey("limit") || !p.containsKey("pageIdx")) return rows;
        int limit = p.getIntValue("limit"), idx = Math.max(1, p.getIntValue("pageIdx"));
        int from = Math.min(rows.size(), (idx - 1) * limit);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    /** The request's cond, never null. */
    public static JSONObject cond(JSONObject req) {
        JSONObject c = req.getJSONObject("cond");
        return c == null ? new JSONObject(true) : c;
    }
}
