/*
 * Stand-in school server (not the real one): the commands of repairs, venue booking, printing and class posts.
 * Data: the "repair" section of seed.json (places, repair items and staff, repairs, venue events, managers and
 * bookings, print types, priorities, managers and jobs, class-post jobs and holders).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers on the given Store the handlers for place listing, repair tickets, venue bookings,
 * print jobs and class posts; each is a lambda that reads its conditions through Store.cond,
 * changes the Store's tables in place and answers with Store.ok or Store.error. Repair steps go
 * through step, which refuses a ticket whose status differs from the one a step requires, appends
 * a line to the ticket's status_log through log, and lets logReply send that log back. A booking
 * keeps its stored code, but placeStatus reports a confirmed booking whose end time has passed as
 * ended (70). The overlap, date and time queries compare times only after norm pads them, since an
 * unpadded 8:00 would otherwise sort after 10:00. Print jobs move only from 00 to 10, from 10 to
 * 20 or 30, and from 30 to 40, and can be edited or deleted only while still at 00. Repair,
 * booking and print replies are built on copies of the stored rows, with status names from the
 * three code maps and attachment counts added.
 */
class RepairCommands {
    static final Map<String, String> PRINT_STATUS = Map.of("00", "未受理", "10", "已受理", "20", "已终止", "30", "已完成", "40", "已取件");
    static final Map<String, String> SUBMISSION = Map.of("00", "在线提交", "10", "纸质送印", "20", "电子邮件", "30", "QQ/微信");
    static final Map<String, String> PLACE_STATUS = Map.of("00", "未确认", "10", "已确认", "20", "已否决", "30", "已撤销", "70", "已结束", "80", "已评价");

