/*
 * Stand-in school server (not the real one): the commands of evaluations, attendance, exam duties, scores, moral education and homework.
 * Tables (seed.json "exam"): punch_cards (a student's card at the classroom or the school gate: place, days_ago, time),
 * exam_invigilate (exams), exam_time (an exam's sessions), exam_invigilator (who watches which room in a session),
 * exam_seats (a student's room and seat), eva_items (班规: the appraisal items), eva_item_details (their scores),
 * eva_detail (appraisal records, shared with the notice part), class_eva (class competition scores), stu_exams,
 * exam_scores, module_exams, module_scores, score_sms, teaching_eva (teaching evaluations), teaching_eva_class,
 * teaching_eva_objective, teaching_eva_subjective, homework, homework_detail; "roll_call" (class attendance) is the
 * notice part's, "guardians" and the school's classes and students are core's.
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
        examDuties(s);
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

    // ---- exam duties (kaowu) ----
    static void examDuties(Store s) {
        s.command("get_exam_invigilate_list", (req, st) -> Store.table(req, st.rows("exam_invigilate")));
        s.command("get_exam_time_list", (req, st) -> Store.table(req, where(st, "exam_time", Store.cond(req), "exam_invigilate_id")));
        // who watches which room: all of an exam's sessions (exam_time_id "0") or one; one teacher's (user_id) or all
        s.command("get_exam_invigilator_layout", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : where(st, "exam_invigilator", c, "exam_invigilate_id", "exam_time_id", "user_id")) {
                JSONObject t = st.first("exam_time", "exam_time_id", r.get("exam_time_id"));
                JSONObject u = st.first("users", "user_id", r.get("user_id"));
                rows.add(with(r, "teacher_name", u == null ? "" : u.get("name"), "course_name", t.get("course_name"),
                        "exam_date", t.get("exam_date"), "exam_begin_time", t.get("exam_begin_time"), "exam_end_time", t.get("exam_end_time")));
            }
            return Store.table(req, rows);
        });
        // a student's (school_no) rooms and seats
        s.command("get_seat_layout_kaoshi_stu", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject stu : CoreCommands.students(st, withCond(req, CoreCommands.pick(c, "school_no")))) {
                if (CoreCommands.blank(c.get("school_no"))) break;
                for (JSONObject seat : st.find("exam_seats", x -> Store.same(x.get("student_id"), stu.get("student_id"))))
                    rows.add(with(seat, "student_id", stu.get("student_id"), "school_no", stu.get("school_no"),
                            "student_name", stu.get("student_name"), "class_name", stu.get("class_name")));
            }
            return Store.table(req, rows);
        });
    }

    static void evaluations(Store s) {
    }

    static void moral(Store s) {
    }

    static void scores(Store s) {
    }

    static void teaching(Store s) {
    }

    static void homework(Store s) {
    }
}
