/*
 * Stand-in school server (not the real one): the commands of evaluations, attendance, exam duties, scores, moral education and homework.
 * Tables (seed.json "exam"): teacher_classes (besides core's: a teacher of two courses in a class, whose score table
 * has two to pick from), punch_cards (a student's card at the classroom or the school gate: place, days_ago, time),
 * grade_leaders, score_sms (score messages to parents), module_exams, module_scores, teaching_eva (teaching
 * evaluations), teaching_eva_class (a teacher's classes in one, with their form codes), teaching_eva_item,
 * teaching_eva_answer, teaching_eva_subjective, student_homework, homework_files; made here: dy_files.
 * Read from other parts: core's classes, students, guardians, courses; the notice part's roll_call; the oa part's
 * bangui, bangui_detail, eva_detail (and its commands for exam duties and appraisal items, which these screens use as
 * they are); the chengji part's stu_exams and stu_scores.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ExamCommands {
    static void register(Store s) {
        attendance(s);
        evaluations(s);
        moral(s);
        scores(s);
        teaching(s);
        homework(s);
    }

    // ---- helpers ----

    static boolean blank0(Object v) {
        return CoreCommands.blank0(v);
    }

    /** The rows of table whose columns equal the cond's given (not blank, not "0") values of keys. */
    static List<JSONObject> where(Store st, String table, JSONObject c, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : st.rows(table)) {
            boolean ok = true;
            for (String k : keys) if (!blank0(c.get(k)) && !Store.same(r.get(k), c.get(k))) ok = false;
            if (ok) out.add(r);
        }
        return out;
    }

    static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return r;
    }

    static JSONObject with(JSONObject base, Object... kv) {
        JSONObject r = new JSONObject(true);
        r.putAll(base);
        r.putAll(row(kv));
        return r;
    }

    /** A table reply whose record_count is a string, as some callers read it with getString. */
    static JSONObject tableS(JSONObject req, List<JSONObject> rows) {
        JSONObject o = Store.table(req, rows);
        o.getJSONObject("results").put("record_count", String.valueOf(rows.size()));
        return o;
    }

    static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A punch card's time, "yyyy-MM-dd HH:mm:ss" (its day counted back from today). */
    static String punchDt(JSONObject p) {
        return day(p.getIntValue("days_ago")) + " " + p.getString("time");
    }

    /** The students of a grade (by its id or its number, as the pickers send either), or of one class. */
    static List<JSONObject> studentsOf(Store st, JSONObject req, Object grade, Object classId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : CoreCommands.students(st, withCond(req, new JSONObject()))) {
            if (!blank0(classId) && !Store.same(s.get("class_id"), classId)) continue;
            if (!blank0(grade) && !Store.same(s.get("grade_id"), grade) && !Store.same(s.get("grade_no"), grade)) continue;
            out.add(s);
        }
        return out;
    }

    static JSONObject withCond(JSONObject req, JSONObject cond) {
        JSONObject r = new JSONObject(true);
        r.putAll(req);
        r.put("cond", cond);
        return r;
    }

    /** The class (with its grade) of a row's class_id, or null. */
    static JSONObject classOf(Store st, JSONObject r) {
        JSONObject k = st.first("classes", "class_id", r.get("class_id"));
        return k == null ? null : CoreCommands.classRow(st, k);
    }

    static boolean between(String dt, String from, String to) {
        return (from == null || from.isEmpty() || dt.compareTo(from) >= 0) && (to == null || to.isEmpty() || dt.compareTo(to) <= 0);
    }

    // ---- attendance (kaoqin) ----
    static void attendance(Store s) {
        // classroom cards per class of a grade on a day, between two times
        s.command("get_stu_classroom_punch_card_summary", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, JSONObject> byClass = new LinkedHashMap<>();
            for (JSONObject stu : studentsOf(st, req, c.get("grade_no"), null)) {
                JSONObject r = byClass.computeIfAbsent(stu.getString("class_id"), k -> row("grade_id", k,
                        "class_name", stu.get("class_name"), "stu_count", 0, "punchCard_count", 0, "unpunchCard_count", 0));
                r.put("stu_count", r.getIntValue("stu_count") + 1);
                boolean punched = !punches(st, stu, "classroom", c.getString("punchCard_date") + " " + c.getString("begin_time"),
                        c.getString("punchCard_date") + " " + c.getString("end_time")).isEmpty();
                String k = punched ? "punchCard_count" : "unpunchCard_count";
                r.put(k, r.getIntValue(k) + 1);
            }
            return Store.table(req, new ArrayList<>(byClass.values()));
        });
        // one class's students (cond grade_id is the class) without a card in the time (data_type 2) or with one, and when
        s.command("get_stu_classroom_punch_card_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject stu : studentsOf(st, req, null, c.get("grade_id"))) {
                List<String> times = punches(st, stu, "classroom", c.getString("punchCard_date") + " " + c.getString("begin_time"),
                        c.getString("punchCard_date") + " " + c.getString("end_time"));
                // data_type 2: those without a card in the time (the screen tells them as late), else those with one
                if ("2".equals(c.getString("data_type")) != times.isEmpty()) continue;
                if (times.isEmpty()) times.add(c.getString("punchCard_date"));
                rows.add(row("grade_id", stu.get("class_id"), "class_name", stu.get("class_name"), "grade_student_id", stu.get("student_id"),
                        "times", String.join(",", times), "student_name", stu.get("student_name"), "punchCard_count", "2".equals(c.getString("data_type")) ? 0 : times.size()));
            }
            return Store.table(req, rows);
        });
        // the roll calls of a grade between two days, counted by state
        s.command("get_student_class_attend_summary", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, JSONObject> byState = new LinkedHashMap<>();
            for (JSONObject r : rollCalls(st, req, c)) {
                String state = r.getString("attendance_state");
                JSONObject n = byState.computeIfAbsent(state, k -> row("attendance_state_code", stateCode(k), "attendance_state", k, "counts", 0));
                n.put("counts", n.getIntValue("counts") + 1);
            }
            return Store.table(req, new ArrayList<>(byState.values()));
        });
        s.command("get_student_class_attend_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : rollCalls(st, req, c)) {
                String code = stateCode(r.getString("attendance_state"));
                if (!blank0(c.get("attendance_state_code")) && !Store.same(code, c.get("attendance_state_code"))) continue;
                JSONObject stu = st.first("students", "student_id", r.get("student_id"));
                JSONObject k = st.first("classes", "class_id", r.get("class_id"));
                rows.add(row("student_name", r.get("student_name"), "attendance_state", r.get("attendance_state"),
                        "stu_class_attendance_id", r.get("stu_class_attendance_id"), "class_name", r.get("class_name"),
                        "seat_no", stu == null ? "" : stu.get("seat_no"), "attend_class_dt", r.get("attend_class_dt"),
                        "class_section", r.get("class_section"), "class_section_name", "第" + r.getString("class_section") + "节",
                        "attend_state_code", code, "user_id", r.get("user_id"), "grade_id", k == null ? "" : k.get("grade_id")));
            }
            return Store.table(req, rows);
        });
        // school-gate cards of a grade between two times: all the grade's students (1), who came (2), who did not (3)
        s.command("get_stu_schoolGate_attend_summary", (req, st) -> {
            JSONObject c = Store.cond(req);
            int in = 0, out = 0;
            for (JSONObject stu : studentsOf(st, req, c.get("grade_no"), null)) {
                if (punches(st, stu, "gate", c.getString("begin_time"), c.getString("end_time")).isEmpty()) out++;
                else in++;
            }
            List<JSONObject> rows = new ArrayList<>();
            rows.add(row("type", "1", "typeName", "应到", "count", in + out));
            rows.add(row("type", "2", "typeName", "已打卡", "count", in));
            rows.add(row("type", "3", "typeName", "未打卡", "count", out));
            return Store.table(req, rows);
        });
        s.command("get_stu_schoolGate_attend_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject stu : studentsOf(st, req, blank0(c.get("grade_no")) ? c.get("grade_id") : c.get("grade_no"), null)) {
                List<String> times = punches(st, stu, "gate", c.getString("begin_time"), c.getString("end_time"));
                if ("2".equals(c.getString("type")) && times.isEmpty() || "3".equals(c.getString("type")) && !times.isEmpty()) continue;
                rows.add(row("class_name", stu.get("class_name"), "seat_no", stu.get("seat_no"), "student_name", stu.get("student_name"),
                        "punchCardDt", times.isEmpty() ? "" : times.get(0)));
            }
            return Store.table(req, rows);
        });
    }

    static final String[] STATES = {"", "正常", "迟到", "早退", "旷课", "事假", "病假", "销假"};

    static String stateCode(String state) {
        for (int i = 1; i < STATES.length; i++) if (STATES[i].equals(state)) return String.valueOf(i);
        return "0";
    }

    static List<String> punches(Store st, JSONObject stu, String place, String from, String to) {
        List<String> out = new ArrayList<>();
        for (JSONObject p : st.rows("punch_cards"))
            if (Store.same(p.get("student_id"), stu.get("student_id")) && place.equals(p.getString("place"))
                    && between(punchDt(p), from, to)) out.add(punchDt(p));
        return out;
    }

    /** Roll calls of the cond's grade (grade_no) between begin_date and end_date (days, or day and time). */
    static List<JSONObject> rollCalls(Store st, JSONObject req, JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        List<String> classIds = new ArrayList<>();
        for (JSONObject k : st.rows("classes")) {
            JSONObject g = st.first("grades", "grade_id", k.get("grade_id"));
            if (blank0(c.get("grade_no")) || Store.same(k.get("grade_id"), c.get("grade_no")) || g != null && Store.same(g.get("grade_no"), c.get("grade_no")))
                classIds.add(k.getString("class_id"));
        }
        String from = c.getString("begin_date"), to = c.getString("end_date");
        if (to != null && to.length() == 10) to += " 23:59:59";
        for (JSONObject r : st.rows("roll_call"))
            if (classIds.contains(r.getString("class_id")) && between(r.getString("attend_class_dt"), from, to)) out.add(r);
        return out;
    }

    // ---- routine evaluations and moral education (kaoping, deyu) ----
    // The items, scores and records are the oa part's (bangui, bangui_detail, eva_detail, and its get_bangui,
    // get_bangui_detail, upload_eva_data_m, get_eva_gather_item). Here: what these screens read besides.
    static void evaluations(Store s) {
        // an exam's sessions as the oa part keeps them, also under the name the exam-duty screens read (course_name)
        s.command("get_exam_time_list", (req, st) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : st.find("exam_times", t -> Store.same(t.get("exam_invigilate_id"), Store.cond(req).get("exam_invigilate_id"))))
                rows.add(with(t, "course_name", t.get("exam_time_name")));
            return OaCommands.fixed(req, rows, "exam_time_id", "exam_time_name", "exam_date", "exam_begin_time", "exam_end_time", "course_name");
        });
        // the demerit/merit totals (as the oa part counts them) with the teacher to tell in column 6: a grade's leader,
        // a class's head teacher (also for its students)
        s.command("get_eva_gather", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject r : OaCommands.evaDetail(st, OaCommands.rangeOnly(c))) {
                String[] g = OaCommands.group(st, r, c);
                if (g == null) continue;
                JSONObject lead = st.first("grade_leaders", "grade_id", r.get("grade_id"));
                String teacher = "1".equals(c.getString("gather_type")) ? (lead == null ? "" : lead.getString("user_id")) : r.getString("head_teacher_id");
                JSONObject t = groups.computeIfAbsent(g[0], k -> OaCommands.row("id", g[0], "name", g[1], "subcount", 0, "pluscount", 0,
                        "subscores", 0, "plusscores", 0, "teacher_id", teacher));
                int score = r.getIntValue("score");
                String who = r.getString("stu_no") + "/" + r.getString("class_id");
                OaCommands.count(t, score < 0 ? "subcount" : "pluscount", who);
                t.put(score < 0 ? "subscores" : "plusscores", t.getIntValue(score < 0 ? "subscores" : "plusscores") + score);
            }
            for (JSONObject t : groups.values()) {
                t.put("subcount", t.containsKey("_subcount") ? ((List<?>) t.remove("_subcount")).size() : 0);
                t.put("pluscount", t.containsKey("_pluscount") ? ((List<?>) t.remove("_pluscount")).size() : 0);
            }
            return OaCommands.fixed(req, new ArrayList<>(groups.values()), "id", "name", "subcount", "pluscount", "subscores", "plusscores", "teacher_id");
        });
        // the records of a student (eva_object 1, stu_no) or a class (class_id), as the oa part gives them
        s.command("get_eva_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<String> cols = Store.columns(req);
            if (cols.isEmpty()) cols = new ArrayList<>(java.util.Arrays.asList("grade_name", "class_name", "stu_no", "stu_name", "dsp_name",
                    "eva_date", "score", "eva_user_name", "student_id", "student_name"));
            if (!cols.contains("eva_id")) cols.add("eva_id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : OaCommands.evaDetail(st, c)) {
                if (CoreCommands.blank(c.get("eva_object")) && !blank0(c.get("class_id")) && !Store.same(r.get("class_id"), c.get("class_id"))) continue;
                JSONObject stu = CoreCommands.blank(r.get("stu_no")) ? null : st.first("students", "school_no", r.get("stu_no"));
                rows.add(with(r, "student_id", stu == null ? "" : stu.get("student_id"), "student_name", r.get("stu_name")));
            }
            return OaCommands.fixed(req, rows, cols.toArray(new String[0]));
        });
        // a teacher deletes a record of their own
        s.command("del_Eva_Data_m", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject r = st.first("eva_detail", "eva_id", c.get("eva_id"));
            if (r == null) return Store.error(1, "记录不存在");
            if (!CoreCommands.blank(c.get("eva_user_id")) && r.get("eva_user") != null && !Store.same(r.get("eva_user"), c.get("eva_user_id")))
                return Store.error(1, "只能删除本人的考评记录");
            st.delete("eva_detail", "eva_id", c.get("eva_id"));
            return Store.ok();
        });
    }

    static void moral(Store s) {
        // the oa part's item categories for students (cond object 1) or classes (3), as the pickers ask by "object"
        s.command("get_bangui", (req, st) -> {
            Object object = Store.cond(req).get("object");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : st.rows("bangui"))
                if (CoreCommands.blank(object) || Store.same(b.get("Object"), object))
                    rows.add(with(CoreCommands.pick(b, "id", "title", "Object"), "count",
                            String.valueOf(st.find("bangui_detail", x -> Store.same(x.get("bangui_id"), b.get("id"))).size())));
            return Store.table(req, rows);
        });
        // a class-competition photo: kept, its id handed back for the score that follows (its save_path)
        s.command("save_dy_file", (req, st) -> {
            JSONArray path = StubServer.uploads(st, req, "dy");
            JSONObject r = st.insert("dy_files", "id", row("teacher_id", Store.cond(req).get("teacher_id"), "path", path.isEmpty() ? "" : path.get(0),
                    "time", CoreCommands.now("yyyy-MM-dd HH:mm:ss")));
            JSONObject o = Store.ok();
            o.put("last_insert_id", r.get("id"));
            return o;
        });
    }

    // ---- scores (score, sanlv): the exams and scores are the chengji part's stu_exams and stu_scores ----
    static void scores(Store s) {
        // one exam's scores of a class: a row per student with a column per course (named by its id), the total and
        // the ranks, and the course names and scores as quoted lists ending with the total
        s.command("get_class_exams_score", (req, st) -> {
            JSONObject c = Store.cond(req);
            Object exam = c.get("stu_exam_id");
            List<String> courses = new ArrayList<>();
            Map<String, Map<String, String>> byStudent = new LinkedHashMap<>();
            Map<String, Double> totals = new LinkedHashMap<>();
            for (JSONObject x : st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), exam))) {
                if (!courses.contains(x.getString("course_id"))) courses.add(x.getString("course_id"));
                byStudent.computeIfAbsent(x.getString("student_id"), k -> new LinkedHashMap<>()).put(x.getString("course_id"), x.getString("score"));
                totals.merge(x.getString("student_id"), CoreCommands.blank(x.get("score")) ? 0 : x.getDoubleValue("score"), Double::sum);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (String sid : byStudent.keySet()) {
                List<JSONObject> l = CoreCommands.students(st, withCond(req, row("student_id", sid)));
                if (l.isEmpty()) continue;
                JSONObject stu = l.get(0);
                int classRank = 1, gradeRank = 1;
                for (Map.Entry<String, Double> t : totals.entrySet()) {
                    if (t.getValue() <= totals.get(sid)) continue;
                    JSONObject o = st.first("students", "student_id", t.getKey());
                    gradeRank++;
                    if (o != null && Store.same(o.get("class_id"), stu.get("class_id"))) classRank++;
                }
                if (!Store.same(stu.get("class_id"), c.get("class_id"))) continue;
                JSONObject r = row("grade_id", stu.get("grade_id"), "stu_exam_id", exam, "grade_student_id", sid,
                        "class_name", stu.get("class_name"), "class_no", stu.get("class_no"), "school_no", stu.get("school_no"),
                        "seat_no", stu.get("seat_no"), "student_name", stu.get("student_name"), "student_id", sid, "sex", stu.get("sex"));
                JSONArray names = new JSONArray(), scores = new JSONArray();
                for (String course : courses) {
                    JSONObject k = st.first("courses", "course_id", course);
                    String v = byStudent.get(sid).get(course);
                    r.put(course, v == null ? "" : v);
                    names.add(k == null ? course : k.getString("course_name"));
                    scores.add(v == null ? "" : v);
                }
                String total = String.valueOf(Math.round(totals.get(sid)));
                names.add("总分");
                scores.add(total);
                r.putAll(row("total_score", total, "class_rank", classRank, "grade_rank", gradeRank,
                        "course_name", names.toJSONString(), "score", scores.toJSONString(), "notice", "", "position_percent", ""));
                rows.add(r);
            }
            rows.sort((a, b) -> a.getIntValue("class_rank") - b.getIntValue("class_rank"));
            return Store.table(req, rows);
        });
        // the score messages of a class's exam: those sent and those not (yet) sent
        s.command("check_sms_status", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray sent = new JSONArray(), unsent = new JSONArray();
            for (JSONObject m : where(st, "score_sms", c, "class_id", "stu_exam_id")) {
                JSONObject stu = st.first("students", "student_id", m.get("student_id"));
                JSONObject o = row("id", m.get("id"), "grade_student_id", m.get("student_id"), "student_id", m.get("student_id"),
                        "student_name", stu == null ? "" : stu.get("student_name"), "sms_content", m.get("sms_content"));
                ("1".equals(m.getString("status")) ? sent : unsent).add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("have_send", row("have_send_count", String.valueOf(sent.size()), "students", sent));
            data.put("no_have_send", row("no_have_send_count", String.valueOf(unsent.size()), "students", unsent));
            JSONObject o = Store.ok();
            o.put("data", data);
            return o;
        });
        // a score message to a student's parents: it goes out when the student has a guardian's mobile and the text is not empty
        s.command("send_class_sms", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject o = Store.ok();
            String error = null;
            JSONObject stu = st.first("students", "student_id", c.get("student_id"));
            if (stu == null) error = "学生不存在";
            else if (CoreCommands.blank(c.get("sms_content"))) error = "短信内容不能为空";
            else if (st.first("guardians", "student_id", c.get("student_id")) == null) error = "该学生没有家长手机号";
            List<JSONObject> old = st.find("score_sms", m -> Store.same(m.get("student_id"), c.get("student_id"))
                    && Store.same(m.get("stu_exam_id"), c.get("stu_exam_id")));
            JSONObject m = old.isEmpty() ? st.insert("score_sms", "id", row("stu_exam_id", c.get("stu_exam_id"), "class_id", c.get("class_id"),
                    "student_id", c.get("student_id"))) : old.get(0);
            m.put("sms_content", c.get("sms_content"));
            m.put("status", error == null ? "1" : "0");
            m.put("teacher_name", c.get("teacher_name"));
            o.put("msm_code", error == null ? "0" : "1");
            o.put("msm_error", error == null ? "" : error);
            o.put("msg", error == null ? "发送成功" : error);
            if (error != null) o.put("code", 1);
            return o;
        });
        // module exams of a grade, and their scores (必修/选修Ⅰ kind 1, 选修Ⅱ kind 2); tag "filter": only the absent (200) or under 60
        s.command("get_module_exam_list", (req, st) -> Store.table(req, where(st, "module_exams", Store.cond(req), "grade_id")));
        s.command("get_BiXiu_XuanXiu1_module_score", (req, st) -> Store.table(req, moduleScores(st, req, "1")));
        s.command("get_XuanXiu2_module_score", (req, st) -> Store.table(req, moduleScores(st, req, "2")));
    }

    static List<JSONObject> moduleScores(Store st, JSONObject req, String kind) {
        JSONObject c = Store.cond(req);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : where(st, "module_scores", c, "module_exam_list_id")) {
            if (!kind.equals(m.getString("module_kind"))) continue;
            JSONObject stu = st.first("students", "student_id", m.get("student_id"));
            JSONObject k = stu == null ? null : st.first("classes", "class_id", stu.get("class_id"));
            if (k == null || !blank0(c.get("grade_id")) && !Store.same(k.get("grade_id"), c.get("grade_id"))) continue;
            double v = CoreCommands.blank(m.get("module_score")) ? 0 : m.getDoubleValue("module_score");
            if ("filter".equals(c.getString("tag")) && v >= 60 && v != 200) continue;
            rows.add(row("student_name", stu.get("student_name"), "seat_no", stu.get("seat_no"), "module_name", m.get("module_name"),
                    "module_score", m.get("module_score")));
        }
        return rows;
    }

    // ---- teaching evaluation (evaluation) ----
    /** The classes of an evaluation whose teacher is the request's user (cond user_id). */
    static List<JSONObject> evaClasses(Store st, JSONObject c, Object process) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : st.rows("teaching_eva_class"))
            if ((process == null || Store.same(r.get("process_id"), process)) && Store.same(r.get("user_id"), c.get("user_id"))) out.add(r);
        return out;
    }

    static String percent(int n, int total) {
        return total == 0 ? "0" : String.valueOf(Math.round(n * 1000.0 / total) / 10.0);
    }

    static void teaching(Store s) {
        // the evaluations of the user's classes: by kind with their counts (the management screen names its type), or
        // each with its classes
        s.command("teaching_evaluation_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject o = Store.ok();
            JSONArray list = new JSONArray(), sub = new JSONArray(), obj = new JSONArray();
            for (JSONObject e : st.rows("teaching_eva")) {
                List<JSONObject> mine = evaClasses(st, c, e.get("process_id"));
                if (mine.isEmpty()) continue;
                JSONArray classes = new JSONArray();
                int counts = 0;
                for (JSONObject k : mine) {
                    JSONObject klass = classOf(st, k);
                    classes.add(row("class_name", klass.get("class_name"), "grade_id", klass.get("grade_id"), "class_id", klass.get("class_id")));
                    counts += k.getIntValue("counts");
                }
                list.add(with(CoreCommands.pick(e, "process_id", "surveyName", "AddDate", "school_year", "school_term"), "classes", classes));
                ("sub".equals(e.getString("kind")) ? sub : obj).add(row("process_id", e.get("process_id"), "surveyName", e.get("surveyName"), "counts", counts));
            }
            o.put("data", c.containsKey("type") ? row("sub", sub, "obj", obj) : list);
            return o;
        });
        // the classes of an evaluation with their form codes (FUCode, also the first one on top)
        s.command("teaching_evaluation_class", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject k : evaClasses(st, c, c.get("process_id"))) {
                JSONObject klass = classOf(st, k);
                rows.add(row("FUCode", k.get("FUCode"), "class_name", klass.get("class_name"), "class_id", k.get("class_id"), "counts", k.get("counts")));
            }
            JSONObject o = Store.table(req, rows);
            o.put("FUCode", rows.isEmpty() ? "0" : rows.get(0).get("FUCode"));
            return o;
        });
        // the objective items of a class's form (fucode, FUCode, or the class named in grade_id): each answer's
        // share in A–D and the counts in data_json; without a form, the classes' written feedback
        s.command("teaching_evaluation_objective", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> forms = evaClasses(st, c, c.get("process_id"));
            JSONObject form = null;
            for (JSONObject k : forms) {
                if (!CoreCommands.blank(c.get("grade_id")) && Store.same(k.get("class_id"), c.get("grade_id"))
                        || CoreCommands.blank(c.get("grade_id")) && (Store.same(k.get("FUCode"), c.get("fucode")) || Store.same(k.get("FUCode"), c.get("FUCode")))) {
                    form = k;
                    break;
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            if (form == null && CoreCommands.blank(c.get("fucode")) && CoreCommands.blank(c.get("FUCode")) && CoreCommands.blank(c.get("grade_id"))) {
                for (JSONObject k : forms)
                    for (JSONObject q : where(st, "teaching_eva_subjective", row("process_id", c.get("process_id"), "class_id", k.get("class_id")), "process_id", "class_id"))
                        rows.add(row("className", classOf(st, k).get("class_name"), "stu_feedback", String.join("；", q.getJSONArray("feedback").toJavaList(String.class))));
                return Store.table(req, rows);
            }
            if (form == null) return Store.table(req, rows);
            String className = classOf(st, form).getString("class_name");
            for (JSONObject item : where(st, "teaching_eva_item", c, "process_id")) {
                JSONObject a = null;
                for (JSONObject x : st.rows("teaching_eva_answer"))
                    if (Store.same(x.get("FUCode"), form.get("FUCode")) && Store.same(x.get("FICode"), item.get("FICode"))) a = x;
                int[] n = new int[4];
                String[] letters = {"A", "B", "C", "D"};
                for (int i = 0; i < 4; i++) n[i] = a == null ? 0 : a.getIntValue(letters[i]);
                int total = n[0] + n[1] + n[2] + n[3];
                String[] answers = item.getString("FDesc").split("\\s+");
                JSONArray data = new JSONArray();
                for (int i = 0; i < 4; i++) data.add(new JSONArray(java.util.Arrays.asList(letters[i], i < answers.length ? answers[i] : letters[i], n[i])));
                data.add(new JSONArray(java.util.Arrays.asList("T", "参评人数", total)));
                rows.add(with(item, "class_name", className, "A", percent(n[0], total), "B", percent(n[1], total), "C", percent(n[2], total),
                        "D", percent(n[3], total), "data_json", row("data", data).toJSONString(), "count", total));
            }
            return Store.table(req, rows);
        });
        // the written questions of a class and their answers
        s.command("teaching_evaluation_subjective", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject q : where(st, "teaching_eva_subjective", c, "process_id", "class_id"))
                rows.add(row("webEvaluateId", q.get("QID"), "className", classOf(st, q).get("class_name"), "feedback", q.getJSONArray("feedback").toJSONString(),
                        "Question", q.get("Question"), "QID", q.get("QID"), "rowno", q.get("rowno")));
            return Store.table(req, rows);
        });
    }

    // ---- homework ----
    static final String[] HOMEWORK = {"", "优", "良", "中", "差", "未交", "已交"};

    static String homeworkType(Object id) {
        try {
            return HOMEWORK[Integer.parseInt(String.valueOf(id))];
        } catch (Exception e) {
            return "";
        }
    }

    /** The homework records of the cond's teacher (user_id), class, course, student and grade (type_id), between two times. */
    static List<JSONObject> homeworkRecords(Store st, JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : where(st, "student_homework", c, "user_id", "class_id", "course_id", "student_id", "type_id"))
            if (between(r.getString("insert_time"), c.getString("begin_time"), c.getString("end_time"))) out.add(r);
        return out;
    }

    static void homework(Store s) {
        s.command("get_teacher_student_homework", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : homeworkRecords(st, c)) {
                JSONObject stu = st.first("students", "student_id", r.get("student_id"));
                JSONObject course = st.first("courses", "course_id", r.get("course_id"));
                int times = 0;
                for (JSONObject x : homeworkRecords(st, row("student_id", r.get("student_id"), "course_id", r.get("course_id"), "type_id", r.get("type_id"),
                        "begin_time", c.get("begin_time"), "end_time", c.get("end_time")))) times++;
                rows.add(with(r, "worke_time", r.getString("insert_time").substring(0, 10), "type_name", homeworkType(r.get("type_id")),
                        "course_name", course == null ? "" : course.get("course_name"), "c", times,
                        "student_name", stu == null ? "" : stu.get("student_name"), "school_no", stu == null ? "" : stu.get("school_no")));
            }
            return Store.table(req, rows);
        });
        // the days and courses a teacher recorded homework in a class
        s.command("get_student_homework_time_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, JSONObject> days = new LinkedHashMap<>();
            for (JSONObject r : homeworkRecords(st, row("user_id", c.get("user_id"), "class_id", c.get("class_id"),
                    "begin_time", c.get("begin_time"), "end_time", c.get("end_time")))) {
                String day = r.getString("insert_time").substring(0, 10);
                JSONObject course = st.first("courses", "course_id", r.get("course_id"));
                days.putIfAbsent(day + r.get("course_id"), row("course_name", course == null ? "" : course.get("course_name"), "time", day,
                        "course_id", r.get("course_id")));
            }
            List<JSONObject> rows = new ArrayList<>(days.values());
            rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
            return Store.table(req, rows);
        });
        // the homework of students (one, or several "id,id") in a course on a day: its grade (type_id 1–6), replacing an
        // earlier one of that day
        s.command("add_student_homework_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            String[] ids = String.valueOf(c.get("student_id")).split(",");
            for (String id : ids) if (st.first("students", "student_id", id) == null) return Store.error(1, "请选择学生");
            if (homeworkType(c.get("type_id")).isEmpty()) return Store.error(1, "请选择作业情况");
            if (CoreCommands.blank(c.get("course_id"))) return Store.error(1, "请选择科目");
            String time = CoreCommands.blank(c.get("insert_time")) ? CoreCommands.now("yyyy-MM-dd HH:mm:ss") : c.getString("insert_time");
            next:
            for (String id : ids) {
                for (JSONObject r : st.rows("student_homework"))
                    if (Store.same(r.get("student_id"), id) && Store.same(r.get("course_id"), c.get("course_id"))
                            && r.getString("insert_time").startsWith(time.substring(0, 10))) {
                        r.put("type_id", c.get("type_id"));
                        r.put("remark", c.get("remark"));
                        continue next;
                    }
                st.insert("student_homework", "id", row("student_id", id, "class_id", c.get("class_id"), "course_id", c.get("course_id"),
                        "type_id", c.get("type_id"), "remark", c.get("remark"), "user_id", c.get("user_id"), "insert_time", time));
            }
            return Store.ok();
        });
        // the homework photos' upload: each file kept as a homework attachment; the path handed back for the message
        s.route("/upload1.php", (path, query, body) -> {
            Map<String, String> f = StubServer.form(body);
            String files = f.get("files");
            if (files == null || files.isEmpty()) return Store.error(1, "没有上传文件").toJSONString();
            Store st = StubServer.running().store;
            JSONObject r = st.insert("homework_files", "id", row("teacher_id", f.get("teacher_id"), "school_id", f.get("school_id"), "file", files,
                    "time", CoreCommands.now("yyyy-MM-dd HH:mm:ss")));
            JSONObject o = Store.ok();
            o.put("path", "homework\\/" + r.get("id") + "\\/" + files);
            return o.toJSONString();
        });
    }
}
