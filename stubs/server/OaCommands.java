/*
 * Stand-in school server (not the real one): the commands of the com.abc.oa screens and the school's
 * web pages that its WebView modules open. Most of these screens speak the old protocol (a raw
 * request=<json>) and read the reply's Data rows by position, so the tables here keep the column
 * order of the real server's replies; Cols names each column for the readers that go by name.
 * Tables (seed.json "oa"): bangui, bangui_detail, eva_detail, oa_sms, exams, exam_times, invigilators,
 * exam_seats, keguanti, stu_feedback, pingjiao_done, web_notices, attendance, leave_requests,
 * school_calendar; the school's users, departments, grades, classes, students and courses are core's,
 * the exams' scores (stu_scores) chengji's.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OaCommands {
    static void register(Store s) {
        deyu(s);
        scores(s);
        contacts(s);
        messages(s);
        exams(s);
        evaluation(s);
        pages(s);
        // The old student screens (XueShengGuanLi, DeYuChangGui) read the real reply by position:
        // class_id, class_name, seat_no, student_id, school_no, student_name, sex, enter_school_time,
        // ICCard_no. Core's rows, in that order first; the named readers find theirs by Cols.
        s.command("student_inside", (req, st) -> {
            List<JSONObject> rows = CoreCommands.students(st, req);
            List<String> cols = new ArrayList<>(List.of("class_id", "class_name", "seat_no", "student_id", "school_no", "student_name", "sex", "enter_school_time", "ICCard_no"));
            for (String c : rows.isEmpty() ? List.<String>of() : rows.get(0).keySet()) if (!cols.contains(c)) cols.add(c);
            for (String c : Store.columns(req)) if (!cols.contains(c)) cols.add(c);
            return fixed(req, rows, cols.toArray(new String[0]));
        });
    }

    // ---- moral education: categories, items, scores ----
    static void deyu(Store s) {
        s.command("get_bangui", (req, st) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : st.find("bangui", b -> Store.same(b.get("Object"), Store.cond(req).get("object")))) {
                JSONObject r = CoreCommands.pick(b, "id", "title", "Object");
                r.put("count", String.valueOf(st.find("bangui_detail", d -> Store.same(d.get("bangui_id"), b.get("id"))).size()));
                rows.add(r);
            }
            return Store.table(req, rows);
        });
        s.command("get_bangui_detail", (req, st) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : st.find("bangui_detail", d -> Store.same(d.get("bangui_id"), Store.cond(req).get("bangui_id"))))
                rows.add(CoreCommands.pick(d, "id", "Maxscore", "Minscore", "dspName"));
            return Store.table(req, rows);
        });
        s.command("upload_eva_data_m", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject item = st.first("bangui_detail", "id", c.get("dsp_id"));
            if (item == null) return Store.error(1, "考评项目不存在");
            JSONObject u = st.first("users", "user_name", c.get("user_name"));
            if (u == null) return Store.error(1, "考评人不存在");
            int score;
            try {
                score = Integer.parseInt(c.getString("score"));
            } catch (Exception e) {
                return Store.error(1, "分值必须是整数");
            }
            if (score != 0 && (score < item.getIntValue("Minscore") || score > item.getIntValue("Maxscore")))
                return Store.error(1, "分值超出范围");
            JSONObject r = new JSONObject(true);
            if (!CoreCommands.blank(c.get("stu_no"))) {
                JSONObject stu = st.first("students", "school_no", c.get("stu_no"));
                if (stu == null) return Store.error(1, "学生不存在");
                r.put("eva_object", "1");
                r.put("stu_no", stu.get("school_no"));
                r.put("class_id", stu.get("class_id"));
            } else {
                if (st.first("classes", "class_id", c.get("class_id")) == null) return Store.error(1, "班级不存在");
                r.put("eva_object", "3");
                r.put("stu_no", "");
                r.put("class_id", c.get("class_id"));
            }
            r.put("dsp_id", item.get("id"));
            r.put("score", String.valueOf(score));
            r.put("eva_date", CoreCommands.now("yyyy-MM-dd"));
            r.put("eva_user", u.get("user_name"));
            r.put("eva_user_name", u.get("name"));
            r.put("save_path", CoreCommands.blank(c.get("save_path")) ? "" : c.get("save_path"));
            st.insert("eva_detail", "eva_id", r);
            return Store.ok();
        });
        s.command("del_Eva_Data_m", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject r = st.first("eva_detail", "eva_id", c.get("eva_id"));
            if (r == null) return Store.error(1, "记录不存在");
            if (!CoreCommands.blank(c.get("eva_user_id")) && r.get("eva_user") != null && !Store.same(r.get("eva_user"), c.get("eva_user_id")))
                return Store.error(1, "只能删除本人的考评记录");
            st.delete("eva_detail", "eva_id", c.get("eva_id"));
            return Store.ok();
        });
        // records by student (eva_object 1, stu_no), class (3, class_id) or all, within begin_dt..end_dt;
        // the asked columns, then eva_id (DeYuChangGui reads it at index 8 for its delete links)
        s.command("get_eva_detail", (req, st) -> {
            List<String> cols = Store.columns(req);
            if (cols.isEmpty()) cols = new ArrayList<>(List.of("grade_name", "class_name", "stu_no", "stu_name", "dsp_name", "eva_date", "score", "eva_user_name"));
            if (!cols.contains("eva_id")) cols.add("eva_id");
            return fixed(req, evaDetail(st, Store.cond(req)), cols.toArray(new String[0]));
        });
        // totals of demerits and merits: gather_type 1 by grade, 2 by class of grade_id, 3 by student of class_id;
        // each row: the group's id, then name, subcount, pluscount, subscores, plusscores
        s.command("get_eva_gather", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject r : evaDetail(st, rangeOnly(c))) {
                String[] g = group(st, r, c);
                if (g == null) continue;
                JSONObject t = groups.computeIfAbsent(g[0], k -> row("id", g[0], "name", g[1], "subcount", 0, "pluscount", 0, "subscores", 0, "plusscores", 0));
                int score = r.getIntValue("score");
                String who = r.getString("stu_no") + "/" + r.getString("class_id");
                if (score < 0) {
                    count(t, "subcount", who);
                    t.put("subscores", t.getIntValue("subscores") + score);
                } else {
                    count(t, "pluscount", who);
                    t.put("plusscores", t.getIntValue("plusscores") + score);
                }
            }
            for (JSONObject t : groups.values()) {
                for (String k : new String[]{"subcount", "pluscount"}) {
                    List<?> who = (List<?>) t.remove("_" + k);
                    t.put(k, who == null ? 0 : who.size());
                }
            }
            return fixed(req, new ArrayList<>(groups.values()), "id", "name", "subcount", "pluscount", "subscores", "plusscores");
        });
        // totals by item: gather_type 1 by grade, 2 by class (grade_id), 3 by student (class_id), dsp_id narrowing;
        // each row: the group's id, name, xgname (category), dspname, object, count, scores, dsp_id
        s.command("get_eva_gather_item", (req, st) -> {
            JSONObject c = Store.cond(req);
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject r : evaDetail(st, rangeOnly(c))) {
                if (!CoreCommands.blank0(c.get("dsp_id")) && !Store.same(r.get("dsp_id"), c.get("dsp_id"))) continue;
                String[] g = group(st, r, c);
                if (g == null) continue;
                JSONObject item = st.first("bangui_detail", "id", r.get("dsp_id"));
                JSONObject cat = item == null ? null : st.first("bangui", "id", item.get("bangui_id"));
                JSONObject t = groups.computeIfAbsent(g[0] + "#" + r.get("dsp_id"), k -> row("id", g[0], "name", g[1],
                        "xgname", cat == null ? "" : cat.get("title"), "dspname", r.get("dsp_name"),
                        "object", r.get("eva_object"), "count", 0, "scores", 0, "dsp_id", r.get("dsp_id")));
                t.put("count", t.getIntValue("count") + 1);
                t.put("scores", t.getIntValue("scores") + r.getIntValue("score"));
            }
            return fixed(req, new ArrayList<>(groups.values()), "id", "name", "xgname", "dspname", "object", "count", "scores", "dsp_id");
        });
    }

    /** The records with their names filled in, by cond eva_object, stu_no, class_id, begin_dt, end_dt. */
    static List<JSONObject> evaDetail(Store st, JSONObject c) {
        String obj = c.getString("eva_object");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : st.rows("eva_detail")) {
            if ("1".equals(obj) && (CoreCommands.blank(c.get("stu_no")) || !Store.same(e.get("stu_no"), c.get("stu_no")))) continue;
            if ("3".equals(obj) && !Store.same(e.get("class_id"), c.get("class_id"))) continue;
            String d = e.getString("eva_date");
            if (!CoreCommands.blank(c.get("begin_dt")) && d.compareTo(c.getString("begin_dt")) < 0) continue;
            if (!CoreCommands.blank(c.get("end_dt")) && d.compareTo(c.getString("end_dt")) > 0) continue;
            JSONObject r = new JSONObject(true);
            r.putAll(e);
            JSONObject k = st.first("classes", "class_id", e.get("class_id"));
            r.putAll(CoreCommands.classRow(st, k));
            JSONObject stu = CoreCommands.blank(e.get("stu_no")) ? null : st.first("students", "school_no", e.get("stu_no"));
            r.put("stu_name", stu == null ? "" : stu.get("student_name"));
            JSONObject item = st.first("bangui_detail", "id", e.get("dsp_id"));
            if (item != null) r.put("dsp_name", item.get("dspName"));
            rows.add(r);
        }
        rows.sort((a, b) -> a.getString("eva_date").compareTo(b.getString("eva_date")));
        return rows;
    }

    static JSONObject rangeOnly(JSONObject c) {
        JSONObject r = new JSONObject();
        r.put("begin_dt", c.get("begin_dt"));
        r.put("end_dt", c.get("end_dt"));
        return r;
    }

    /** The group {id, name} a record counts in for cond gather_type (1 grade, 2 class of grade_id, 3 student of class_id), or null. */
    static String[] group(Store st, JSONObject r, JSONObject c) {
        switch (c.getIntValue("gather_type")) {
            case 1:
                return new String[]{r.getString("grade_id"), r.getString("grade_name")};
            case 2:
                if (!Store.same(r.get("grade_id"), c.get("grade_id"))) return null;
                return new String[]{r.getString("class_id"), r.getString("class_name")};
            case 3:
                if (!Store.same(r.get("class_id"), c.get("class_id"))) return null;
                if (CoreCommands.blank(r.get("stu_no"))) return new String[]{"", r.getString("class_name")};
                return new String[]{r.getString("stu_no"), r.getString("stu_name")};
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    static void count(JSONObject t, String key, String who) {
        List<String> seen = (List<String>) t.computeIfAbsent("_" + key, k -> new ArrayList<String>());
        if (!seen.contains(who)) seen.add(who);
    }

    // ---- one exam's scores across courses (BanjiChengJiLeiBiao; the exams and scores are chengji's) ----
    static void scores(Store s) {
        // the courses with scores in exam stu_exam_id for students of grade_id (a grade or a class)
        s.command("get_stu_exam_course", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : examScores(st, req, c.get("stu_exam_id"), c.get("grade_id")))
                if (rows.stream().noneMatch(r -> Store.same(r.get("course_id"), x.get("course_id")))) {
                    JSONObject course = st.first("courses", "course_id", x.get("course_id"));
                    rows.add(row("course_id", x.get("course_id"), "course_name", course == null ? "" : course.get("course_name")));
                }
            return Store.table(req, rows);
        });
        // a row a student: student_name, total_score, a column a course (named by its id), class_rank,
        // position_actual_percent (the place in the whole list, in percent)
        s.command("get_stu_ability_score_crosstab", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<String> courses = List.of(String.valueOf(c.get("course_id_list")).split(","));
            Map<String, JSONObject> byStudent = new LinkedHashMap<>();
            for (JSONObject x : examScores(st, req, c.get("stu_exam_id"), c.get("grade_id_list"))) {
                if (!courses.contains(x.getString("course_id"))) continue;
                JSONObject r = byStudent.computeIfAbsent(x.getString("student_id"), k -> row("student_name", x.get("student_name"),
                        "class_id", x.get("class_id"), "total_score", 0));
                r.put(x.getString("course_id"), x.get("score"));
                r.put("total_score", r.getDoubleValue("total_score") + x.getDoubleValue("score"));
            }
            List<JSONObject> rows = new ArrayList<>(byStudent.values());
            rows.sort((a, b) -> Double.compare(b.getDoubleValue("total_score"), a.getDoubleValue("total_score")));
            for (int i = 0; i < rows.size(); i++) {
                JSONObject r = rows.get(i);
                r.put("class_rank", 1 + rows.stream().filter(o -> Store.same(o.get("class_id"), r.get("class_id"))
                        && o.getDoubleValue("total_score") > r.getDoubleValue("total_score")).count());
                r.put("position_actual_percent", (i + 1) * 100 / rows.size());
                String total = r.getString("total_score");
                r.put("total_score", total.endsWith(".0") ? total.substring(0, total.length() - 2) : total);
            }
            List<String> cols = new ArrayList<>(List.of("student_name", "total_score"));
            cols.addAll(courses);
            cols.addAll(List.of("class_rank", "position_actual_percent"));
            return fixed(req, rows, cols.toArray(new String[0]));
        });
    }

    /** The scores of exam id for the students of group (a grade or a class id; all when blank), with student_name and class_id. */
    static List<JSONObject> examScores(Store st, JSONObject req, Object exam, Object group) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject x : st.find("stu_scores", x -> Store.same(x.get("stu_exam_id"), exam) && !CoreCommands.blank(x.get("score")))) {
            JSONObject stu = st.first("students", "student_id", x.get("student_id"));
            JSONObject k = stu == null ? null : st.first("classes", "class_id", stu.get("class_id"));
            if (k == null) continue;
            if (!CoreCommands.blank0(group) && !Store.same(k.get("grade_id"), group) && !Store.same(k.get("class_id"), group)) continue;
            JSONObject r = new JSONObject(true);
            r.putAll(x);
            r.put("student_name", stu.get("student_name"));
            r.put("class_id", stu.get("class_id"));
            rows.add(r);
        }
        return rows;
    }

    // ---- departments, teachers, contacts, courses ----
    static void contacts(Store s) {
        s.command("dept", (req, st) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : st.find("depts", d -> Store.same(d.get("school_id"), CoreCommands.school(st, req))))
                rows.add(row("dept_id", d.get("dept_id"), "parent_dept_id", d.get("parent_id"), "dept_name", d.get("dept_name")));
            return Store.table(req, rows);
        });
        // each row: dept_id, teacher_id, teacher_name, sort_no, user_name (SelectTeacher and SelectTch_Multi read 2 and 4)
        s.command("dept_teacher", (req, st) -> {
            Object dept = Store.cond(req).get("dept_id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : st.find("users", u -> Store.same(u.get("school_id"), CoreCommands.school(st, req))
                    && (CoreCommands.blank0(dept) || Store.same(u.get("dept_id"), dept))))
                rows.add(row("dept_id", u.get("dept_id"), "teacher_id", u.get("teacher_id"), "teacher_name", u.get("name"),
                        "sort_no", u.get("sort_no"), "user_name", u.get("user_name")));
            return fixed(req, rows, "dept_id", "teacher_id", "teacher_name", "sort_no", "user_name");
        });
        // query_type 1: the teachers (of dept_id); else the students' guardians
        s.command("get_contact", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            if (c.getIntValue("query_type") <= 1) {
                for (JSONObject u : st.find("users", u -> Store.same(u.get("school_id"), CoreCommands.school(st, req))
                        && (CoreCommands.blank0(c.get("dept_id")) || Store.same(u.get("dept_id"), c.get("dept_id")))))
                    rows.add(row("name", u.get("name"), "number", u.get("mobile_number"), "user_name", u.get("user_name")));
            } else {
                for (JSONObject stu : CoreCommands.students(st, req))
                    for (JSONObject g : st.find("guardians", g -> Store.same(g.get("student_id"), stu.get("student_id"))))
                        rows.add(row("name", stu.getString("student_name") + g.getString("relation"), "number", g.get("mobile_number"), "user_name", g.get("guardian_id")));
            }
            return Store.table(req, rows);
        });
        // the courses the user teaches this term, else every course
        s.command("course", (req, st) -> {
            JSONObject u = CoreCommands.user(st, req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject tc : CoreCommands.term(st, req, "teacher_classes")) {
                if (u == null || !Store.same(tc.get("user_id"), u.get("user_id"))) continue;
                JSONObject course = st.first("courses", "course_id", tc.get("course_id"));
                if (course != null && rows.stream().noneMatch(r -> Store.same(r.get("course_id"), course.get("course_id"))))
                    rows.add(CoreCommands.pick(course, "course_id", "course_name"));
            }
            if (rows.isEmpty()) for (JSONObject course : st.rows("courses")) rows.add(CoreCommands.pick(course, "course_id", "course_name"));
            return Store.table(req, rows);
        });
    }

    // ---- messages between teachers ----
    static void messages(Store s) {
        // each row: recv_name, msg, send_time, msg_id; by cond type, user_id, msg_id
        s.command("get_sms_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : st.rows("oa_sms")) {
                if (!CoreCommands.blank(c.get("type")) && !Store.same(m.get("type"), c.get("type"))) continue;
                if (!CoreCommands.blank(c.get("user_id")) && !Store.same(m.get("user_id"), c.get("user_id"))) continue;
                if (!CoreCommands.blank(c.get("msg_id")) && !Store.same(m.get("msg_id"), c.get("msg_id"))) continue;
                rows.add(m);
            }
            return fixed(req, rows, "recv_name", "msg", "send_time", "msg_id");
        });
        Store.Command upload = (req, st) -> {
            JSONObject c = Store.cond(req);
            String msg = c.getString("msg") == null ? c.getString("content") : c.getString("msg");
            if (CoreCommands.blank(msg)) return Store.error(1, "信息内容不能为空");
            String to = c.getString("recv_name") == null ? c.getString("recv_num") : c.getString("recv_name");
            if (CoreCommands.blank(to)) return Store.error(1, "请选择接收人");
            st.insert("oa_sms", "msg_id", row("type", "1", "user_id", c.get("send_id") == null ? "657" : c.get("send_id"),
                    "recv_name", to, "msg", msg, "send_time", CoreCommands.now("yyyy-MM-dd HH:mm")));
            return Store.ok();
        };
        s.command("upload_sms_data_m", upload);
        s.command("sms_upload", upload);
    }

    // ---- exams: invigilation and seat check ----
    static void exams(Store s) {
        s.command("get_exam_invigilate_list", (req, st) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : termRows(st, req, "exams")) rows.add(CoreCommands.pick(e, "exam_invigilate_id", "exam_invigilate_name"));
            return fixed(req, rows, "exam_invigilate_id", "exam_invigilate_name");
        });
        s.command("get_exam_time_list", (req, st) -> fixed(req,
                st.find("exam_times", t -> Store.same(t.get("exam_invigilate_id"), Store.cond(req).get("exam_invigilate_id"))),
                "exam_time_id", "exam_time_name", "exam_date", "exam_begin_time", "exam_end_time"));
        // exam_time_id 0 is every session; an empty user_name every invigilator
        s.command("get_exam_invigilator_layout", (req, st) -> {
            JSONObject c = Store.cond(req);
            return fixed(req, st.find("invigilators", r -> Store.same(r.get("exam_invigilate_id"), c.get("exam_invigilate_id"))
                            && (CoreCommands.blank0(c.get("exam_time_id")) || Store.same(r.get("exam_time_id"), c.get("exam_time_id")))
                            && (CoreCommands.blank(c.get("user_name")) || Store.same(r.get("user_name"), c.get("user_name")))),
                    "seat_layout_kaoshi_id", "teacher_name", "course_name", "exam_date", "exam_begin_time", "exam_end_time", "exam_place", "kaoshi_name");
        });
        s.command("get_seat_layout_kaoshi_stu", (req, st) -> {
            Object no = Store.cond(req).get("school_no");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject seat : st.find("exam_seats", r -> Store.same(r.get("school_no"), no))) {
                JSONObject stu = st.first("students", "school_no", seat.get("school_no"));
                JSONObject r = new JSONObject(true);
                r.putAll(seat);
                r.put("student_id", stu == null ? "" : stu.get("student_id"));
                r.put("student_name", stu == null ? "" : stu.get("student_name"));
                JSONObject k = stu == null ? null : st.first("classes", "class_id", stu.get("class_id"));
                r.put("class_name", k == null ? "" : k.get("class_name"));
                rows.add(r);
            }
            return Store.table(req, rows);
        });
    }

    // ---- teaching evaluation ----
    static void evaluation(Store s) {
        // the objective questions' answers A..D: per class of one teacher, per teacher's question, per teacher
        s.command("get_keguanti_rst_course", (req, st) -> fixed(req, keguanti(st, req, true),
                "user_name", "class_name", "teacher_name", "course_name", "school_year", "question_no", "question", "question_id", "a", "b", "c", "d"));
        s.command("get_keguanti_rst_tch", (req, st) -> {
            Map<String, JSONObject> sum = new LinkedHashMap<>();
            for (JSONObject r : keguanti(st, req, true)) add(sum, r.getString("question_id"), r);
            return fixed(req, new ArrayList<>(sum.values()), "user_name", "teacher_name", "course_name", "question_no", "question", "question_id", "a", "b", "c", "d");
        });
        s.command("get_keguanti_rst", (req, st) -> {
            Map<String, JSONObject> sum = new LinkedHashMap<>();
            for (JSONObject r : keguanti(st, req, false)) add(sum, r.getString("user_name"), r);
            return fixed(req, new ArrayList<>(sum.values()), "user_name", "teacher_name", "a", "b", "c", "d");
        });
        // the students' written remarks on the user: teacher_name, class_name, user_name, remark
        s.command("get_stu_feedback", (req, st) -> {
            JSONObject u = st.first("users", "user_name", Store.cond(req).get("user_name"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : termRows(st, req, "stu_feedback"))
                if (u != null && Store.same(f.get("user_name"), u.get("user_name"))) {
                    JSONObject r = row("teacher_name", u.get("name"), "class_name", f.get("class_name"), "user_name", u.get("user_name"), "remark", f.get("remark"));
                    rows.add(r);
                }
            return fixed(req, rows, "teacher_name", "class_name", "user_name", "remark");
        });
        // the students who have not yet taken this term's evaluation: of the class (or grade) grade_id, else of
        // the classes the user heads
        s.command("un_evaluation_stu_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject named = st.first("users", "user_name", c.get("user_name"));
            JSONObject u = named == null ? CoreCommands.user(st, req) : named;
            Object group = c.get("grade_id");
            List<JSONObject> done = termRows(st, req, "pingjiao_done");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject k : st.rows("classes")) {
                if (!CoreCommands.blank0(group) ? !Store.same(k.get("class_id"), group) && !Store.same(k.get("grade_id"), group)
                        : u == null || !Store.same(k.get("head_teacher_id"), u.get("user_id"))) continue;
                for (JSONObject stu : st.find("students", x -> Store.same(x.get("class_id"), k.get("class_id")))) {
                    if (done.stream().anyMatch(d -> Store.same(d.get("student_id"), stu.get("student_id")))) continue;
                    JSONObject r = CoreCommands.pick(stu, "student_id", "student_name", "seat_no", "school_no");
                    r.put("class_name", k.get("class_name"));
                    JSONObject g = st.first("guardians", "student_id", stu.get("student_id"));
                    r.put("mobile_number", g == null ? "" : g.get("mobile_number"));
                    rows.add(r);
                }
            }
            return Store.table(req, rows);
        });
    }

    /** The answers to the user_id's (an account name) questions, of cond school_year and school_term; all teachers when any is false. */
    static List<JSONObject> keguanti(Store st, JSONObject req, boolean oneTeacher) {
        Object who = Store.cond(req).get("user_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject k : termRows(st, req, "keguanti")) {
            if (oneTeacher && !Store.same(k.get("user_name"), who)) continue;
            JSONObject u = st.first("users", "user_name", k.get("user_name"));
            JSONObject r = new JSONObject(true);
            r.putAll(k);
            r.put("teacher_name", u == null ? "" : u.get("name"));
            rows.add(r);
        }
        return rows;
    }

    static void add(Map<String, JSONObject> sum, String key, JSONObject r) {
        JSONObject t = sum.get(key);
        if (t == null) {
            t = new JSONObject(true);
            t.putAll(r);
            sum.put(key, t);
            return;
        }
        for (String a : new String[]{"a", "b", "c", "d"}) t.put(a, t.getIntValue(a) + r.getIntValue(a));
    }

    /** The rows of cond school_year / school_term (the current ones when blank or 0); rows that name no term always. */
    static List<JSONObject> termRows(Store st, JSONObject req, String table) {
        JSONObject c = Store.cond(req);
        JSONObject cur = CoreCommands.currentTerm(st, CoreCommands.school(st, req));
        Object y = CoreCommands.blank0(c.get("school_year")) ? cur.get("school_year") : c.get("school_year");
        Object t = CoreCommands.blank0(c.get("school_term")) ? cur.get("school_term") : c.get("school_term");
        return st.find(table, r -> (r.get("school_year") == null || Store.same(r.get("school_year"), y))
                && (r.get("school_term") == null || Store.same(r.get("school_term"), t)));
    }

    // ---- the school's web pages: ?P=<account>`<encrypted password> ----
    static void pages(Store s) {
        page(s, "/web/gonggao.php", "公告通知", (st, u, who) -> {
            StringBuilder b = new StringBuilder();
            for (JSONObject n : st.rows("web_notices")) {
                b.append("<li>").append(esc(n.getString("date"))).append(" ").append(esc(n.getString("title")));
                if (!CoreCommands.blank(n.get("attach"))) b.append(" <a href=\"attach.php?id=").append(n.get("id")).append("\">").append(esc(n.getString("attach"))).append("</a>");
                b.append("</li>");
            }
            return b;
        });
        page(s, "/web/attend.php", "考勤查询", (st, u, who) -> list(st.find("attendance", r -> Store.same(r.get("user_name"), who.get("user_name"))), "date", "status"));
        page(s, "/web/kaoping.php", "考评查询", (st, u, who) -> list(st.find("eva_detail", r -> Store.same(r.get("eva_user"), who.get("user_name"))), "eva_date", "stu_no", "class_id", "score"));
        page(s, "/web/qingjia.php", "请假审批", (st, u, who) -> list(st.find("leave_requests", r -> Store.same(r.get("approver"), who.get("user_name"))), "applicant", "begin_date", "end_date", "reason", "status"));
        page(s, "/web/calendar.php", "校历", (st, u, who) -> list(st.rows("school_calendar"), "date", "event"));
        page(s, "/web/paike.php", "课程表", (st, u, who) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : st.find("timetable", t -> Store.same(t.get("user_id"), who.get("user_id")))) {
                JSONObject course = st.first("courses", "course_id", t.get("course_id"));
                JSONObject k = st.first("classes", "class_id", t.get("class_id"));
                rows.add(row("day", "星期" + t.get("week_day"), "section", "第" + t.get("class_section") + "节",
                        "class", k == null ? "" : k.get("class_name"), "course", course == null ? "" : course.get("course_name")));
            }
            return list(rows, "day", "section", "class", "course");
        });
        page(s, "/web/evaluate.php", "网络评教", (st, u, who) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : st.find("stu_feedback", f -> Store.same(f.get("user_name"), who.get("user_name")))) rows.add(f);
            return list(rows, "class_name", "remark");
        });
        s.route("/web/attach.php", (path, query, body) -> {
            JSONObject n = s.first("web_notices", "id", StubServer.form(query).get("id"));
            return n == null || CoreCommands.blank(n.get("attach")) ? null : ("stand-in attachment " + n.getString("attach")).getBytes("UTF-8");
        });
    }

    interface Body {
        CharSequence of(Store st, JSONObject viewer, JSONObject who);
    }

    /** A page for P's account, shown to the user whose encrypted password P carries. */
    static void page(Store s, String path, String title, Body body) {
        s.route(path, (p, query, b) -> {
            String param = StubServer.form(query).getOrDefault("P", "");
            int i = param.lastIndexOf('`');
            String account = i < 0 ? param : param.substring(0, i), pwd = i < 0 ? "" : param.substring(i + 1);
            JSONObject viewer = s.first("users", "encrypt_pwd", pwd);
            JSONObject who = s.first("users", "user_name", account);
            String html;
            if (viewer == null || who == null) html = "<p>登录信息无效</p>";
            else html = "<h4>" + esc(who.getString("name")) + "</h4><ul>" + body.of(s, viewer, who) + "</ul>";
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + html + "</body></html>";
        });
    }

    static StringBuilder list(List<JSONObject> rows, String... cols) {
        StringBuilder b = new StringBuilder();
        for (JSONObject r : rows) {
            b.append("<li>");
            for (String c : cols) b.append(esc(String.valueOf(r.get(c) == null ? "" : r.get(c)))).append(" ");
            b.append("</li>");
        }
        if (rows.isEmpty()) b.append("<li>无记录</li>");
        return b;
    }

    static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;");
    }

    // ---- helpers ----

    static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return r;
    }

    /** The table reply with the given columns in this order, whatever R1..Rn the request asks for. */
    static JSONObject fixed(JSONObject req, List<JSONObject> rows, String... cols) {
        JSONObject q = new JSONObject(true);
        q.putAll(req);
        JSONObject data = new JSONObject(true);
        for (int i = 0; i < cols.length; i++) data.put("R" + (i + 1), cols[i]);
        q.put("data", data);
        return Store.table(q, rows);
    }
}
