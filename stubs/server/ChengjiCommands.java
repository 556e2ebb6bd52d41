/*
 * Stand-in school server (not the real one): the commands of scores, exams and student records.
 * Exams, scores, analyses, score SMS, record options and the students' extended records are in
 * seed.json's "chengji" section; classes, students, guardians and teachers are core's.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChengjiCommands {
    /** The fields of a student's record (get_new_student_info) that the record screens read. */
    static final String[] RECORD = {"school_no", "account_id", "student_name", "used_name", "sex", "name_pinyin", "class_name",
            "seat_no", "enter_school_way", "stu_source_name", "political_status", "country", "nation_name", "birth_place",
            "idcard_type_name", "IDCard", "birth_day", "police_country", "police_city", "domicile_place", "police_station",
            "community", "is_only_child", "is_stay_at_home_children", "gatqw", "is_need_apply_funding", "is_enjoy_a_help",
            "is_orphan", "is_martyr_or_give_special_children", "is_migrant_workers_children", "idcard_valid_period",
            "low_income_idcard", "low_income_card_type", "difficulty_level", "present_addr", "mailing_addr", "home_addr",
            "postcode", "home_page_addr", "enter_school_time", "school_name", "sign_up_no", "mid_term_score", "tel_num", "email",
            "wechat", "qq", "is_live_at_school", "go_school_distance", "go_school_way", "health_state", "disease_history",
            "disability_type", "blood_type", "speciality", "reg_finish", "library_card_no", "wisdomID", "two_dimensional_code"};
    /** An edit's "<field>_id" names an option of this tag; the record keeps its title under "<field>". */
    static final Map<String, String> OPTION_OF = new LinkedHashMap<>();
    static {
        OPTION_OF.put("go_school_way_id", "sxxfs");
        OPTION_OF.put("health_state_id", "jkzk");
        OPTION_OF.put("disability_type_id", "cjlx");
        OPTION_OF.put("blood_type_id", "xx");
    }
    /** A guardian's keys in edit_students_info and their columns in the guardians table. */
    static final Map<String, String> GUARDIAN_OF = new LinkedHashMap<>();
    static {
        GUARDIAN_OF.put("name", "guardian_name");
        GUARDIAN_OF.put("title", "relation");
        GUARDIAN_OF.put("contact_tel", "mobile_number");
    }

    static void register(Store s) {
        // ---- the legacy score screens: exams, one student's or one class's scores, pass rates ----
        s.command("get_stu_exams", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : exams(st, req)) {
                if (!CoreCommands.blank0(c.get("grade_no")) && !sameGrade(st, e, c.get("grade_no"))) continue;
                if (!CoreCommands.blank0(c.get("class_id")) && !ids(e.getString("class_id_list")).contains(c.getString("class_id"))) continue;
                JSONObject r = new JSONObject(true);
                r.putAll(e);
                r.put("grade_name", gradeName(st, e));
                r.put("hasScore", st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), e.get("stu_exam_id")) && !CoreCommands.blank(x.get("score"))).isEmpty() ? "0" : "1");
                rows.add(r);
            }
            return wide(req, rows);
        });
        s.command("get_stu_scores", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            if (!CoreCommands.blank(c.get("stu_id"))) {
                // one student (by school number): the total first (its ranks; the student's score screen reads them from
                // there), then a row per course of the exam
                JSONObject stu = st.first("students", "school_no", c.get("stu_id"));
                if (stu != null && !st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), c.get("exam_id")) && Store.same(x.get("student_id"), stu.get("student_id"))).isEmpty())
                    rows.add(totalRow(st, c.get("exam_id"), stu));
                if (stu != null)
                    for (JSONObject x : st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), c.get("exam_id")) && Store.same(x.get("student_id"), stu.get("student_id"))))
                        rows.add(scoreRow(st, x));
            } else {
                // one class: a row per student in the course (every course when none is given), best first
                for (JSONObject x : st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), c.get("exam_id"))
                        && (CoreCommands.blank0(c.get("course_id")) || Store.same(x.get("course_id"), c.get("course_id"))))) {
                    JSONObject stu = st.first("students", "student_id", x.get("student_id"));
                    if (stu != null && Store.same(stu.get("class_id"), c.get("class_id"))) rows.add(scoreRow(st, x));
                }
                rows.sort((a, b) -> a.getIntValue("class_rank") - b.getIntValue("class_rank"));
            }
            return wide(req, rows);
        });
        s.command("get_stu_sanlv", (req, st) -> {
            // the pass rates of an exam, a row per class and course, in the order of the screen's titles; SanLvTuBiao's
            // own request= (no time or sign) reads each class's 正常生 figures, its 寄读生 figures (the seed has none) and
            // the class id, with the rates as fractions (its chart's axis runs 0–1)
            JSONObject c = Store.cond(req);
            boolean tuBiao = req.containsKey("_unsigned");
            Map<String, List<Double>> groups = new LinkedHashMap<>();
            for (JSONObject x : st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), c.get("exam_id")) && !CoreCommands.blank(x.get("score")))) {
                JSONObject stu = st.first("students", "student_id", x.get("student_id"));
                if (stu == null) continue;
                if (!CoreCommands.blank0(c.get("class_id")) && !Store.same(stu.get("class_id"), c.get("class_id"))) continue;
                if (!CoreCommands.blank0(c.get("course_id")) && !Store.same(x.get("course_id"), c.get("course_id"))) continue;
                groups.computeIfAbsent(stu.getString("class_id") + "/" + x.getString("course_id"), k -> new ArrayList<>()).add(x.getDouble("score"));
            }
            JSONObject exam = st.first("stu_exams", "stu_exam_id", c.get("exam_id"));
            double full = exam == null ? 100 : exam.getDoubleValue("full_score");
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, List<Double>> g : groups.entrySet()) {
                String[] k = g.getKey().split("/");
                JSONObject klass = st.first("classes", "class_id", k[0]);
                JSONObject course = st.first("courses", "course_id", k[1]);
                JSONObject teacher = null;
                for (JSONObject tc : CoreCommands.term(st, req, "teacher_classes"))
                    if (Store.same(tc.get("class_id"), k[0]) && Store.same(tc.get("course_id"), k[1])) teacher = st.first("users", "user_id", tc.get("user_id"));
                List<Double> v = g.getValue();
                int n = v.size(), good = 0, pass = 0, poor = 0;
                double sum = 0;
                for (double d : v) {
                    sum += d;
                    if (d >= full * 0.8) good++;
                    if (d >= full * 0.6) pass++;
                    if (d < full * 0.4) poor++;
                }
                JSONObject r = new JSONObject(true);
                r.put("class_name", klass == null ? "" : klass.get("class_name"));
                r.put("course_name", course == null ? "" : course.get("course_name"));
                r.put("teacher_name", teacher == null ? "" : teacher.get("name"));
                // the class's rate screen (SanLvChaXun), which asks with no data at all, has no student-type column
                if (req.containsKey("data") && !tuBiao) r.put("stu_type", "全体");
                r.put("ref_count", n);
                r.put("average", fmt(sum / n));
                r.put("excellent_count", good);
                r.put("excellent_rate", tuBiao ? rate(good, n) : pct(good, n));
                r.put("pass_count", pass);
                r.put("pass_rate", tuBiao ? rate(pass, n) : pct(pass, n));
                r.put("poor_count", poor);
                r.put("poor_rate", tuBiao ? rate(poor, n) : pct(poor, n));
                if (tuBiao) {
                    for (String f : new String[]{"ref_count", "average", "excellent_count", "excellent_rate", "pass_count", "pass_rate", "poor_count", "poor_rate"})
                        r.put("boarder_" + f, 0);
                    r.put("class_id", k[0]);
                }
                rows.add(r);
            }
            return Store.table(req, rows);
        });

        // ---- exam score entry and publishing ----
        s.command("get_exam_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray data = new JSONArray();
            for (JSONObject e : exams(st, req)) {
                if (!CoreCommands.blank(c.get("user_id")) && !Store.same(e.get("user_id"), c.get("user_id")) && !ids(e.getString("user_ids")).contains(c.getString("user_id"))) continue;
                JSONObject r = new JSONObject(true);
                r.putAll(e);
                r.put("course_name", courseName(st, e.get("course_id")));
                r.put("grade_name", gradeName(st, e));
                // the exam's state: one whose scores are published can no longer be edited or deleted
                JSONObject a = analysis(st, e.get("stu_exam_id"), e.get("course_id"));
                r.put("remark", a != null && Store.same(a.get("published"), "1") ? "已发布" : "未完成");
                JSONArray classes = new JSONArray();
                for (String id : ids(e.getString("class_id_list"))) {
                    JSONObject k = st.first("classes", "class_id", id);
                    if (k == null) continue;
                    JSONObject b = CoreCommands.pick(k, "class_id", "class_name");
                    // the class's grade record (class_grade_id): the entry and release screens send it as grade_id
                    b.put("grade_id", k.get("class_id"));
                    b.put("status", entered(st, e, id) ? "1" : "0");
                    classes.add(b);
                }
                r.put("classes", classes);
                JSONArray teachers = new JSONArray();
                for (String id : ids(e.getString("user_ids"))) {
                    JSONObject u = st.first("users", "user_id", id);
                    if (u == null) continue;
                    JSONObject t = new JSONObject(true);
                    t.put("teacher_name", u.get("name"));
                    t.put("user_id", u.get("user_id"));
                    teachers.add(t);
                }
                r.put("teachers", teachers);
                data.add(r);
            }
            if (data.isEmpty()) return Store.error(1, "暂无考试，请先创建考试");
            return withData(data);
        });
        s.command("get_exam_teacher_course", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray data = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject tc : CoreCommands.term(st, req, "teacher_classes")) {
                JSONObject u = st.first("users", "user_id", tc.get("user_id"));
                if (u == null || !Store.same(u.get("teacher_id"), c.get("teacher_id")) || seen.contains(tc.getString("course_id"))) continue;
                seen.add(tc.getString("course_id"));
                JSONObject r = new JSONObject(true);
                r.put("course_id", tc.get("course_id"));
                r.put("course_name", courseName(st, tc.get("course_id")));
                data.add(r);
            }
            return withData(data);
        });
        s.command("add_exam", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject bad = examError(st, c);
            if (bad != null) return bad;
            JSONObject r = new JSONObject(true);
            r.putAll(c);
            r.put("stu_exam_no", String.valueOf(st.rows("stu_exams").size() + 1));
            st.insert("stu_exams", "stu_exam_id", r);
            return msg("考试创建成功");
        });
        s.command("edit_exam", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (st.first("stu_exams", "stu_exam_id", c.get("stu_exam_id")) == null) return Store.error(1, "考试不存在");
            JSONObject bad = examError(st, c);
            if (bad != null) return bad;
            st.update("stu_exams", "stu_exam_id", c.get("stu_exam_id"), c);
            return msg("考试修改成功");
        });
        s.command("delete_exam", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (st.delete("stu_exams", "stu_exam_id", c.get("stu_exam_id")) == 0) return Store.error(1, "考试不存在");
            st.delete("stu_scores", "stu_exam_id", c.get("stu_exam_id"));
            st.delete("exam_analyses", "stu_exam_id", c.get("stu_exam_id"));
            return msg("删除成功");
        });
        s.command("get_stu_ability_score", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject e = st.first("stu_exams", "stu_exam_id", c.get("stu_exam_id"));
            if (e == null) return Store.error(1, "考试不存在");
            JSONArray data = new JSONArray();
            for (JSONObject stu : examStudents(st, e, c.getString("grade_id"))) {
                JSONObject x = score(st, e.get("stu_exam_id"), c.get("course_id"), stu.get("student_id"));
                JSONObject r = CoreCommands.pick(stu, "student_id", "student_name", "seat_no", "school_no");
                r.put("grade_student_id", stu.get("student_id"));
                r.put("stu_ability_score_id", x == null ? "" : e.get("stu_exam_id") + "-" + stu.get("student_id"));
                r.put("grade_id", c.get("grade_id"));
                r.put("score", x == null ? "" : x.get("score"));
                r.put("score_type", x == null ? "" : x.get("score_type"));
                r.put("remark", x == null ? "" : x.get("remark"));
                r.put("last_update_time", x == null ? "" : x.get("last_update_time"));
                r.put("assist_score", "");
                data.add(r);
            }
            return withData(data);
        });
        s.command("edit_stu_score", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject e = st.first("stu_exams", "stu_exam_id", c.get("stu_exam_id"));
            if (e == null) return Store.error(1, "考试不存在");
            String v = c.getString("score") == null ? "" : c.getString("score").trim();
            if (!v.isEmpty()) {
                double d;
                try {
                    d = Double.parseDouble(v);
                } catch (NumberFormatException ex) {
                    return Store.error(1, "成绩格式不正确");
                }
                if (d < 0 || d > e.getDoubleValue("full_score")) return Store.error(1, "成绩应在0到满分" + e.getString("full_score") + "之间");
            }
            JSONObject x = score(st, c.get("stu_exam_id"), c.get("course_id"), c.get("grade_student_id"));
            if (x == null) {
                x = new JSONObject(true);
                x.put("stu_exam_id", c.get("stu_exam_id"));
                x.put("course_id", c.get("course_id"));
                x.put("student_id", c.get("grade_student_id"));
                x.put("comment", "");
                x.put("parent_visible", "1");
                x = st.insert("stu_scores", null, x);
            }
            x.put("score", v);
            x.put("score_type", c.get("score_type"));
            x.put("remark", c.get("remark"));
            x.put("last_update_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
            return msg("保存成功");
        });
        s.command("check_publish", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject a = analysis(st, c.get("stu_exam_id"), c.get("course_id"));
            JSONObject o = Store.ok();
            o.put("status", a != null && Store.same(a.get("published"), "1") ? "1" : "0");
            return o;
        });
        s.command("get_ability_score_range", (req, st) -> {
            JSONArray data = new JSONArray();
            for (JSONObject r : st.rows("score_ranges")) data.add(CoreCommands.pick(r, "range_id", "title"));
            return withData(data);
        });
        s.command("get_score_analyse", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject e = st.first("stu_exams", "stu_exam_id", c.get("stu_exam_id"));
            if (e == null) return Store.error(1, "考试不存在");
            double high, good, pass, full = e.getDoubleValue("full_score");
            try {
                high = Double.parseDouble(c.getString("high_score"));
                good = Double.parseDouble(c.getString("excellent_score"));
                pass = Double.parseDouble(c.getString("pass_score"));
            } catch (Exception ex) {
                return Store.error(1, "请填写高分、优秀和及格分数线");
            }
            if (high > full || good > high || pass > good) return Store.error(1, "分数线应满足 及格≤优秀≤高分≤满分");
            List<Double> v = new ArrayList<>();
            for (JSONObject stu : examStudents(st, e, c.getString("grade_id"))) {
                JSONObject x = score(st, e.get("stu_exam_id"), c.get("course_id"), stu.get("student_id"));
                if (x != null && !CoreCommands.blank(x.get("score"))) v.add(x.getDouble("score"));
            }
            if (v.isEmpty()) return Store.error(1, "暂无成绩，请先录入成绩");
            double sum = 0;
            int h = 0, g = 0, p = 0;
            for (double d : v) {
                sum += d;
                if (d >= high) h++;
                if (d >= good) g++;
                if (d >= pass) p++;
            }
            JSONObject r = new JSONObject(true);
            r.put("参考人数", String.valueOf(v.size()));
            r.put("最高分", fmt(Collections.max(v)));
            r.put("最低分", fmt(Collections.min(v)));
            r.put("平均分", fmt(sum / v.size()));
            r.put("高分率", pct(h, v.size()));
            r.put("优秀率", pct(g, v.size()));
            r.put("及格率", pct(p, v.size()));
            for (String id : ids(c.getString("range_ids"))) {
                JSONObject range = st.first("score_ranges", "range_id", id);
                if (range == null) continue;
                int n = 0;
                for (double d : v) if (d * 100 / full >= range.getDoubleValue("low") && d * 100 / full < range.getDoubleValue("high")) n++;
                r.put(range.getString("title"), n + "人");
            }
            StringBuilder text = new StringBuilder();
            for (String k : r.keySet()) text.append(text.length() == 0 ? "" : "，").append(k).append(r.get(k));
            JSONObject a = analysis(st, c.get("stu_exam_id"), c.get("course_id"));
            if (a == null) {
                a = new JSONObject(true);
                a.put("stu_exam_id", c.get("stu_exam_id"));
                a.put("course_id", c.get("course_id"));
                a.put("published", "0");
                a = st.insert("exam_analyses", null, a);
            }
            a.put("analyse", text.toString());
            JSONArray data = new JSONArray();
            data.add(r);
            return withData(data);
        });
        s.command("publish_stu_score", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (st.first("stu_exams", "stu_exam_id", c.get("stu_exam_id")) == null) return Store.error(1, "考试不存在");
            JSONObject a = analysis(st, c.get("stu_exam_id"), c.get("course_id"));
            if (a == null) {
                a = new JSONObject(true);
                a.put("stu_exam_id", c.get("stu_exam_id"));
                a.put("course_id", c.get("course_id"));
                a.put("analyse", "");
                a = st.insert("exam_analyses", null, a);
            }
            a.put("published", "1");
            a.put("publish_user_id", c.get("oper_user_id"));
            return msg("成绩发布成功");
        });
        s.command("get_score_paiming_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject e = st.first("stu_exams", "stu_exam_id", c.get("stu_exam_id"));
            if (e == null) return Store.error(1, "考试不存在");
            JSONObject a = analysis(st, c.get("stu_exam_id"), c.get("course_id"));
            JSONArray data = new JSONArray();
            for (JSONObject r : rankList(st, e, c)) data.add(r);
            JSONObject o = withData(data);
            o.put("analyse", a == null || a.get("analyse") == null ? "" : a.get("analyse"));
            return o;
        });
        s.command("set_parent_visible", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject x = score(st, c.get("stu_exam_id"), c.get("course_id"), c.get("grade_student_id"));
            if (x == null) return Store.error(1, "该学生无成绩");
            x.put("parent_visible", c.get("parent_visible"));
            return Store.ok();
        });
        s.command("teacher_Leaving_comment", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject x = score(st, c.get("stu_exam_id"), c.get("course_id"), c.get("grade_student_id"));
            if (x == null) return Store.error(1, "该学生无成绩");
            if (CoreCommands.blank(c.get("comment"))) return Store.error(1, "留言不能为空");
            x.put("comment", c.get("comment"));
            return msg("留言成功");
        });
        s.command("send_stu_score_sms", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject e = st.first("stu_exams", "stu_exam_id", c.get("stu_exam_id"));
            if (e == null) return Store.error(1, "考试不存在");
            int n = 0;
            for (JSONObject r : rankList(st, e, c)) {
                if ("0".equals(r.getString("isSMS")) || CoreCommands.blank(r.get("score"))) continue;
                JSONObject stu = st.first("students", "student_id", r.get("grade_student_id"));
                st.delete("exam_sms", "sms_key", e.get("stu_exam_id") + "/" + c.get("course_id") + "/" + stu.get("student_id"));
                JSONObject m = new JSONObject(true);
                m.put("sms_key", e.get("stu_exam_id") + "/" + c.get("course_id") + "/" + stu.get("student_id"));
                m.put("stu_exam_id", e.get("stu_exam_id"));
                m.put("course_id", c.get("course_id"));
                m.put("class_id", stu.get("class_id"));
                m.put("student_id", stu.get("student_id"));
                m.put("grade_student_id", stu.get("student_id"));
                m.put("student_name", stu.get("student_name"));
                m.put("sms_content", r.get("notice"));
                m.put("status", reachable(st, stu.get("student_id")) ? "成功" : "失败");
                st.insert("exam_sms", "id", m);
                n++;
            }
            if (n == 0) return Store.error(1, "没有可发送的成绩短信");
            return msg("已发送" + n + "条成绩短信");
        });
        s.command("get_send_stu_score_sms_status", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray data = new JSONArray();
            for (JSONObject m : st.find("exam_sms", m -> Store.same(m.get("stu_exam_id"), c.get("stu_exam_id")) && Store.same(m.get("class_id"), c.get("class_id"))))
                data.add(CoreCommands.pick(m, "id", "status", "student_id", "student_name", "sms_content", "grade_student_id"));
            return withData(data);
        });
        s.command("resend_exam_sms", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> ms = st.find("exam_sms", m -> Store.same(m.get("student_id"), c.get("student_id")) && Store.same(m.get("stu_exam_id"), c.get("stu_exam_id")));
            if (ms.isEmpty()) return Store.error(1, "没有该学生的成绩短信");
            if (!reachable(st, c.get("student_id"))) return Store.error(1, "该学生家长没有手机号码，发送失败");
            for (JSONObject m : ms) {
                m.put("status", "成功");
                if (!CoreCommands.blank(c.get("sms_comment"))) m.put("sms_content", c.get("sms_comment"));
            }
            return msg("重发成功");
        });

        // ---- student records ----
        s.command("getStudentsList", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<String> classes = ids(c.getString("class_id"));
            List<String> health = ids(c.getString("health_state_ids"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : CoreCommands.students(st, plain(req))) {
                if (!classes.isEmpty() && !classes.contains(r.getString("class_id"))) continue;
                JSONObject rec = record(st, r);
                if (!CoreCommands.blank(c.get("student_name")) && !r.getString("student_name").contains(c.getString("student_name"))) continue;
                if (!CoreCommands.blank(c.get("school_no")) && !r.getString("school_no").contains(c.getString("school_no"))) continue;
                if (!CoreCommands.blank(c.get("sex")) && !Store.same(sex(c.getString("sex")), r.get("sex"))) continue;
                // is_live_at_school: 0 day student, 1 boarding (a record without it is a day student)
                if (!CoreCommands.blank(c.get("is_live_at_school"))
                        && !Store.same(c.get("is_live_at_school"), CoreCommands.blank(rec.get("is_live_at_school")) ? "0" : rec.get("is_live_at_school"))) continue;
                if (!health.isEmpty() && !health.contains(optionValue(st, "jkzk", rec.getString("health_state")))) continue;
                rows.add(r);
            }
            return Store.table(req, rows);
        });
        s.command("get_health_state", (req, st) -> Store.table(req, st.rows("health_states")));
        s.command("get_class_exceptional_seat", (req, st) -> seats(st, req, Store.cond(req)));
        s.command("get_class_normal_seat", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray data = new JSONArray();
            Map<String, JSONObject> odd = exceptions(st, req, c.get("class_id"));
            for (JSONObject r : classStudents(st, req, c.get("class_id")))
                if (!odd.containsKey(r.getString("student_id"))) {
                    JSONObject d = CoreCommands.pick(r, "student_id", "seat_no", "student_name", "sex", "school_no", "class_name");
                    d.put("grade_student_id", r.get("student_id"));
                    data.add(d);
                }
            return withData(data);
        });
        s.command("edit_class_exceptional_seat", (req, st) -> {
            JSONObject c = Store.cond(req);
            String seat = c.getString("seat_no") == null ? "" : c.getString("seat_no").trim();
            if (!seat.matches("[0-9]+")) return Store.error(1, "请选择座号");
            JSONObject stu = st.first("students", "student_id", c.get("student_id"));
            if (stu == null) return Store.error(1, "学生不存在");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("seat_no", seat);
            st.update("students", "student_id", c.get("student_id"), f);
            return seats(st, req, c);
        });
        s.command("get_new_student_info", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject stu = null;
            for (JSONObject r : CoreCommands.students(st, plain(req))) if (Store.same(r.get("student_id"), c.get("student_id"))) stu = r;
            if (stu == null) return Store.error(1, "学生不存在");
            JSONObject rec = record(st, stu);
            JSONArray guardians = new JSONArray();
            for (JSONObject g : st.find("guardians", g -> Store.same(g.get("student_id"), c.get("student_id")))) {
                JSONObject r = new JSONObject(true);
                r.put("id", g.get("guardian_id"));
                r.put("name", g.get("guardian_name"));
                r.put("title", g.get("relation"));
                r.put("age", g.get("age") == null ? "" : g.get("age"));
                r.put("contact_tel", g.get("mobile_number"));
                for (String k : new String[]{"card_type", "card_no", "work_nature", "work_addr"}) r.put(k, g.get(k) == null ? "" : g.get(k));
                guardians.add(r);
            }
            rec.put("guardians", guardians);
            JSONArray body = new JSONArray();
            for (JSONObject b : st.find("student_body", b -> Store.same(b.get("student_id"), c.get("student_id"))))
                body.add(CoreCommands.pick(b, "school_year", "school_term", "left_vision", "right_vision", "height", "weight"));
            rec.put("eyes_height_weight", body);
            JSONArray results = new JSONArray();
            results.add(rec);
            JSONArray attachment = new JSONArray();
            for (JSONObject a : st.find("student_attachments", a -> Store.same(a.get("student_id"), c.get("student_id"))))
                attachment.add(CoreCommands.pick(a, "id", "picurl", "ATTACHMENT_ID", "type"));
            JSONObject o = Store.ok();
            o.put("picdir", st.base() + "/pics/student/");
            o.put("results", results);
            o.put("attachment", attachment);
            return o;
        });
        s.command("get_new_student_info_select", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray results = new JSONArray();
            for (JSONObject r : st.find("info_options", r -> Store.same(r.get("tag"), c.get("tag")))) results.add(CoreCommands.pick(r, "value", "title"));
            if (results.isEmpty()) return Store.error(1, "没有该类选项");
            JSONObject o = Store.ok();
            o.put("results", results);
            return o;
        });
        s.command("edit_students_info", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject stu = st.first("students", "student_id", c.get("student_id"));
            if (stu == null) return Store.error(1, "学生不存在");
            if (!CoreCommands.blank(c.get("contact_tel")) && !c.getString("contact_tel").matches("1[0-9]{10}")) return Store.error(1, "联系电话格式不正确");
            JSONObject gs = c.getJSONObject("guardians");
            if (gs != null) for (String n : gs.keySet())
                if (!CoreCommands.blank(gs.getJSONObject(n).get("contact_tel")) && !gs.getJSONObject(n).getString("contact_tel").matches("1[0-9]{10}")) return Store.error(1, "联系电话格式不正确");
            JSONObject rec = st.first("student_records", "student_id", c.get("student_id"));
            if (rec == null) {
                rec = new JSONObject(true);
                rec.put("student_id", c.get("student_id"));
                rec = st.insert("student_records", null, rec);
            }
            for (String k : c.keySet()) {
                if (Arrays.asList("student_id", "school_id", "school_year", "school_term", "grade_id", "class_id").contains(k)) continue;
                Object v = c.get(k);
                if (OPTION_OF.containsKey(k)) {
                    // an option left unpicked keeps the record's value
                    if (CoreCommands.blank(v)) continue;
                    JSONObject opt = null;
                    for (JSONObject r : st.find("info_options", r -> Store.same(r.get("tag"), OPTION_OF.get(k)) && Store.same(r.get("value"), v))) opt = r;
                    rec.put(k.substring(0, k.length() - 3), opt == null ? "" : opt.get("title"));
                } else if ("guardians".equals(k)) {
                    // guardians_one/two/three, each by its guardian's id: kept in the guardians table, which
                    // get_new_student_info reads
                    for (String n : gs.keySet()) {
                        JSONObject g = gs.getJSONObject(n);
                        JSONObject row = st.first("guardians", "guardian_id", g.get("id"));
                        if (row == null || !Store.same(row.get("student_id"), c.get("student_id"))) continue;
                        for (String f : g.keySet()) {
                            String to = GUARDIAN_OF.getOrDefault(f, f);
                            if ("id".equals(f) || "old_unmber".equals(f)) continue;
                            if ("card_type".equals(f)) {
                                for (JSONObject r : st.find("info_options", r -> Store.same(r.get("tag"), "zjlx") && Store.same(r.get("value"), g.get(f)))) row.put(to, r.get("title"));
                            } else {
                                row.put(to, g.get(f));
                            }
                        }
                    }
                } else if ("contact_tel".equals(k)) {
                    rec.put("tel_num", v);
                } else if (Arrays.asList("height", "weight", "left_vision", "right_vision").contains(k)) {
                    JSONObject body = null;
                    for (JSONObject b : CoreCommands.term(st, req, "student_body")) if (Store.same(b.get("student_id"), c.get("student_id"))) body = b;
                    if (body == null) {
                        body = new JSONObject(true);
                        JSONObject cur = CoreCommands.currentTerm(st, CoreCommands.school(st, req));
                        body.put("student_id", c.get("student_id"));
                        body.put("school_year", CoreCommands.blank(c.get("school_year")) ? cur.get("school_year") : c.get("school_year"));
                        body.put("school_term", CoreCommands.blank(c.get("school_term")) ? cur.get("school_term") : c.get("school_term"));
                        body = st.insert("student_body", null, body);
                    }
                    body.put(k, v);
                } else {
                    rec.put(k, v);
                }
            }
            return msg("保存成功");
        });
        s.command("uploaded_student_info_file", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (st.first("students", "student_id", c.get("student_id")) == null) return Store.error(1, "学生不存在");
            JSONObject a = new JSONObject(true);
            a.put("student_id", c.get("student_id"));
            a.put("type", c.get("type"));
            a.put("picurl", c.get("student_id") + "_" + System.currentTimeMillis() + ".jpg");
            a.put("ATTACHMENT_ID", "");
            a = st.insert("student_attachments", "id", a);
            a.put("ATTACHMENT_ID", a.get("id"));
            return msg("上传成功");
        });

        // ---- parent accounts ----
        s.command("get_student_id_account_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray results = new JSONArray();
            for (JSONObject g : st.find("guardians", g -> Store.same(g.get("student_id"), c.get("student_id")))) {
                JSONObject r = new JSONObject(true);
                r.put("mobile_number", g.get("mobile_number"));
                r.put("account_id", g.get("guardian_id"));
                results.add(r);
            }
            JSONObject o = Store.ok();
            o.put("results", results);
            return o;
        });
        s.command("reset_family_info", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (st.first("guardians", "guardian_id", c.get("account_id")) == null) return Store.error(1, "账号不存在");
            if (CoreCommands.blank(c.get("mobile_number")) || !c.getString("mobile_number").matches("1[0-9]{10}")) return Store.error(1, "手机号码格式不正确");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("mobile_number", c.get("mobile_number"));
            st.update("guardians", "guardian_id", c.get("account_id"), f);
            return msg("修改成功");
        });
        s.command("reset_account_id_password", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("password", "123456");
            if (st.update("guardians", "guardian_id", c.get("account_id"), f) == 0) return Store.error(1, "账号不存在");
            return msg("密码已重置为123456");
        });

        // core's student lists, with every column of a student beside those asked for: the score
        // and lookup screens read student_name, class_name and ICCard_no, which they do not ask for
        Store.Command students = (req, st) -> wide(req, CoreCommands.students(st, req));
        s.command("student", students);
    }

    // ---- exams and scores ----

    /** The exams of the request's school, year and term. */
    static List<JSONObject> exams(Store st, JSONObject req) {
        String school = CoreCommands.school(st, req);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : CoreCommands.term(st, req, "stu_exams")) if (Store.same(e.get("school_id"), school)) out.add(e);
        return out;
    }

    /** The students of the exam's classes (those of the given grade when one is given). */
    static List<JSONObject> examStudents(Store st, JSONObject e, String gradeId) {
        List<JSONObject> out = new ArrayList<>();
        List<String> classes = ids(e.getString("class_id_list"));
        for (JSONObject stu : st.rows("students")) {
            if (!classes.contains(stu.getString("class_id"))) continue;
            JSONObject k = st.first("classes", "class_id", stu.get("class_id"));
            if (!CoreCommands.blank0(gradeId) && !Store.same(k.get("grade_id"), gradeId) && !Store.same(k.get("class_id"), gradeId)) continue;
            JSONObject r = CoreCommands.classRow(st, k);
            r.putAll(stu);
            out.add(r);
        }
        out.sort((a, b) -> seatOf(a) - seatOf(b));
        return out;
    }

    static JSONObject score(Store st, Object exam, Object course, Object student) {
        for (JSONObject x : st.rows("stu_scores"))
            if (Store.same(x.get("stu_exam_id"), exam) && Store.same(x.get("course_id"), course) && Store.same(x.get("student_id"), student)) return x;
        return null;
    }

    static JSONObject analysis(Store st, Object exam, Object course) {
        for (JSONObject a : st.rows("exam_analyses"))
            if (Store.same(a.get("stu_exam_id"), exam) && Store.same(a.get("course_id"), course)) return a;
        return null;
    }

    /** Whether every student of the class has a score in the exam's course. */
    static boolean entered(Store st, JSONObject e, String classId) {
        for (JSONObject stu : st.find("students", s -> Store.same(s.get("class_id"), classId))) {
            JSONObject x = score(st, e.get("stu_exam_id"), e.get("course_id"), stu.get("student_id"));
            if (x == null || CoreCommands.blank(x.get("score"))) return false;
        }
        return true;
    }

    /** A score row of the legacy screens: course, score, class and grade rank, percentiles, student. */
    static JSONObject scoreRow(Store st, JSONObject x) {
        Map<String, Double> scores = new LinkedHashMap<>();
        for (JSONObject y : st.find("stu_scores", y -> Store.same(y.get("stu_exam_id"), x.get("stu_exam_id")) && Store.same(y.get("course_id"), x.get("course_id")) && !CoreCommands.blank(y.get("score"))))
            scores.put(y.getString("student_id"), y.getDouble("score"));
        double v = CoreCommands.blank(x.get("score")) ? -1 : x.getDoubleValue("score");
        return rankedRow(st, st.first("students", "student_id", x.get("student_id")), x.get("course_id"), courseName(st, x.get("course_id")), x.get("score"), v, scores);
    }

    /** A student's total in an exam, as a course row named 总分, ranked among the totals of the class and the grade. */
    static JSONObject totalRow(Store st, Object exam, JSONObject stu) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (JSONObject x : st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), exam) && !CoreCommands.blank(x.get("score"))))
            totals.merge(x.getString("student_id"), x.getDouble("score"), Double::sum);
        double v = totals.getOrDefault(stu.getString("student_id"), 0.0);
        return rankedRow(st, stu, "0", "总分", fmt(v), v, totals);
    }

    /** One student's row of a course (or the total): value v ranked among the grade's and the class's scores (by student), with percentiles. */
    static JSONObject rankedRow(Store st, JSONObject stu, Object courseId, Object courseName, Object score, double v, Map<String, Double> scores) {
        JSONObject k = st.first("classes", "class_id", stu.get("class_id"));
        int cr = 1, gr = 1, n = 0;
        for (Map.Entry<String, Double> t : scores.entrySet()) {
            JSONObject s2 = st.first("students", "student_id", t.getKey());
            JSONObject k2 = s2 == null ? null : st.first("classes", "class_id", s2.get("class_id"));
            if (k2 == null || !Store.same(k2.get("grade_id"), k.get("grade_id"))) continue;
            n++;
            if (t.getValue() > v) {
                gr++;
                if (Store.same(k2.get("class_id"), k.get("class_id"))) cr++;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("course_id", courseId);
        r.put("course_name", courseName);
        r.put("score", score);
        r.put("class_rank", String.valueOf(cr));
        r.put("grade_rank", String.valueOf(gr));
        r.put("position_percent", pct(gr, Math.max(1, n)));
        r.put("position_actual_percent", pct(gr - 1, Math.max(1, n)));
        r.put("student_id", stu.get("student_id"));
        r.put("student_name", stu.get("student_name"));
        r.put("school_no", stu.get("school_no"));
        r.put("class_name", k.get("class_name"));
        return r;
    }

    /** The score list of an exam's course with ranks and the SMS text that the flags is_* choose. */
    static List<JSONObject> rankList(Store st, JSONObject e, JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> students = examStudents(st, e, c.getString("grade_id"));
        List<Double> all = new ArrayList<>();
        for (JSONObject stu : students) {
            JSONObject x = score(st, e.get("stu_exam_id"), c.get("course_id"), stu.get("student_id"));
            if (x != null && !CoreCommands.blank(x.get("score"))) all.add(x.getDouble("score"));
        }
        String course = courseName(st, c.get("course_id"));
        for (JSONObject stu : students) {
            JSONObject x = score(st, e.get("stu_exam_id"), c.get("course_id"), stu.get("student_id"));
            if (x == null || CoreCommands.blank(x.get("score"))) continue;
            double v = x.getDoubleValue("score");
            int rank = 1;
            for (double d : all) if (d > v) rank++;
            StringBuilder n = new StringBuilder();
            if ("1".equals(c.getString("is_school_year"))) n.append(e.get("school_year")).append("学年");
            if ("1".equals(c.getString("is_school_term"))) n.append("第").append(e.get("school_term")).append("学期");
            n.append(e.get("stu_exam_name")).append(",").append(stu.get("student_name")).append(course).append("成绩").append(x.get("score")).append("分");
            if ("1".equals(c.getString("is_class_rank"))) n.append(",排名第").append(rank);
            if ("1".equals(c.getString("is_highest_score")) && !all.isEmpty()) n.append(",最高分").append(fmt(Collections.max(all)));
            if ("1".equals(c.getString("is_Minimum_score")) && !all.isEmpty()) n.append(",最低分").append(fmt(Collections.min(all)));
            if ("1".equals(c.getString("is_average")) && !all.isEmpty()) n.append(",平均分").append(fmt(all.stream().mapToDouble(Double::doubleValue).average().orElse(0)));
            if (!CoreCommands.blank(x.get("comment"))) n.append(",老师留言:").append(x.get("comment"));
            JSONObject r = CoreCommands.pick(stu, "student_name", "seat_no");
            r.put("isSMS", CoreCommands.blank(x.get("parent_visible")) ? "1" : x.get("parent_visible"));
            r.put("grade_student_id", stu.get("student_id"));
            r.put("score", x.get("score"));
            r.put("class_rank", String.valueOf(rank));
            r.put("comment", x.get("comment") == null ? "" : x.get("comment"));
            r.put("notice", n.toString());
            out.add(r);
        }
        return out;
    }

    /** Whether a guardian of the student has a mobile number that an SMS can go to. */
    static boolean reachable(Store st, Object student) {
        return !st.find("guardians", g -> Store.same(g.get("student_id"), student) && !CoreCommands.blank(g.get("mobile_number"))).isEmpty();
    }

    /** A reason not to save the exam that cond describes, or null. */
    static JSONObject examError(Store st, JSONObject c) {
        if (CoreCommands.blank(c.get("stu_exam_name"))) return Store.error(1, "请输入考试名称");
        if (CoreCommands.blank(c.get("course_id"))) return Store.error(1, "请选择科目");
        if (ids(c.getString("class_id_list")).isEmpty()) return Store.error(1, "请选择班级");
        try {
            if (Double.parseDouble(c.getString("full_score")) <= 0) return Store.error(1, "满分应大于0");
        } catch (Exception e) {
            return Store.error(1, "满分格式不正确");
        }
        for (JSONObject e : st.rows("stu_exams"))
            if (Store.same(e.get("stu_exam_name"), c.get("stu_exam_name")) && Store.same(e.get("course_id"), c.get("course_id"))
                    && Store.same(e.get("school_year"), c.get("school_year")) && Store.same(e.get("school_term"), c.get("school_term"))
                    && !Store.same(e.get("stu_exam_id"), c.get("stu_exam_id"))) return Store.error(1, "该科目已有同名考试");
        return null;
    }

    static boolean sameGrade(Store st, JSONObject e, Object gradeNo) {
        if (Store.same(e.get("grade_no"), gradeNo)) return true;
        JSONObject g = st.first("grades", "grade_id", gradeNo);
        return g != null && Store.same(g.get("grade_no"), e.get("grade_no"));
    }

    static String gradeName(Store st, JSONObject e) {
        for (String id : ids(e.getString("class_id_list"))) {
            JSONObject k = st.first("classes", "class_id", id);
            if (k != null) {
                JSONObject g = st.first("grades", "grade_id", k.get("grade_id"));
                if (g != null) return g.getString("grade_name");
            }
        }
        return "";
    }

    static String courseName(Store st, Object id) {
        JSONObject c = st.first("courses", "course_id", id);
        return c == null ? "" : c.getString("course_name");
    }

    // ---- students and seats ----

    /** A student's record: the student's fields, the record's fields, "" for the rest. */
    static JSONObject record(Store st, JSONObject stu) {
        JSONObject r = new JSONObject(true);
        for (String k : RECORD) r.put(k, "");
        for (String k : stu.keySet()) r.put(k, stu.get(k));
        JSONObject school = st.first("schools", "school_id", st.first("classes", "class_id", stu.get("class_id")).get("school_id"));
        r.put("school_name", school == null ? "" : school.get("school_name"));
        r.put("birth_day", stu.get("birthday") == null ? "" : stu.get("birthday"));
        r.put("two_dimensional_code", "A" + stu.get("school_no"));
        JSONObject rec = st.first("student_records", "student_id", stu.get("student_id"));
        if (rec != null) for (String k : rec.keySet()) r.put(k, rec.get(k));
        return r;
    }

    static List<JSONObject> classStudents(Store st, JSONObject req, Object classId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : CoreCommands.students(st, plain(req))) if (Store.same(r.get("class_id"), classId)) out.add(r);
        return out;
    }

    /** The students of the class whose seat is empty or taken twice, with the reason. */
    static Map<String, JSONObject> exceptions(Store st, JSONObject req, Object classId) {
        Map<String, Integer> taken = new LinkedHashMap<>();
        List<JSONObject> students = classStudents(st, req, classId);
        for (JSONObject r : students) taken.merge(r.getString("seat_no"), 1, Integer::sum);
        Map<String, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject r : students) {
            String seat = r.getString("seat_no");
            String why = CoreCommands.blank(seat) ? "无座号" : taken.get(seat) > 1 ? "座号重复" : null;
            if (why == null) continue;
            JSONObject d = CoreCommands.pick(r, "student_id", "seat_no", "student_name", "sex", "school_no", "class_name");
            d.put("exception", why);
            out.put(r.getString("student_id"), d);
        }
        return out;
    }

    /** The seat reply: the students with a seat exception, the largest seat and the free seats ("3、7"). */
    static JSONObject seats(Store st, JSONObject req, JSONObject c) {
        List<JSONObject> students = classStudents(st, req, c.get("class_id"));
        int max = students.size();
        List<String> taken = new ArrayList<>();
        for (JSONObject r : students)
            if (r.getString("seat_no").matches("[0-9]+")) {
                taken.add(r.getString("seat_no"));
                max = Math.max(max, Integer.parseInt(r.getString("seat_no")));
            }
        StringBuilder free = new StringBuilder();
        for (int i = 1; i <= max; i++) if (!taken.contains(String.valueOf(i))) free.append(free.length() == 0 ? "" : "、").append(i);
        JSONArray data = new JSONArray();
        data.addAll(exceptions(st, req, c.get("class_id")).values());
        JSONObject o = withData(data);
        o.put("max_seat", String.valueOf(max));
        o.put("free_seat", free.toString());
        return o;
    }

    static String optionValue(Store st, String tag, String title) {
        for (JSONObject r : st.find("info_options", r -> Store.same(r.get("tag"), tag) && Store.same(r.get("title"), title))) return r.getString("value");
        return "";
    }

    static String sex(String v) {
        return "1".equals(v) ? "男" : "2".equals(v) ? "女" : v;
    }

    static int seatOf(JSONObject r) {
        String s = r.getString("seat_no");
        return s != null && s.matches("[0-9]+") ? Integer.parseInt(s) : 999;
    }

    // ---- replies ----

    /** The request without the filters that core's student list would apply (class_id lists and names are filtered here). */
    static JSONObject plain(JSONObject req) {
        JSONObject r = new JSONObject(true);
        r.putAll(req);
        JSONObject c = new JSONObject(true);
        for (String k : new String[]{"school_year", "school_term", "school_id"}) if (Store.cond(req).containsKey(k)) c.put(k, Store.cond(req).get(k));
        r.put("cond", c);
        return r;
    }

    /** The table reply with the columns asked for first and then every other column of the rows. */
    static JSONObject wide(JSONObject req, List<JSONObject> rows) {
        // a column asked for twice stands once: the app maps columns by name and reads as many as it has names
        List<String> cols = new ArrayList<>(new java.util.LinkedHashSet<>(Store.columns(req)));
        for (JSONObject r : rows) for (String k : r.keySet()) if (!cols.contains(k)) cols.add(k);
        JSONObject q = new JSONObject(true);
        q.putAll(req);
        JSONObject data = new JSONObject(true);
        for (int i = 0; i < cols.size(); i++) data.put("R" + (i + 1), cols.get(i));
        q.put("data", data);
        return Store.table(q, rows);
    }

    /** The reply {code,msg,data_count,data:[…]} that the exam and record screens read. */
    static JSONObject withData(JSONArray data) {
        JSONObject o = Store.ok();
        o.put("data_count", String.valueOf(data.size()));
        o.put("data", data);
        return o;
    }

    static JSONObject msg(String text) {
        JSONObject o = Store.ok();
        o.put("msg", text);
        return o;
    }

    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.1f", d);
    }

    static String pct(int n, int of) {
        return of == 0 ? "0%" : fmt(n * 100.0 / of) + "%";
    }

    static String rate(int n, int of) {
        double r = of == 0 ? 0 : Math.round(n * 100.0 / of) / 100.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }
}
