/*
 * Stand-in school server (not the real one): the commands of the start, login, the main screen and settings,
 * and the shared school data (grades, classes, students, departments, courses, timetable) that every part reads.
 * Tables (seed.json "core"): schools, school_terms, school_urls, users, api_accounts, depts, grades, classes,
 * students, guardians, courses, teacher_classes, lesson_times, timetable, modules, user_functions, app_modules,
 * reservations, app_versions, sms, feedback; "sessions" is made at login.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

class CoreCommands {
    static void register(Store s) {
        s.open("get_school_list", "get_api_url", "get_school_app_config", "mobile_login", "phone_check", "phone_bind",
                "api_login", "api_login_inside");
        // ---- start and login ----
        s.command("get_school_list", (req, st) -> {
            String account = Store.cond(req).getString("USERNAME");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : st.find("users", u -> Store.same(u.get("user_name"), account))) {
                JSONObject school = st.first("schools", "school_id", u.get("school_id"));
                if (school == null) continue;
                JSONObject r = pick(school, "school_id", "school_name");
                r.put("user_type_id", u.get("user_type_id"));
                r.putAll(pick(school, "school_type", "logo", "welcom_logo", "about_logo", "copy_right", "about_content"));
                rows.add(r);
            }
            return Store.table(req, rows);
        });
        s.command("get_api_url", (req, st) ->
                Store.table(req, st.find("school_urls", r -> Store.same(r.get("school_id"), Store.cond(req).get("school_id")))));
        s.command("get_school_app_config", (req, st) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject school : st.find("schools", r -> Store.same(r.get("school_id"), Store.cond(req).get("school_id"))))
                rows.add(pick(school, "school_id", "logo", "welcom_logo", "about_logo", "copy_right", "about_content"));
            return Store.table(req, rows);
        });
        s.command("mobile_login", (req, st) -> {
            JSONObject c = Store.cond(req);
            String school = req.getString("_school");
            List<JSONObject> users = st.find("users", u -> Store.same(u.get("user_name"), c.get("USERNAME"))
                    && (school == null || Store.same(u.get("school_id"), school)));
            if (users.isEmpty()) return Store.error(500001, "用户不存在");
            JSONObject u = users.get(0);
            if (!Store.same(u.get("password"), c.get("PASSWORD"))) return Store.error(500001, "用户名或密码错误");
            // a phone bound with 绑定本机 (save_mac) is the only one the account logs in from
            if (!blank(u.get("mac_address")) && !Store.same(u.get("mac_address"), c.get("mac"))) return Store.error(500007, "非授权手机");
            // an account waiting for its phone (pending_mac): the asking phone is named to phone_check
            if (!blank(u.get("pending_mac"))) {
                JSONObject o = Store.error(500005, "手机待认证");
                o.put("userId", u.get("user_id"));
                o.put("chkStr", c.get("mac"));
                return o;
            }
            JSONObject sc = st.first("schools", "school_id", u.get("school_id"));
            JSONObject term = currentTerm(st, u.getString("school_id"));
            JSONObject session = st.newSession(u);
            JSONObject o = Store.ok();
            o.put("sid", session.get("sid"));
            o.put("key", session.get("key"));
            o.put("userName", u.get("user_name"));
            o.put("userId", u.get("user_id"));
            o.put("pwd", u.get("password"));
            o.put("name", u.get("name"));
            o.put("encryptPwd", u.get("encrypt_pwd"));
            o.put("cur_school_year", term.get("school_year"));
            o.put("cur_school_term", term.getIntValue("school_term"));
            o.put("school_name", sc.get("school_name"));
            o.put("user_type_id", u.get("user_type_id"));
            o.put("school_type", sc.getIntValue("school_type"));
            o.put("mobile_number", u.get("mobile_number"));
            return o;
        });
        // the phone's authentication: the check is the waiting account's phone; its bind string binds it
        s.command("phone_check", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = st.first("users", "user_id", c.get("userId"));
            if (u == null) return Store.error(500001, "用户ID不存在");
            if (blank(u.get("pending_mac")) || !Store.same(u.get("pending_mac"), c.get("check"))) return Store.error(500002, "认证不成功");
            JSONObject o = Store.ok();
            o.put("pbingStr", u.get("pending_mac"));
            return o;
        });
        s.command("phone_bind", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = st.first("users", "user_id", c.get("userId"));
            if (u == null) return Store.error(500001, "用户ID不存在");
            if (blank(u.get("pending_mac")) || !Store.same(u.get("pending_mac"), c.get("pbind"))) return Store.error(500002, "认证不成功");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("mac_address", u.get("pending_mac"));
            f.put("pending_mac", "");
            st.update("users", "user_id", u.get("user_id"), f);
            return Store.ok();
        });
        // the centre's and the evaluation service's logins: {data:{user_name,user_pwd}} → sid, key
        Store.Command apiLogin = (req, st) -> {
            JSONObject d = req.getJSONObject("data") == null ? Store.cond(req) : req.getJSONObject("data");
            JSONObject who = null;
            for (JSONObject a : st.find("api_accounts", a -> Store.same(a.get("user_name"), d.get("user_name"))))
                if (Store.same(a.get("user_pwd"), d.get("user_pwd"))) who = a;
            for (JSONObject u : st.find("users", u -> Store.same(u.get("user_name"), d.get("user_name"))))
                if (who == null && Store.same(u.get("password"), d.get("user_pwd"))) who = u;
            if (who == null) return Store.error(500001, "用户名或密码错误");
            JSONObject session = st.newSession(who.containsKey("user_id") ? who : null);
            if (!who.containsKey("user_id")) session.put("school_id", who.get("school_id"));
            JSONObject o = Store.ok();
            o.put("sid", session.get("sid"));
            o.put("key", session.get("key"));
            return o;
        };
        s.command("api_login", apiLogin);
        s.command("api_login_inside", apiLogin);
        s.command("get_user_account_id", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : st.find("users", u -> Store.same(u.get("user_name"), c.get("tsid"))
                    && Store.same(u.get("school_id"), school(st, req))
                    && (blank(c.get("tstype")) || Store.same(u.get("user_type_id"), c.get("tstype")))))
                rows.add(pick(u, "account_id", "user_id", "user_name", "school_id", "user_type_id"));
            return Store.table(req, rows);
        });
        s.command("get_teacher_id", (req, st) -> {
            JSONObject u = user(st, req);
            List<JSONObject> rows = new ArrayList<>();
            if (u != null) {
                JSONObject r = teacher(u);
                JSONObject head = st.first("classes", "head_teacher_id", u.get("user_id"));
                r.put("class_id", head == null ? "" : head.get("class_id"));
                rows.add(r);
            }
            return Store.table(req, rows);
        });

        // ---- main screen ----
        s.command("get_new_module_list", (req, st) -> {
            String school = String.valueOf(Store.cond(req).get("school_id"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : st.rows("modules"))
                if (blank(m.get("school_id")) || Store.same(m.get("school_id"), school)) rows.add(m);
            rows.sort((a, b) -> Integer.compare(a.getIntValue("display_order"), b.getIntValue("display_order")));
            JSONObject o = Store.ok();
            o.put("results", new JSONArray(new ArrayList<Object>(rows)));
            return o;
        });
        s.command("get_user_function", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = user(st, req);
            String name = u == null ? String.valueOf(c.get("user_id")) : u.getString("user_name");
            return Store.table(req, st.find("user_functions", f -> Store.same(f.get("user_name"), name)
                    && (blank(c.get("function_id")) || Store.same(f.get("function_id"), c.get("function_id")))));
        });
        s.command("get_appModule", (req, st) -> {
            JSONObject c = Store.cond(req);
            return Store.table(req, st.find("app_modules", m -> Store.same(m.get("school_id"), school(st, req))
                    && (blank(c.get("client")) || Store.same(m.get("client"), c.get("client")))));
        });
        s.command("reservation_module", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (blank(c.get("module_id")) || blank(c.get("telephone"))) return Store.error(1, "请填写完整的预约信息");
            JSONObject r = new JSONObject(true);
            r.putAll(c);
            r.put("create_time", now("yyyy-MM-dd HH:mm:ss"));
            st.insert("reservations", "reservation_id", r);
            return Store.ok();
        });
        s.command("check_class_teacher", (req, st) -> {
            JSONObject u = user(st, req);
            List<JSONObject> rows = new ArrayList<>();
            if (u != null)
                for (JSONObject k : st.find("classes", k -> Store.same(k.get("head_teacher_id"), u.get("user_id")))) rows.add(classRow(st, k));
            JSONObject o = Store.ok();
            o.put("results", new JSONArray(new ArrayList<Object>(rows)));
            return o;
        });

        // ---- settings ----
        s.command("user_change_pwd", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = user(st, req);
            if (u == null) return Store.error(1, "用户不存在");
            if (!Store.same(u.get("password"), c.get("old_pwd"))) return Store.error(1, "原密码错误");
            if (blank(c.get("new_pwd"))) return Store.error(1, "新密码不能为空");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("password", c.getString("new_pwd"));
            // one account may stand in several schools: its password is one
            st.update("users", "user_name", u.get("user_name"), f);
            JSONObject o = Store.ok();
            o.put("msg", "执行成功");
            return o;
        });

        s.command("save_mac", (req, st) -> {
            JSONObject u = user(st, req);
            if (u == null) return Store.error(1, "用户不存在");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("mac_address", Store.cond(req).getString("mac_address"));
            st.update("users", "user_id", u.get("user_id"), f);
            JSONObject o = Store.ok();
            o.put("msg", "mac地址上传成功");
            return o;
        });
        s.command("unlink_mobile_phone", (req, st) -> {
            JSONObject u = user(st, req);
            if (u == null) return Store.error(1, "用户不存在");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("mac_address", "");
            st.update("users", "user_id", u.get("user_id"), f);
            return Store.ok();
        });
        s.command("question_report", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (blank(c.get("content"))) return Store.error(1, "反馈内容不能为空");
            JSONObject r = new JSONObject(true);
            r.putAll(c);
            r.put("create_time", now("yyyy-MM-dd HH:mm:ss"));
            st.insert("feedback", "feedback_id", r);
            return Store.table(req, new ArrayList<>());
        });

        // ---- the school's data ----
        s.command("grade", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : st.find("grades", g -> Store.same(g.get("school_id"), school(st, req))
                    && (blank0(c.get("grade_id")) || Store.same(g.get("grade_id"), c.get("grade_id")))
                    && (blank0(c.get("grade_no")) || Store.same(g.get("grade_no"), c.get("grade_no")))))
                rows.add(pick(g, "grade_id", "grade_name", "grade_no"));
            return Store.table(req, rows);
        });
        s.command("class", (req, st) -> Store.table(req, classes(st, req, null)));
        // the user's classes, one row per course taught there (course_id, course_name), and the class headed
        s.command("get_user_class", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = blank0(c.get("user_id")) ? null : user(st, req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject k : classes(st, req, u)) {
                boolean taught = false;
                if (u != null) for (JSONObject tc : term(st, req, "teacher_classes"))
                    if (Store.same(tc.get("user_id"), u.get("user_id")) && Store.same(tc.get("class_id"), k.get("class_id"))) {
                        JSONObject r = new JSONObject(true);
                        r.putAll(k);
                        JSONObject course = st.first("courses", "course_id", tc.get("course_id"));
                        r.put("course_id", tc.get("course_id"));
                        r.put("course_name", course == null ? "" : course.get("course_name"));
                        rows.add(r);
                        taught = true;
                    }
                if (!taught) {
                    k.put("course_id", "");
                    k.put("course_name", "");
                    rows.add(k);
                }
            }
            return Store.table(req, rows);
        });
        // the school's teachers (cond user_id: one), with their department and roles
        s.command("teacher", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : st.find("users", u -> Store.same(u.get("school_id"), school(st, req))
                    && (blank0(c.get("user_id")) || Store.same(u.get("user_id"), c.get("user_id"))))) {
                JSONObject r = teacher(u);
                JSONObject d = st.first("depts", "dept_id", u.get("dept_id"));
                r.put("dept_id", u.get("dept_id"));
                r.put("dept_name", d == null ? "" : d.get("dept_name"));
                r.put("role_ids", u.get("role_ids"));
                rows.add(r);
            }
            return Store.table(req, rows);
        });
        Store.Command teacherClassList = (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject tc : term(st, req, "teacher_classes")) {
                JSONObject u = st.first("users", "user_id", tc.get("user_id"));
                JSONObject k = st.first("classes", "class_id", tc.get("class_id"));
                if (u == null || k == null || !Store.same(k.get("school_id"), school(st, req))) continue;
                if (!blank0(c.get("class_id")) && !Store.same(k.get("class_id"), c.get("class_id"))) continue;
                if (!blank(c.get("industry_no")) && !Store.same(u.get("user_name"), c.get("industry_no"))) continue;
                if (!blank0(c.get("user_id")) && !Store.same(u.get("user_id"), c.get("user_id"))) continue;
                if (!blank0(c.get("grade_id")) && !Store.same(k.get("grade_id"), c.get("grade_id"))) continue;
                JSONObject r = classRow(st, k);
                JSONObject course = st.first("courses", "course_id", tc.get("course_id"));
                r.put("course_id", tc.get("course_id"));
                r.put("course_name", course == null ? "" : course.get("course_name"));
                r.putAll(teacher(u));
                r.put("is_class_teacher", tc.get("is_class_teacher"));
                r.put("dsp_name", k.getString("class_name") + r.getString("course_name"));
                rows.add(r);
            }
            return Store.table(req, rows);
        };
        s.command("teacher_class_list", teacherClassList);
        s.command("get_teacher_class_list", teacherClassList);
        Store.Command teachCourse = (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = user(st, req);
            List<JSONObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JSONObject tc : term(st, req, "teacher_classes")) {
                if (u == null || !Store.same(tc.get("user_id"), u.get("user_id")) || seen.contains(tc.getString("course_id"))) continue;
                JSONObject k = st.first("classes", "class_id", tc.get("class_id"));
                if (!blank0(c.get("grade_id")) && !Store.same(k.get("grade_id"), c.get("grade_id"))) continue;
                seen.add(tc.getString("course_id"));
                JSONObject course = st.first("courses", "course_id", tc.get("course_id"));
                JSONObject r = pick(course, "course_id", "course_name");
                r.putAll(classRow(st, k));
                r.put("teacher_name", u.get("name"));
                rows.add(r);
            }
            return Store.table(req, rows);
        };
        s.command("get_teacher_teach_course", teachCourse);
        s.command("get_user_course", teachCourse);
        Store.Command students = (req, st) -> Store.table(req, students(st, req));
        s.command("student", students);
        s.command("student_inside", students);
        s.command("get_student_guardian_tel", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject stu : students(st, req))
                for (JSONObject g : st.find("guardians", g -> Store.same(g.get("student_id"), stu.get("student_id")))) {
                    if (!blank(c.get("tel")) && !Store.same(g.get("mobile_number"), c.get("tel"))) continue;
                    JSONObject r = new JSONObject(true);
                    r.putAll(stu);
                    r.put("guardian_name", g.get("guardian_name"));
                    r.put("relation", g.get("relation"));
                    r.put("mobile_number", g.get("mobile_number"));
                    r.put("guardian_mobile", g.get("mobile_number"));
                    r.put("account_id", g.get("guardian_id"));
                    rows.add(r);
                }
            return Store.table(req, rows);
        });
        s.command("get_dept_list_ex", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : st.find("depts", d -> Store.same(d.get("school_id"), school(st, req))
                    && (blank0(c.get("dept_id")) || Store.same(d.get("dept_id"), c.get("dept_id")))
                    && (blank0(c.get("dept_tag")) || Store.same(d.get("dept_tag"), c.get("dept_tag")))))
                rows.add(pick(d, "dept_id", "dept_name", "dept_tag", "sort_no", "parent_id"));
            return Store.table(req, rows);
        });
        s.command("get_dept_user_list", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : st.find("depts", d -> Store.same(d.get("school_id"), school(st, req))
                    && (blank0(c.get("dept_id")) || Store.same(d.get("dept_id"), c.get("dept_id")))
                    && (blank0(c.get("dept_tag")) || Store.same(d.get("dept_tag"), c.get("dept_tag")))))
                for (JSONObject u : st.find("users", u -> Store.same(u.get("dept_id"), d.get("dept_id")))) {
                    JSONObject r = teacher(u);
                    r.put("dept_id", d.get("dept_id"));
                    r.put("dept_name", d.get("dept_name"));
                    r.put("dept_tag", d.get("dept_tag"));
                    rows.add(r);
                }
            return Store.table(req, rows);
        });
        s.command("get_courses_schedule", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> rows = new ArrayList<>();
            String school = school(st, req);
            for (JSONObject t : term(st, req, "timetable")) {
                JSONObject k = st.first("classes", "class_id", t.get("class_id"));
                if (k == null || !Store.same(k.get("school_id"), school)) continue;
                if (!blank0(c.get("user_id")) && !Store.same(t.get("user_id"), c.get("user_id"))) continue;
                if (!blank0(c.get("grade_id")) && !Store.same(k.get("grade_id"), c.get("grade_id"))) continue;
                if (!blank0(c.get("class_id")) && !Store.same(k.get("class_id"), c.get("class_id"))) continue;
                if (!blank0(c.get("week_day")) && !Store.same(t.get("week_day"), c.get("week_day"))) continue;
                JSONObject u = st.first("users", "user_id", t.get("user_id"));
                JSONObject course = st.first("courses", "course_id", t.get("course_id"));
                JSONObject lt = null;
                for (JSONObject l : st.find("lesson_times", l -> Store.same(l.get("school_id"), school)))
                    if (Store.same(l.get("cs"), t.get("class_section"))) lt = l;
                JSONObject r = classRow(st, k);
                r.putAll(pick(t, "week_day", "half_day", "class_section", "course_id", "user_id"));
                r.put("course_name", course == null ? "" : course.get("course_name"));
                r.put("teacher_name", u == null ? "" : u.get("name"));
                r.put("teacher_id", u == null ? "" : u.get("teacher_id"));
                r.put("mobile_number", u == null ? "" : u.get("mobile_number"));
                r.put("begin_time", lt == null ? "" : lt.get("bt"));
                r.put("end_time", lt == null ? "" : lt.get("et"));
                rows.add(r);
            }
            rows.sort((a, b) -> (a.getIntValue("week_day") * 100 + a.getIntValue("class_section"))
                    - (b.getIntValue("week_day") * 100 + b.getIntValue("class_section")));
            JSONObject o = Store.table(req, rows);
            // the lesson times {cs,bt,et,name} and today's date, which the timetable screens read beside the rows
            // (kechengbiao.WoDePaiKe reads each lesson's "cs!bt-et#name")
            List<JSONObject> times = new ArrayList<>();
            for (JSONObject l : st.find("lesson_times", l -> Store.same(l.get("school_id"), school))) {
                times.add(pick(l, "cs", "bt", "et"));
                times.get(times.size() - 1).put("name", "第" + l.get("cs") + "节");
            }
            o.put("ctime", Store.table(new JSONObject(), times).getJSONObject("results"));
            o.put("nowdate", now("yyyy-MM-dd"));
            return o;
        });

        // ---- plain paths ----
        byte[] png = png(new Color(0x4a, 0x90, 0xd9));
        // Every user picture, every /pics/ path and every logo this route finds get the same
        // single-colour 48×48 PNG, built once above, whatever the path or query names. A real
        // picture service returns the stored image that the address points to.
        s.route("/api/userpic", (path, query, body) -> png);
        s.route("/pics/", (path, query, body) -> png);
        // school logos: <school_id>.png (R.string.logoUrl + id + ".png") and the logos the data names
        s.route("/logo/", (path, query, body) -> {
            String name = path.substring(path.lastIndexOf('/') + 1);
            String id = name.replaceAll("\\.png$", "");
            if (s.first("schools", "school_id", id) != null) return png;
            for (String table : new String[]{"schools", "app_modules", "modules"})
                for (JSONObject r : s.rows(table))
                    for (Object v : r.values()) if (String.valueOf(v).endsWith(path)) return png;
            return null;
        });
        // the update check: <name>.json → [{verName,verCode,msg}] and the apk the row names
        Store.Route apk = (path, query, body) -> {
            String name = path.substring(path.lastIndexOf('/') + 1);
            for (JSONObject v : s.rows("app_versions")) {
                if (Store.same(v.get("file"), name)) {
                    JSONArray a = new JSONArray();
                    a.add(pick(v, "verName", "verCode", "msg"));
                    return a.toJSONString();
                }
                // The download's body is a few bytes of UTF-8 text naming the version, not an
                // Android package, so an app that installs what it fetches gets a file that is not
                // a valid apk.
                if (Store.same(v.get("apk"), name)) return ("stand-in apk " + v.getString("verName")).getBytes("UTF-8");
            }
            return null;
        };
        s.route("/abcserver/apk/", apk);
        s.route("/server/apk/", apk);
        // the legacy push/SMS gateway: each packet is kept
        s.route("/abcserver/sms", (path, query, body) -> {
            JSONObject r = new JSONObject(true);
            r.putAll(StubServer.form(body.isEmpty() ? query : body));
            r.put("time", now("yyyy-MM-dd HH:mm:ss"));
            // The packet is only stored in the "sms" table, and the reply is always ok. Nothing is
            // delivered to any phone, unlike a real SMS or push gateway.
            s.insert("sms", "sms_id", r);
            return Store.ok().toJSONString();
        });
        // the school's web pages (web modules, WebView screens): a plain page naming what was asked
        Store.Route page = (path, query, body) -> "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>"
                + path + "</h3><p>" + query.replace("<", "&lt;") + "</p></body></html>";
        s.route("/web/", page);
        s.route("/Public/", page);
    }

    // ---- helpers ----

    /** The user that the request is about: cond user_id (an id or an account name) in the request's school, else the session's. */
    static JSONObject user(Store st, JSONObject req) {
        Object id = Store.cond(req).get("user_id");
        String school = school(st, req);
        if (!blank(id)) {
            for (JSONObject u : st.rows("users"))
                if ((Store.same(u.get("user_id"), id) || Store.same(u.get("user_name"), id)) && Store.same(u.get("school_id"), school)) return u;
            JSONObject u = st.first("users", "user_id", id);
            if (u != null) return u;
        }
        JSONObject session = st.session(req);
        return session == null || session.get("user_id") == null ? null : st.first("users", "user_id", session.get("user_id"));
    }

    /** The request's school: its session's, else the school in the API address (/school/<id>/), else cond school_id, else "1". */
    static String school(Store st, JSONObject req) {
        JSONObject session = st.session(req);
        if (session != null && session.get("school_id") != null) return session.getString("school_id");
        if (req.get("_school") != null) return req.getString("_school");
        Object c = Store.cond(req).get("school_id");
        return blank(c) ? "1" : String.valueOf(c);
    }

    static JSONObject currentTerm(Store st, String school) {
        for (JSONObject t : st.find("school_terms", t -> Store.same(t.get("school_id"), school)))
            if (Store.same(t.get("is_current"), "1")) return t;
        JSONObject sc = st.first("schools", "school_id", school);
        return pick(sc, "school_year", "school_term");
    }

    /** The rows of a table of the request's school year and term (cond school_year/school_term, else the current ones). */
    static List<JSONObject> term(Store st, JSONObject req, String table) {
        JSONObject c = Store.cond(req);
        JSONObject cur = currentTerm(st, school(st, req));
        Object y = blank(c.get("school_year")) ? cur.get("school_year") : c.get("school_year");
        Object t = blank(c.get("school_term")) ? cur.get("school_term") : c.get("school_term");
        return st.find(table, r -> Store.same(r.get("school_year"), y) && Store.same(r.get("school_term"), t));
    }

    /** The classes of the request's school (cond class_id, grade_id, grade_no); those the user heads or teaches when one is given. */
    static List<JSONObject> classes(Store st, JSONObject req, JSONObject u) {
        JSONObject c = Store.cond(req);
        List<String> mine = new ArrayList<>();
        if (u != null) for (JSONObject tc : term(st, req, "teacher_classes"))
            if (Store.same(tc.get("user_id"), u.get("user_id"))) mine.add(tc.getString("class_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject k : st.find("classes", k -> Store.same(k.get("school_id"), school(st, req)))) {
            if (u != null && !mine.contains(k.getString("class_id")) && !Store.same(k.get("head_teacher_id"), u.get("user_id"))) continue;
            JSONObject r = classRow(st, k);
            if (!blank0(c.get("class_id")) && !Store.same(r.get("class_id"), c.get("class_id"))) continue;
            if (!blank0(c.get("grade_id")) && !Store.same(r.get("grade_id"), c.get("grade_id"))) continue;
            if (!blank0(c.get("grade_no")) && !Store.same(r.get("grade_no"), c.get("grade_no"))) continue;
            r.put("is_class_teacher", u != null && Store.same(k.get("head_teacher_id"), u.get("user_id")) ? "1" : "0");
            rows.add(r);
        }
        return rows;
    }

    /** A class with its grade: class_id, class_name, class_no, grade_id, grade_no, grade_name, head_teacher_id. */
    static JSONObject classRow(Store st, JSONObject k) {
        JSONObject r = pick(k, "class_id", "class_name", "class_no", "grade_id");
        JSONObject g = st.first("grades", "grade_id", k.get("grade_id"));
        r.put("grade_no", g == null ? "" : g.get("grade_no"));
        r.put("grade_name", g == null ? "" : g.get("grade_name"));
        r.put("head_teacher_id", k.get("head_teacher_id"));
        return r;
    }

    /** The students of the request's school, by cond class_id (or a grade_id that names a class or a grade), grade_no, student_id, school_no, key_word. */
    static List<JSONObject> students(Store st, JSONObject req) {
        JSONObject c = Store.cond(req);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject stu : st.rows("students")) {
            JSONObject k = st.first("classes", "class_id", stu.get("class_id"));
            if (k == null || !Store.same(k.get("school_id"), school(st, req))) continue;
            JSONObject r = classRow(st, k);
            r.putAll(pick(stu, "student_id", "student_name", "school_no", "seat_no", "sex", "enter_school_time", "ICCard_no", "birthday"));
            JSONObject g = st.first("guardians", "student_id", stu.get("student_id"));
            r.put("guardian_mobile", g == null ? "" : g.get("mobile_number"));
            Object gid = c.get("grade_id");
            if (!blank0(c.get("class_id")) && !Store.same(r.get("class_id"), c.get("class_id"))) continue;
            if (!blank0(gid) && !Store.same(r.get("grade_id"), gid) && !Store.same(r.get("class_id"), gid)) continue;
            if (!blank0(c.get("grade_no")) && !Store.same(r.get("grade_no"), c.get("grade_no"))) continue;
            if (!blank(c.get("student_id")) && !Store.same(r.get("student_id"), c.get("student_id"))) continue;
            if (!blank(c.get("school_no")) && !Store.same(r.get("school_no"), c.get("school_no"))) continue;
            String kw = blank(c.get("key_word")) ? null : c.getString("key_word");
            if (kw != null && !r.getString("student_name").contains(kw) && !r.getString("school_no").contains(kw)) continue;
            rows.add(r);
        }
        return rows;
    }

    /** A teacher as the lists show one: teacher_id, teacher_name, user_id, industry_no (the account), mobile_number, sex, sort_no, pic_name. */
    static JSONObject teacher(JSONObject u) {
        JSONObject r = new JSONObject(true);
        r.put("teacher_id", u.get("teacher_id"));
        r.put("teacher_name", u.get("name"));
        r.put("user_id", u.get("user_id"));
        r.put("industry_no", u.get("user_name"));
        r.putAll(pick(u, "mobile_number", "sex", "sort_no", "pic_name"));
        return r;
    }

    static JSONObject pick(JSONObject row, String... cols) {
        JSONObject r = new JSONObject(true);
        for (String c : cols) r.put(c, row == null || row.get(c) == null ? "" : row.get(c));
        return r;
    }

    static boolean blank(Object v) {
        return v == null || "".equals(String.valueOf(v)) || "null".equals(String.valueOf(v));
    }

    /** Blank, or "0" (the app's "all"). */
    static boolean blank0(Object v) {
        return blank(v) || "0".equals(String.valueOf(v));
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    static byte[] png(Color color) {
        try {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, color.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final Pattern SCHOOL_PATH = Pattern.compile("^/school/([^/]+)/");

    /** The school that an API address names (/school/<id>/…), or null. */
    static String schoolOfPath(String path) {
        Matcher m = SCHOOL_PATH.matcher(path);
        return m.find() ? m.group(1) : null;
    }
}