    static void register(Store s) {
        // ---- places (repairs and venues) ----
        s.command("get_place_list", (req, st) -> {
            Map<String, Map<String, JSONArray>> tree = new LinkedHashMap<>();
            for (JSONObject p : st.rows("places"))
                tree.computeIfAbsent(p.getString("building"), b -> new LinkedHashMap<>())
                        .computeIfAbsent(p.getString("floor"), f -> new JSONArray()).add(place(st, p));
            JSONArray results = new JSONArray();
            for (Map.Entry<String, Map<String, JSONArray>> b : tree.entrySet()) {
                JSONArray info = new JSONArray();
                for (Map.Entry<String, JSONArray> f : b.getValue().entrySet()) info.add(row("floor", f.getKey(), "floor_info", f.getValue()));
                results.add(row("building", b.getKey(), "building_info", info));
            }
            JSONObject o = Store.ok();
            o.put("results", results);
            return o;
        });

        // ---- repairs ----
        s.command("repair_auth", (req, st) -> {
            JSONObject staff = st.first("repair_staff", "user_id", Store.cond(req).get("user_id"));
            JSONObject o = Store.ok();
            o.put("results", row("is_repair", staff == null ? "0" : staff.getString("is_repair"),
                    "is_header", staff == null ? "0" : staff.getString("is_header")));
            return o;
        });
        s.command("get_item_list", (req, st) -> {
            JSONArray results = new JSONArray();
            for (JSONObject c : st.find("repair_items", r -> Store.same(r.get("parent_id"), "0"))) {
                JSONObject g = item(st, c);
                JSONArray sub = new JSONArray();
                for (JSONObject i : st.find("repair_items", r -> Store.same(r.get("parent_id"), c.get("id")))) sub.add(item(st, i));
                g.put("subcat", sub);
                results.add(g);
            }
            JSONObject o = Store.ok();
            o.put("results", results);
            return o;
        });
        s.command("get_repair_list", (req, st) -> repairs(st, req, r -> true));
        s.command("get_my_repair_list", (req, st) -> repairs(st, req, r -> Store.same(r.get("user_id"), Store.cond(req).get("user_id"))));
        s.command("get_repair_task_list", (req, st) -> repairs(st, req, r -> Store.same(r.get("teacher_id"), Store.cond(req).get("teacher_id"))
                || Store.same(r.get("teacher_id"), Store.cond(req).get("user_id"))));
        Store.Command saveRepair = (req, st) -> {
            JSONObject c = Store.cond(req);
            boolean add = "add_repair".equals(req.getString("cmd"));
            JSONObject r = add ? new JSONObject(true) : st.first("repairs", "id", c.get("id"));
            if (r == null) return Store.error(1, "报修单不存在");
            if (CoreCommands.blank(c.get("description"))) return Store.error(1, "请填写故障描述");
            JSONObject u = CoreCommands.user(st, req);
            r.put("cate_id", c.get("cate_id"));
            r.put("cate_name", c.get("cate_name"));
            JSONObject item = st.first("repair_items", "cate_id", c.get("cate_id"));
            JSONObject parent = item == null ? null : st.first("repair_items", "id", item.get("parent_id"));
            r.put("pid", parent == null ? "0" : parent.get("id"));
            r.put("p_cate_name", parent == null ? "" : parent.get("cate_name"));
            JSONObject worker = CoreCommands.blank0(c.get("repair_teacher_id")) ? null : st.first("users", "teacher_id", c.get("repair_teacher_id"));
            r.put("teacher_id", worker == null ? "0" : worker.get("teacher_id"));
            r.put("repair_name", worker == null ? "" : worker.get("name"));
            r.put("repair_number", worker == null ? "" : worker.get("mobile_number"));
            r.put("teaching_place_id", c.get("teaching_place_id"));
            r.put("place", c.get("place_name"));
            r.put("description", c.get("description"));
            r.put("send_sms", c.get("send_sms"));
            if (add) {
                r.put("user_id", u.get("user_id"));
                r.put("real_name", u.get("name"));
                r.put("mobile_number", u.get("mobile_number"));
                r.put("mobile", CoreCommands.blank(c.get("mobile")) ? u.get("mobile_number") : c.get("mobile"));
                r.put("create_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
                r.put("status", "00");
                r.put("ATTACHMENT_File", StubServer.uploads(st, req, "repair"));
                r.put("status_log", new JSONArray());
                log(r, "未受理", u.getString("name"), u.getString("mobile_number"), "提交报修");
                st.insert("repairs", "id", r);
            } else r.getJSONArray("ATTACHMENT_File").addAll(StubServer.uploads(st, req, "repair")); // an edit uploads only its new pictures
            JSONObject o = Store.ok();
            o.put("msg", add ? "报修提交成功" : "报修修改成功");
            return o;
        };
        s.command("add_repair", saveRepair);
        s.command("edit_repair", saveRepair);
        s.command("del_repair", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject r = st.first("repairs", "id", c.get("id"));
            if (r == null) return Store.error(1, "报修单不存在");
            if ("1".equals(c.getString("is_end"))) {
                r.put("status", "30");
                log(r, "已终止", c.getString("operator"), c.getString("operator_number"), "报修人终止报修");
            } else st.delete("repairs", "id", c.get("id"));
            JSONObject o = Store.ok();
            o.put("msg", "1".equals(c.getString("is_end")) ? "报修已终止" : "报修已删除");
            return o;
        });
        s.command("handle_repair", (req, st) -> step(st, req, "00", "10", "已受理", ""));
        s.command("repair_process", (req, st) -> step(st, req, "10", "10", "维修中", Store.cond(req).getString("description")));
        s.command("complete_repair", (req, st) -> step(st, req, "10", "20", "已完成", Store.cond(req).getString("description")));
        s.command("repair_evaluate", (req, st) -> {
            JSONObject r = st.first("repairs", "id", Store.cond(req).get("id"));
            if (r != null && "已评价".equals(last(r).getString("status"))) return Store.error(1, "已评价过");
            return step(st, req, null, null, "已评价", Store.cond(req).getString("description"));
        });
        s.command("transfer_repair", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject r = st.first("repairs", "id", c.get("id"));
            if (r == null) return Store.error(1, "报修单不存在");
            JSONObject worker = CoreCommands.blank0(c.get("repair_teacher_id")) ? null : st.first("users", "teacher_id", c.get("repair_teacher_id"));
            r.put("teacher_id", worker == null ? "0" : worker.get("teacher_id"));
            r.put("repair_name", c.get("repair_teacher_name"));
            r.put("repair_number", worker == null ? "" : worker.get("mobile_number"));
            if (worker == null) r.put("status", "40");
            JSONObject l = log(r, worker == null ? "已外派" : "已转派", c.getString("operator"), c.getString("operator_number"), c.getString("description"));
            l.put("is_external", worker == null ? "1" : "0");
            l.put("director", c.getString("repair_teacher_name"));
            l.put("director_number", worker == null ? "" : worker.getString("mobile_number"));
            return logReply(r);
        });

