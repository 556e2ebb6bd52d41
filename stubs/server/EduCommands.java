/*
 * Stand-in school server (not the real one): the commands of moral-education query, kindergarten life, albums, timetables and doodle.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class EduCommands {
    static void register(Store s) {
        // ---- routine moral-education query (德育常规查询) ----
        // the filter panel: grades with their classes, the term's weeks, the term's bounds, the assessment items
        s.command("dy_select_conditions", (req, st) -> {
            String school = CoreCommands.school(st, req);
            JSONObject term = term(st, req);
            JSONArray grades = new JSONArray();
            for (JSONObject g : st.find("grades", g -> Store.same(g.get("school_id"), school))) {
                JSONObject r = CoreCommands.pick(g, "grade_no", "grade_name");
                JSONArray classes = new JSONArray();
                for (JSONObject k : st.find("classes", k -> Store.same(k.get("grade_id"), g.get("grade_id"))))
                    classes.add(CoreCommands.pick(k, "class_id", "class_name", "class_no"));
                r.put("class", classes);
                grades.add(r);
            }
            JSONArray weeks = new JSONArray();
            LocalDate begin = LocalDate.parse(term.getString("begin_date")), end = LocalDate.parse(term.getString("end_date"));
            LocalDate monday = begin.minusDays(begin.getDayOfWeek().getValue() - 1);
            for (int n = 1; !monday.isAfter(end); n++, monday = monday.plusWeeks(1)) {
                JSONObject w = new JSONObject(true);
                w.put("week", "第" + n + "周");
                w.put("start_week", monday.toString());
                w.put("end_week", monday.plusDays(6).toString());
                weeks.add(w);
            }
            JSONArray items = new JSONArray();
            for (JSONObject i : st.find("dy_items", i -> Store.same(i.get("school_id"), school)))
                items.add(CoreCommands.pick(i, "id", "title", "Object"));
            JSONObject data = new JSONObject(true);
            data.put("class_grade", grades);
            data.put("weekday", weeks);
            data.put("start_time", term.getString("begin_date"));
            data.put("end_time", term.getString("end_date"));
            data.put("dybg", items);
            JSONObject o = Store.ok();
            o.put("data", data);
            return o;
        });
        // one row a class that has records: class_id, class_name, renshu (students), renci (records), score (sum)
        s.command("get_class_dy", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, JSONObject> byClass = new LinkedHashMap<>();
            Map<String, Set<String>> who = new LinkedHashMap<>();
            for (JSONObject r : records(st, req)) {
                JSONObject k = r.getJSONObject("_class");
                if (!in(c.get("class_id"), k.get("class_id")) || !in(c.get("grade_no"), k.get("grade_no"))) continue;
                // a week range (start_week/end_week: the first and last day) or a day range (start_time/end_time)
                if (!inRange(r, or(c, "start_week", "start_time"), or(c, "end_week", "end_time"))) continue;
                JSONObject t = byClass.computeIfAbsent(k.getString("class_id"), id -> {
                    JSONObject row = CoreCommands.pick(k, "class_id", "class_name");
                    row.put("renci", 0);
                    row.put("score", 0);
                    return row;
                });
                t.put("renci", t.getIntValue("renci") + 1);
                t.put("score", t.getIntValue("score") + r.getIntValue("score"));
                who.computeIfAbsent(k.getString("class_id"), id -> new LinkedHashSet<>()).add(r.getString("student_id"));
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : byClass.values()) {
                JSONObject row = new JSONObject(true);
                row.put("class_id", t.get("class_id"));
                row.put("class_name", t.get("class_name"));
                row.put("renshu", String.valueOf(who.get(t.getString("class_id")).size()));
                row.put("renci", String.valueOf(t.get("renci")));
                row.put("score", String.valueOf(t.get("score")));
                rows.add(row);
            }
            return Store.list(req, rows);
        });
        // one class's records: student_name, student_id, xnxq, dspName, jiajianfen
        s.command("get_class_dy_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : records(st, req)) {
                if (!in(c.get("class_id"), r.getJSONObject("_class").get("class_id"))) continue;
                if (!inRange(r, c.getString("start_time"), c.getString("end_time"))) continue;
                JSONObject row = CoreCommands.pick(r, "student_name", "student_id", "xnxq", "dspName");
                row.put("jiajianfen", r.getString("score"));
                rows.add(row);
            }
            return Store.list(req, rows);
        });
        // one student's records of the school: student_name, stuId, xqxn, dspName, score, class_name, mobile_number (guardian), crtdate
        s.command("get_stu_school_dy", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : records(st, req)) {
                if (!Store.same(r.get("student_id"), c.get("student_id"))) continue;
                JSONObject g = st.first("guardians", "student_id", r.get("student_id"));
                JSONObject row = CoreCommands.pick(r, "student_name", "dspName", "score", "crtdate");
                row.put("stuId", r.get("student_id"));
                row.put("xqxn", r.get("xnxq"));
                row.put("class_name", r.getJSONObject("_class").get("class_name"));
                row.put("mobile_number", g == null ? "" : g.get("mobile_number"));
                rows.add(row);
            }
            return Store.list(req, rows);
        });

        // ---- kindergarten attendance and sign-in (考勤查询, 签到情况) ----
        // the punches of a grade (or class) between begin_time and end_time ("yyyy-MM-dd HH:mm:ss")
        s.command("get_student_attendance_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : st.rows("stu_punches")) {
                JSONObject q = new JSONObject(true);
                q.put("_school", req.get("_school"));
                q.put("sid", req.get("sid"));
                JSONObject qc = new JSONObject(true);
                qc.put("student_id", p.get("student_id"));
                qc.put("grade_id", c.get("grade_id"));
                q.put("cond", qc);
                List<JSONObject> stu = CoreCommands.students(st, q);
                if (stu.isEmpty()) continue;
                String at = p.getString("punchCard_date") + " " + p.getString("punchCard_time");
                if (!CoreCommands.blank(c.get("begin_time")) && at.compareTo(c.getString("begin_time")) < 0) continue;
                if (!CoreCommands.blank(c.get("end_time")) && at.compareTo(c.getString("end_time")) > 0) continue;
                JSONObject row = CoreCommands.pick(p, "stu_punch_card_id", "punchCard_date", "punchCard_time", "verifyMode", "place_name", "action", "photo_name");
                row.putAll(CoreCommands.pick(stu.get(0), "student_name", "seat_no", "class_name"));
                row.put("user_id", p.get("student_id"));
                rows.add(row);
            }
            return Store.table(req, rows);
        });

        // ---- growth album: the picture server (query, upload, thumbnails, likes) ----
        // query.php: the published pictures of the school between begin_record_time and end_record_time,
        // narrowed by object (a student id among the picture's objects, each followed by "`" as the app joins them), category, media_type, record_addr
        s.route("/pics/query.php", (path, query, body) -> {
            Map<String, String> f = StubServer.form(body.isEmpty() ? query : body);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : s.rows("photos")) {
                if (!same(f, "school", p) || !same(f, "category", p) || !same(f, "media_type", p) || !same(f, "record_addr", p)
                        || !same(f, "published_status", p)) continue;
                if (!blankF(f, "object") && !Arrays.asList(p.getString("object").split("`")).contains(f.get("object"))) continue;
                if (!blankF(f, "begin_record_time") && p.getString("record_time").compareTo(f.get("begin_record_time")) < 0) continue;
                if (!blankF(f, "end_record_time") && p.getString("record_time").compareTo(f.get("end_record_time")) > 0) continue;
                rows.add(CoreCommands.pick(p, "upload_id", "school", "record_addr", "category", "face", "desc", "record_time",
                        "file_name", "object", "favour_count", "download_count"));
            }
            return Store.table(new JSONObject(), rows).toJSONString();
        });
        // the upload base: a POST with a file keeps the picture ("upload successed."); a GET of s/<file> is its thumbnail
        s.route("/pics/photos/", (path, query, body) -> {
            Map<String, String> f = StubServer.form(body);
            if (!blankF(f, "files")) {
                JSONObject p = new JSONObject(true);
                for (String k : new String[]{"user_id", "school", "desc", "media_type", "object", "category", "face",
                        "published_status", "record_time", "record_addr"}) p.put(k, f.getOrDefault(k, ""));
                p.put("file_name", System.currentTimeMillis() + "_" + f.get("files"));
                p.put("favour_count", "0");
                p.put("download_count", "0");
                s.insert("photos", "upload_id", p);
                return "upload successed.";
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            return s.first("photos", "file_name", name) == null ? null : CoreCommands.png(new java.awt.Color(0xe8, 0xa0, 0x40));
        });
        // favour.php: the user's like (status 1) or unlike (0) of a picture; the picture's favour_count follows
        s.route("/pics/favour.php", (path, query, body) -> {
            Map<String, String> f = StubServer.form(body.isEmpty() ? query : body);
            JSONObject p = s.first("photos", "upload_id", f.get("upload_id"));
            if (p == null) return Store.error(1, "图片不存在").toJSONString();
            s.rows("photo_favours").removeIf(r -> Store.same(r.get("upload_id"), f.get("upload_id")) && Store.same(r.get("user_id"), f.get("user_id")));
            if ("1".equals(f.get("status"))) {
                JSONObject r = new JSONObject(true);
                r.put("upload_id", f.get("upload_id"));
                r.put("user_id", f.get("user_id"));
                s.rows("photo_favours").add(r);
            }
            p.put("favour_count", String.valueOf(s.find("photo_favours", r -> Store.same(r.get("upload_id"), f.get("upload_id"))).size()));
            return Store.ok().toJSONString();
        });
        // get_favour: {status} 1 when the user likes the picture, else 0
        s.route("/get_favour", (path, query, body) -> {
            Map<String, String> f = StubServer.form(body.isEmpty() ? query : body);
            boolean liked = !s.find("photo_favours", r -> Store.same(r.get("upload_id"), f.get("upload_id")) && Store.same(r.get("user_id"), f.get("user_id"))).isEmpty();
            JSONObject o = new JSONObject(true);
            o.put("status", liked ? 1 : 0);
            return o.toJSONString();
        });
    }

    /** The request's school year and term with the term's begin_date and end_date. */
    static JSONObject term(Store st, JSONObject req) {
        JSONObject c = Store.cond(req);
        String school = CoreCommands.school(st, req);
        JSONObject cur = CoreCommands.currentTerm(st, school);
        Object y = CoreCommands.blank(c.get("school_year")) ? cur.get("school_year") : c.get("school_year");
        Object t = CoreCommands.blank(c.get("school_term")) ? cur.get("school_term") : c.get("school_term");
        for (JSONObject r : st.find("school_terms", r -> Store.same(r.get("school_id"), school)))
            if (Store.same(r.get("school_year"), y) && Store.same(r.get("school_term"), t)) return r;
        return cur;
    }

    /**
     * The moral-education records of the request's school and term whose item is among cond detail_id
     * (comma-joined; all when blank), each with its student's name, its class (_class) and xnxq.
     */
    static List<JSONObject> records(Store st, JSONObject req) {
        JSONObject c = Store.cond(req);
        String school = CoreCommands.school(st, req);
        JSONObject term = term(st, req);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : st.rows("dy_records")) {
            if (!Store.same(r.get("school_year"), term.get("school_year")) || !Store.same(r.get("school_term"), term.get("school_term"))) continue;
            if (!in(c.get("detail_id"), r.get("item_id"))) continue;
            JSONObject stu = st.first("students", "student_id", r.get("student_id"));
            JSONObject k = stu == null ? null : st.first("classes", "class_id", stu.get("class_id"));
            if (k == null || !Store.same(k.get("school_id"), school)) continue;
            JSONObject row = new JSONObject(true);
            row.putAll(r);
            row.put("student_name", stu.get("student_name"));
            row.put("xnxq", r.getString("school_year") + "-" + r.getString("school_term"));
            row.put("_class", CoreCommands.classRow(st, k));
            out.add(row);
        }
        return out;
    }

    /** Whether value is among the comma-joined list (a blank list takes every value). */
    static boolean in(Object list, Object value) {
        if (CoreCommands.blank(list)) return true;
        return Arrays.asList(String.valueOf(list).split(",")).contains(String.valueOf(value));
    }

    /** Whether the record's day (crtdate's date) lies within from..to (yyyy-MM-dd; a blank bound is open). */
    static boolean inRange(JSONObject r, String from, String to) {
        String day = r.getString("crtdate").substring(0, 10);
        return (CoreCommands.blank(from) || day.compareTo(from) >= 0) && (CoreCommands.blank(to) || day.compareTo(to) <= 0);
    }

    static String or(JSONObject c, String k, String other) {
        return CoreCommands.blank(c.get(k)) ? c.getString(other) : c.getString(k);
    }

    static boolean blankF(Map<String, String> f, String k) {
        return CoreCommands.blank(f.get(k));
    }

    /** A blank form field matches every row; else the row's column must equal it. */
    static boolean same(Map<String, String> f, String k, JSONObject row) {
        return blankF(f, k) || Store.same(f.get(k), row.get(k));
    }
}