        // ---- venue booking ----
        s.command("place_apply_auth", (req, st) -> {
            Object uid = Store.cond(req).get("user_id");
            boolean liable = !st.find("places", p -> liables(p).contains(String.valueOf(uid))).isEmpty();
            JSONObject o = Store.ok();
            o.put("results", row("is_person_liable", liable ? "1" : "0",
                    "is_manager", st.first("place_managers", "user_id", uid) == null ? "0" : "1"));
            return o;
        });
        s.command("get_event_list", (req, st) -> {
            JSONObject o = Store.ok();
            o.put("data", new JSONArray(new ArrayList<Object>(st.rows("place_events"))));
            return o;
        });
        s.command("get_place_apply_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            String uid = c.getString("user_id"), flag = c.getString("flag"), status = c.getString("status");
            boolean manager = st.first("place_managers", "user_id", uid) != null;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : st.rows("place_applies")) {
                String code = placeStatus(a);
                if ("2".equals(flag)) {
                    JSONObject p = st.first("places", "teaching_place_id", a.get("teaching_place_id"));
                    if (p == null || !liables(p).contains(uid)) continue;
                } else if ("0".equals(flag) && !manager && !Store.same(a.get("user_id"), uid)) continue;
                if (!CoreCommands.blank0(status) && !("60".equals(status) ? code.equals("00") || code.equals("10")
                        : "70".equals(status) ? code.equals("70") || code.equals("80") : code.equals(status))) continue;
                rows.add(placeApply(st, a));
            }
            return Store.list(req, rows);
        });
        s.command("place_apply_detail", (req, st) -> {
            JSONObject a = st.first("place_applies", "id", Store.cond(req).get("id"));
            if (a == null) return Store.error(1, "申请不存在");
            JSONObject o = Store.ok();
            JSONArray data = new JSONArray();
            data.add(placeApply(st, a));
            o.put("data", data);
            return o;
        });
        s.command("change_place_apply_status", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject a = st.first("place_applies", "id", c.get("id"));
            if (a == null) return Store.error(1, "申请不存在");
            String code = placeStatus(a);
            if (!code.equals("00") && !(code.equals("10") && !"10".equals(c.getString("status")))) return Store.error(1, "该申请已" + PLACE_STATUS.get(code));
            a.put("status", c.get("status"));
            a.put("update_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
            JSONObject o = Store.ok();
            o.put("msg", "操作成功");
            return o;
        });
        Store.Command savePlace = (req, st) -> {
            JSONObject c = Store.cond(req);
            boolean add = "add_place_apply".equals(req.getString("cmd"));
            JSONObject a = add ? new JSONObject(true) : st.first("place_applies", "id", c.get("id"));
            if (a == null) return Store.error(1, "申请不存在");
            // an edit without a new place or time sends none: the booking keeps its own
            if (!add) for (String[] k : new String[][]{{"use_begin_time", "begin_time"}, {"use_end_time", "end_time"}, {"teaching_place_id", "teaching_place_id"}, {"place_name", "place_name"}})
                if (!c.containsKey(k[0])) c.put(k[0], a.get(k[1]));
            String begin = norm(c.getString("use_begin_time")), end = norm(c.getString("use_end_time"));
            if (begin.compareTo(end) >= 0) return Store.error(1, "结束时间须晚于开始时间");
            for (JSONObject o : st.rows("place_applies"))
                if (o != a && Store.same(o.get("teaching_place_id"), c.get("teaching_place_id")) && !CoreCommands.blank0(c.get("teaching_place_id"))
                        && busy(placeStatus(o)) && begin.compareTo(norm(o.getString("end_time"))) < 0 && norm(o.getString("begin_time")).compareTo(end) < 0)
                    return Store.error(1, "该时间段已被占用");
            JSONObject u = st.first("users", "user_id", c.get("operator_user_id"));
            a.put("teaching_place_id", c.get("teaching_place_id"));
            a.put("place_name", c.get("place_name"));
            a.put("event_id", c.get("event_id"));
            a.put("remark", c.get("remark"));
            a.put("begin_time", begin);
            a.put("end_time", end);
            a.put("send_sms", c.get("send_sms"));
            if (add) {
                a.put("user_id", c.get("operator_user_id"));
                a.put("real_name", u == null ? c.get("operator_name") : u.get("name"));
                a.put("mobile_number", u == null ? c.get("operator_number") : u.get("mobile_number"));
                a.put("create_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
                a.put("status", "00");
                st.insert("place_applies", "id", a);
            } else a.put("status", "00");
            JSONObject o = Store.ok();
            o.put("msg", add ? "申请提交成功" : "申请修改成功");
            return o;
        };
        s.command("add_place_apply", savePlace);
        s.command("edit_place_apply", savePlace);
        s.command("place_apply_date_select", (req, st) -> {
            JSONObject c = Store.cond(req);
            java.util.TreeSet<String> days = new java.util.TreeSet<>();
            for (JSONObject a : st.rows("place_applies"))
                if (Store.same(a.get("teaching_place_id"), c.get("teaching_place_id")) && busy(placeStatus(a))
                        && norm(a.getString("begin_time")).startsWith(c.getString("year") + "-"))
                    days.add(norm(a.getString("begin_time")).substring(0, 10));
            JSONObject o = Store.ok();
            o.put("data", new JSONArray(new ArrayList<Object>(days)));
            return o;
        });
        s.command("place_apply_time_select", (req, st) -> {
            JSONObject c = Store.cond(req);
            String day = norm(c.getString("date") + " 00:00").substring(0, 10);
            JSONArray data = new JSONArray();
            for (JSONObject a : st.rows("place_applies"))
                if ((CoreCommands.blank0(c.get("teaching_place_id")) || Store.same(a.get("teaching_place_id"), c.get("teaching_place_id")))
                        && busy(placeStatus(a)) && norm(a.getString("begin_time")).startsWith(day))
                    data.add(row("begin_time", norm(a.getString("begin_time")) + ":00", "end_time", norm(a.getString("end_time")) + ":00"));
            JSONObject o = Store.ok();
            o.put("data", data);
            return o;
        });
        s.command("place_apply_evaluate", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject a = st.first("place_applies", "id", c.get("id"));
            if (a == null) return Store.error(1, "申请不存在");
            if (!"70".equals(placeStatus(a))) return Store.error(1, "场地使用结束后才能评价");
            a.put("status", "80");
            for (String k : new String[]{"response_time", "field_service", "environment_hygiene", "desc"}) a.put(k, c.get(k));
            JSONObject o = Store.ok();
            o.put("msg", "评价成功");
            return o;
        });

        // ---- printing ----
        s.command("print_auth", (req, st) -> {
            JSONObject o = Store.ok();
            o.put("is_manager", st.first("print_managers", "user_id", Store.cond(req).get("user_id")) == null ? "0" : "1");
            return o;
        });
        s.command("get_file_type", (req, st) -> Store.list(null, st.rows("print_file_types")));
        s.command("get_file_priority", (req, st) -> Store.list(null, st.rows("print_priorities")));
        s.command("get_print_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = CoreCommands.user(st, req);
            boolean manager = st.first("print_managers", "user_id", c.get("user_id")) != null;
            String status = c.getString("status");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : st.rows("prints")) {
                if (!manager && (u == null || !Store.same(p.get("submit_teacher_id"), u.get("teacher_id")))) continue;
                String code = p.getString("status");
                if ("50".equals(status) && !(code.equals("00") || code.equals("10"))) continue;
                if ("60".equals(status) && (code.equals("00") || code.equals("10"))) continue;
                rows.add(print(p));
            }
            return Store.list(req, rows);
        });
        s.command("get_print_detail", (req, st) -> {
            JSONObject p = st.first("prints", "print_manage_id", Store.cond(req).get("print_manage_id"));
            if (p == null) return Store.error(1, "印刷申请不存在");
            JSONObject o = Store.ok();
            JSONArray results = new JSONArray();
            results.add(print(p));
            o.put("results", results);
            return o;
        });
        s.command("change_print_status", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject p = st.first("prints", "print_manage_id", c.get("print_manage_id"));
            if (p == null) return Store.error(1, "印刷申请不存在");
            String to = c.getString("status"), from = p.getString("status");
            boolean okStep = "10".equals(to) ? "00".equals(from) : "20".equals(to) || "30".equals(to) ? "10".equals(from) : "40".equals(to) && "30".equals(from);
            if (!okStep) return Store.error(1, "该申请" + PRINT_STATUS.get(from) + "，不能" + PRINT_STATUS.get(to));
            p.put("status", to);
            if ("40".equals(to)) {
                p.put("take_people", c.get("take_people"));
                p.put("take_teacher_id", c.get("take_teacher_id"));
                p.put("take_time", c.get("take_time"));
            }
            p.getJSONArray("status_log").add(row("status", PRINT_STATUS.get(to), "operator", c.getString("operator_name"),
                    "time", CoreCommands.now("yyyy-MM-dd HH:mm:ss")));
            JSONObject o = Store.ok();
            o.put("msg", "操作成功");
            o.put("status_log", p.getJSONArray("status_log"));
            return o;
        });
        Store.Command savePrint = (req, st) -> {
            JSONObject c = Store.cond(req);
            boolean add = "add_print".equals(req.getString("cmd"));
            JSONObject p = add ? new JSONObject(true) : st.first("prints", "print_manage_id", c.get("print_manage_id"));
            if (p == null) return Store.error(1, "印刷申请不存在");
            if (!add && !"00".equals(p.getString("status"))) return Store.error(1, "已受理的申请不能修改");
            for (String k : new String[]{"submit_teacher_id", "submit_person", "take_teacher_id", "take_people", "file_type", "priority",
                    "expect_take_hours", "expect_take_time", "applicable_object", "page_number", "print_count", "remark", "file_submission"})
                p.put(k, c.get(k));
            JSONObject u = st.first("users", "teacher_id", c.get("submit_teacher_id"));
            p.put("mobile_number", u == null ? "" : u.get("mobile_number"));
            // an online job uploads all its files, an edit too (its own, fetched first, and the new ones)
            if (add || "00".equals(c.getString("file_submission"))) p.put("ATTACHMENT_File", StubServer.uploads(st, req, "print"));
            if (add) {
                p.put("status", "00");
                p.put("response_quality", "");
                p.put("create_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
                JSONArray log = new JSONArray();
                log.add(row("status", "未受理", "operator", c.getString("operator_name"), "time", p.getString("create_time")));
                p.put("status_log", log);
                st.insert("prints", "print_manage_id", p);
            }
            JSONObject o = Store.ok();
            o.put("msg", add ? "申请提交成功" : "申请修改成功");
            return o;
        };
        s.command("add_print", savePrint);
        s.command("edit_print", savePrint);
        s.command("del_print", (req, st) -> {
            JSONObject p = st.first("prints", "print_manage_id", Store.cond(req).get("print_manage_id"));
            if (p == null) return Store.error(1, "印刷申请不存在");
            if (!"00".equals(p.getString("status"))) return Store.error(1, "已受理的申请不能删除");
            st.delete("prints", "print_manage_id", p.get("print_manage_id"));
            JSONObject o = Store.ok();
            o.put("msg", "删除成功");
            return o;
        });

        // ---- class posts ----
        s.command("get_new_class_cadres", (req, st) -> {
            JSONObject c = Store.cond(req);
            Object g = c.get("grade_id");
            JSONArray results = new JSONArray();
            for (JSONObject t : st.rows("cadre_job_types")) {
                JSONArray data = new JSONArray();
                for (JSONObject j : st.find("cadre_jobs", j -> Store.same(j.get("job_type_id"), t.get("job_type_id")))) {
                    JSONArray students = new JSONArray();
                    for (JSONObject h : st.find("class_cadres", h -> Store.same(h.get("job_id"), j.get("job_id"))
                            && (Store.same(h.get("grade_id"), g) || Store.same(h.get("class_id"), g))
                            && Store.same(h.get("school_year"), c.get("school_year")) && Store.same(h.get("school_term"), c.get("school_term")))) {
                        JSONObject stu = st.first("students", "student_id", h.get("student_id"));
                        students.add(row("student_name", stu == null ? "" : stu.getString("student_name"), "student_id", h.getString("student_id"),
                                "status", "2".equals(h.getString("status")) ? "离职" : "在职", "stu_job_id", h.getString("stu_job_id"),
                                "leave_time", h.getString("leave_time") == null ? "" : h.getString("leave_time")));
                    }
                    JSONObject r = CoreCommands.pick(j, "job_id", "job_name", "job_type_id", "score", "remark");
                    r.put("job_type_name", t.get("job_type_name"));
                    r.put("school_year", c.get("school_year"));
                    r.put("school_term", c.get("school_term"));
                    for (String k : new String[]{"stu_job_id", "student_name", "status", "real_name", "insert_time", "grade_student_id", "student_id", "leave_time"}) r.put(k, "");
                    r.put("peoples", String.valueOf(students.size()));
                    r.put("students", students.toJSONString());
                    data.add(r);
                }
                results.add(row("name", t.getString("job_type_name"), "data", data));
            }
            JSONObject o = Store.ok();
            o.put("results", results);
            return o;
        });
        s.command("add_class_cadres", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONArray students = c.getJSONArray("students");
            if (students == null || students.isEmpty()) return Store.error(1, "请选择学生");
            for (Object o : students) {
                JSONObject sj = (JSONObject) o;
                JSONObject stu = st.first("students", "student_id", sj.get("student_id"));
                JSONObject h = new JSONObject(true);
                h.put("job_id", c.get("job_id"));
                h.put("student_id", sj.get("student_id"));
                h.put("class_id", stu == null ? "" : stu.get("class_id"));
                h.put("grade_id", c.get("grade_id"));
                h.put("status", sj.get("status"));
                h.put("leave_time", "");
                h.put("remark", c.get("remark"));
                h.put("school_year", c.get("school_year"));
                h.put("school_term", c.get("school_term"));
                h.put("added_user_id", c.get("added_user_id"));
                h.put("insert_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
                st.insert("class_cadres", "stu_job_id", h);
            }
            JSONObject o = Store.ok();
            o.put("msg", "添加成功");
            return o;
        });
        s.command("edit_class_cadres_status", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject h = st.first("class_cadres", "stu_job_id", c.get("stu_job_id"));
            if (h == null) return Store.error(1, "任职记录不存在");
            h.put("status", c.get("status"));
            h.put("leave_time", "2".equals(c.getString("status")) ? c.getString("leave_time") : "");
            JSONObject o = Store.ok();
            o.put("msg", "修改成功");
            return o;
        });
        s.command("del_class_cadres_status", (req, st) -> {
            if (st.delete("class_cadres", "stu_job_id", Store.cond(req).get("stu_job_id")) == 0) return Store.error(1, "任职记录不存在");
            JSONObject o = Store.ok();
            o.put("msg", "删除成功");
            return o;
        });
        s.command("get_parents_by_class", (req, st) -> {
            JSONArray results = new JSONArray();
            for (JSONObject stu : st.find("students", x -> Store.same(x.get("class_id"), Store.cond(req).get("class_id")))) {
                JSONObject g = st.first("guardians", "student_id", stu.get("student_id"));
                JSONObject r = CoreCommands.pick(stu, "student_id", "student_name");
                r.put("user_id", g == null ? "" : g.get("guardian_id"));
                r.put("account_id", g == null ? "" : g.get("guardian_id"));
                r.put("guardian_name", g == null ? "" : g.get("guardian_name"));
                r.put("user_relation_name", g == null ? "" : g.get("relation"));
                results.add(r);
            }
            JSONObject o = Store.ok();
            o.put("results", results);
            return o;
        });
    }

    // ---- helpers ----

    static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put(String.valueOf(kv[i]), kv[i + 1]);
        return r;
    }

    /** The user ids liable for a place (its person_liable: comma-separated user ids). */
    static List<String> liables(JSONObject p) {
        List<String> l = new ArrayList<>();
        for (String id : String.valueOf(p.get("person_liable")).split(",")) if (!id.isEmpty()) l.add(id);
        return l;
    }

    static JSONObject place(Store st, JSONObject p) {
        JSONObject r = CoreCommands.pick(p, "teaching_place_id", "place_name", "building", "bearing", "floor", "teaching_place_type_id",
                "teaching_building_id", "code", "seat_count", "can_order", "is_xingzhengban_place", "is_zouban_place", "person_liable", "cate_names");
        return r;
    }

    static JSONObject item(Store st, JSONObject i) {
        JSONObject r = CoreCommands.pick(i, "id", "cate_id", "cate_name", "parent_id", "teacher_id");
        JSONObject u = st.first("users", "teacher_id", i.get("teacher_id"));
        r.put("real_name", u == null ? "" : u.get("name"));
        r.put("mobile_number", u == null ? "" : u.get("mobile_number"));
        return r;
    }

    /** A repair list: cond status "0" or none for every status, else that status; 15 a page. */
    static JSONObject repairs(Store st, JSONObject req, java.util.function.Predicate<JSONObject> who) {
        Object status = Store.cond(req).get("status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : st.rows("repairs")) {
            if (!who.test(r) || (!CoreCommands.blank0(status) && !Store.same(r.get("status"), status))) continue;
            JSONObject o = new JSONObject(true);
            o.putAll(r);
            o.put("ATTACHMENT_count", String.valueOf(r.getJSONArray("ATTACHMENT_File").size()));
            rows.add(o);
        }
        rows.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
        return Store.list(req, rows);
    }

    static JSONObject last(JSONObject r) {
        JSONArray log = r.getJSONArray("status_log");
        return log.isEmpty() ? new JSONObject() : log.getJSONObject(log.size() - 1);
    }

    static JSONObject log(JSONObject r, String status, String operator, String number, String description) {
        JSONObject l = row("status", status, "operator_type", "1", "operator", operator == null ? "" : operator,
                "operator_number", number == null ? "" : number, "time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"),
                "description", description == null ? "" : description, "is_external", "0", "director", "", "director_number", "");
        r.getJSONArray("status_log").add(l);
        return l;
    }

    /** One step of a repair: from the status it must have (null: any) to the next, with a log line; replies with the log. */
    static JSONObject step(Store st, JSONObject req, String from, String to, String label, String description) {
        JSONObject c = Store.cond(req);
        JSONObject r = st.first("repairs", "id", c.get("id"));
        if (r == null) return Store.error(1, "报修单不存在");
        if (from != null && !from.equals(r.getString("status"))) return Store.error(1, "报修单状态已变更，请刷新");
        if (to != null) r.put("status", to);
        log(r, label, c.getString("operator"), c.getString("operator_number"), description);
        return logReply(r);
    }

    static JSONObject logReply(JSONObject r) {
        JSONObject o = Store.ok();
        o.put("msg", "操作成功");
        o.put("data", r.getJSONArray("status_log"));
        return o;
    }

    /** "2026-1-5 8:00" → "2026-01-05 08:00" (the app pads neither). */
    static String norm(String t) {
        if (t == null) return "";
        String[] p = t.trim().split("[- :]");
        if (p.length < 5) return t.trim();
        return String.format("%s-%02d-%02d %02d:%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]));
    }

    /** A booking's status code; a confirmed booking whose end has passed has ended (70). */
    static String placeStatus(JSONObject a) {
        String s = a.getString("status");
        if ("10".equals(s) && norm(a.getString("end_time")).compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0) return "70";
        return s;
    }

    static boolean busy(String code) {
        return code.equals("00") || code.equals("10") || code.equals("70") || code.equals("80");
    }

    static JSONObject placeApply(Store st, JSONObject a) {
        JSONObject r = new JSONObject(true);
        r.putAll(a);
        r.put("status", PLACE_STATUS.get(placeStatus(a)));
        r.put("status_text", r.get("status"));
        r.put("use_time", norm(a.getString("begin_time")).substring(0, 10));
        JSONObject p = st.first("places", "teaching_place_id", a.get("teaching_place_id"));
        JSONArray people = new JSONArray();
        if (p != null) for (String id : liables(p)) {
            JSONObject u = st.first("users", "user_id", id);
            if (u != null) people.add(row("real_name", u.get("name"), "mobile_number", u.get("mobile_number")));
        }
        r.put("person_liables", people.toJSONString());
        r.put("user_ids", p == null ? "0" : p.get("person_liable"));
        r.put("cate_names", p == null ? "" : p.get("cate_names"));
        r.put("building", p == null ? "" : p.get("building"));
        r.put("floor", p == null ? "" : p.get("floor"));
        JSONObject e = st.first("place_events", "id", a.get("event_id"));
        r.put("event_name", e == null ? "" : e.get("event_name"));
        JSONArray files = a.getJSONArray("ATTACHMENT_File");
        r.put("ATTACHMENT_File", files == null ? new JSONArray() : files);
        r.put("ATTACHMENT_count", String.valueOf(files == null ? 0 : files.size()));
        for (String k : new String[]{"response_time", "field_service", "environment_hygiene", "desc", "remark"}) if (r.get(k) == null) r.put(k, "");
        return r;
    }

    static JSONObject print(JSONObject p) {
        JSONObject r = new JSONObject(true);
        r.putAll(p);
        r.put("status", PRINT_STATUS.get(p.getString("status")));
        r.put("status_text", r.get("status"));
        r.put("file_submission", SUBMISSION.getOrDefault(p.getString("file_submission"), p.getString("file_submission")));
        r.put("ATTACHMENT_count", String.valueOf(p.getJSONArray("ATTACHMENT_File").size()));
        r.put("log_count", String.valueOf(p.getJSONArray("status_log").size()));
        r.put("operator_name", p.get("submit_person"));
        for (String k : new String[]{"take_people", "take_teacher_id", "response_quality"}) if (r.get(k) == null) r.put(k, "");
        return r;
    }
}
