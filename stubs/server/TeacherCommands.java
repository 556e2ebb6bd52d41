/*
 * Stand-in school server (not the real one): the commands of teacher management, address book and staff notices.
 * Tables (seed.json "teacher"): teacher_info (a teacher's record beside core's users row), offices,
 * teacher_dept_office, teacher_photos, teacher_options (the edit screens' pickers), teacher_filters,
 * fsi_messages, fsi_recipients (read flag and reply per recipient), fsi_sms (the SMS each recipient got);
 * check_school_sms_work reads the wechat section's school_sms. The staff notices themselves (send, boxes, receipts) are
 * WechatCommands' fsi commands, which read these rows too; question_report is the core's.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class TeacherCommands {
    /** The record fields that live in core's users row, by the name the app uses. */
    static final Map<String, String> USER_FIELDS = Map.of("teacher_name", "name", "sex", "sex", "mobile_number_one", "mobile_number");

    static void register(Store s) {
        // ---- teacher management ----
        // departments with their teachers, for the address book, the single picker and teacher management
        s.command("get_dept_list_user", (req, st) -> {
            String school = CoreCommands.school(st, req);
            JSONArray results = new JSONArray();
            for (JSONObject d : st.find("depts", d -> Store.same(d.get("school_id"), school))) {
                JSONObject r = CoreCommands.pick(d, "dept_id", "dept_name", "dept_tag");
                JSONArray users = new JSONArray();
                for (JSONObject u : st.find("users", u -> Store.same(u.get("dept_id"), d.get("dept_id")))) users.add(CoreCommands.teacher(u));
                r.put("dept_user", users);
                results.add(r);
            }
            JSONObject o = Store.ok();
            o.put("results", results);
            return o;
        });
        s.command("get_teacher_info", (req, st) -> {
            JSONObject u = teacherUser(st, req, Store.cond(req).get("teacher_id"));
            if (u == null) return Store.error(1, "没有该教师的信息");
            JSONObject o = Store.ok();
            o.put("picdir", st.base() + "/pics/teacher/");
            o.put("data", record(st, u));
            return o;
        });
        s.command("get_teacher_info_select", (req, st) -> {
            String tag = Store.cond(req).getString("tag");
            List<JSONObject> rows = new ArrayList<>();
            if ("bm".equals(tag)) {
                for (JSONObject d : st.find("depts", d -> Store.same(d.get("school_id"), CoreCommands.school(st, req))))
                    rows.add(option(d.getString("dept_name"), d.get("dept_id")));
            } else if ("zw".equals(tag)) {
                for (JSONObject f : st.rows("offices")) rows.add(option(f.getString("office_name"), f.get("office_id")));
            } else {
                for (JSONObject r : st.find("teacher_options", r -> Store.same(r.get("tag"), tag))) rows.add(option(r.getString("title"), r.get("value")));
            }
            JSONObject o = Store.ok();
            o.put("results", rows);
            return o;
        });
        s.command("edit_teacher_info", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = teacherUser(st, req, c.get("teacher_id"));
            if (u == null) return Store.error(1, "没有该教师的信息");
            JSONObject info = info(st, u);
            for (String key : c.keySet()) {
                if (key.equals("teacher_id") || key.equals("school_year") || key.equals("school_term")) continue;
                Object v = c.get(key);
                if (key.equals("dept_office")) {
                    for (Object one : ((JSONObject) v).values()) deptOffice(st, u, (JSONObject) one);
                    continue;
                }
                if (v instanceof JSONObject) {
                    JSONObject pair = (JSONObject) v;
                    v = pair.containsKey("new") ? pair.get("new") : pair.get("title");
                }
                if (USER_FIELDS.containsKey(key)) u.put(USER_FIELDS.get(key), v);
                else info.put(key, v);
            }
            JSONObject o = Store.ok();
            o.put("msg", "修改成功");
            return o;
        });
        // a life photo (the stand-in keeps a name, not the picture): attachement_id "0" adds one, any other replaces that one's file
        s.command("upload_teacher_file", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = teacherUser(st, req, c.get("teacher_id"));
            if (u == null) return Store.error(1, "没有该教师的信息");
            String file = "life_" + u.get("teacher_id") + "_" + System.nanoTime() + ".jpg";
            JSONObject photo = st.first("teacher_photos", "attachement_id", c.get("attachement_id"));
            if (photo == null || CoreCommands.blank0(c.get("attachement_id"))) {
                JSONObject r = new JSONObject(true);
                r.put("teacher_id", u.get("teacher_id"));
                r.put("file", file);
                st.insert("teacher_photos", "attachement_id", r);
            } else {
                photo.put("file", file);
            }
            JSONObject o = Store.ok();
            o.put("msg", "上传成功");
            return o;
        });
        s.command("reset_teacher_account_passwd", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = teacherUser(st, req, c.get("teacher_id"));
            if (u == null) return Store.error(1, "没有该教师的账号");
            if (CoreCommands.blank(c.get("new_passwd"))) return Store.error(2, "密码不能为空");
            u.put("password", c.getString("new_passwd"));
            JSONObject o = Store.ok();
            o.put("msg", "密码已重置为" + c.getString("new_passwd"));
            return o;
        });
        // the login phone: 11 digits, held by no other teacher of the school
        s.command("edit_teacher_account", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject u = teacherUser(st, req, c.get("teacher_id"));
            if (u == null) return Store.error(1, "没有该教师的账号");
            String phone = c.getJSONObject("mobile_number_one").getString("new");
            if (phone == null || !phone.matches("1\\d{10}")) return Store.error(2, "请输入11位手机号");
            for (JSONObject other : st.find("users", o -> Store.same(o.get("school_id"), u.get("school_id")) && o != u))
                if (Store.same(other.get("mobile_number"), phone)) return Store.error(3, "该手机号已被" + other.get("name") + "使用");
            u.put("mobile_number", phone);
            JSONObject o = Store.ok();
            o.put("msg", "登录手机已修改");
            return o;
        });
        // the filter menu: groups of {title, value} under a key
        s.command("teacher_info_filter", (req, st) -> {
            Object place = Store.cond(req).get("use_place");
            JSONArray data = new JSONArray();
            for (JSONObject f : st.find("teacher_filters", f -> Store.same(f.get("use_place"), place))) {
                JSONObject g = null;
                for (Object o : data) if (Store.same(((JSONObject) o).get("key"), f.get("key"))) g = (JSONObject) o;
                if (g == null) {
                    g = CoreCommands.pick(f, "group_name", "key");
                    g.put("value", new JSONArray());
                    data.add(g);
                }
                g.getJSONArray("value").add(CoreCommands.pick(f, "title", "value"));
            }
            JSONObject o = Store.ok();
            o.put("data", data);
            return o;
        });
        // the teachers whose record holds, for each key given, one of its values
        s.command("choose_teacher_by_condition", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (c.isEmpty()) return Store.error(1, "请选择筛选条件");
            JSONArray data = new JSONArray();
            for (JSONObject u : st.find("users", u -> Store.same(u.get("school_id"), CoreCommands.school(st, req)))) {
                JSONObject rec = record(st, u);
                rec.put("dept_id", u.get("dept_id"));
                boolean all = true;
                for (String key : c.keySet()) {
                    boolean any = false;
                    for (Object v : c.getJSONArray(key)) any |= Store.same(rec.get(key), ((JSONObject) v).get("value"));
                    all &= any;
                }
                if (all) data.add(CoreCommands.teacher(u));
            }
            JSONObject o = Store.ok();
            o.put("data", data);
            return o;
        });
        s.command("teacherId_to_office", (req, st) -> {
            JSONObject u = teacherUser(st, req, Store.cond(req).get("teacher_id"));
            if (u == null) return Store.error(1, "没有该教师的信息");
            JSONObject o = Store.ok();
            o.put("results", offices(st, u));
            return o;
        });

        // ---- staff notices ----
        s.command("check_school_sms_work", (req, st) -> {
            Object school = CoreCommands.blank(Store.cond(req).get("center_school_id")) ? CoreCommands.school(st, req) : Store.cond(req).get("center_school_id");
            JSONObject sms = st.first("school_sms", "school_id", school);
            JSONObject o = Store.ok();
            o.put("flag", sms == null ? "0" : sms.getString("flag"));
            o.put("message", sms == null ? "本校未开通短信" : sms.getString("message"));
            return o;
        });
        s.command("interactive_sms_detail", (req, st) -> {
            JSONObject o = Store.ok();
            o.put("data", st.find("fsi_sms", x -> Store.same(x.get("message_id"), Store.cond(req).get("message_id"))));
            return o;
        });
        // a failed SMS sent again: it goes when the recipient has a number
        s.command("interactive_resend_sms", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject sms = st.first("fsi_sms", "content_id", c.get("content_id"));
            if (sms == null) return Store.error(1, "没有找到该短信");
            if (CoreCommands.blank(c.get("recv_mobile_number"))) return Store.error(2, "接收人没有手机号码");
            sms.put("status", "发送成功");
            sms.put("mobile_number", c.get("recv_mobile_number"));
            JSONObject o = Store.ok();
            o.put("msg", "重发成功");
            return o;
        });
    }

    /** The teacher that cond teacher_id names in the request's school, else the user of the session. */
    static JSONObject teacherUser(Store st, JSONObject req, Object teacherId) {
        if (CoreCommands.blank(teacherId)) return CoreCommands.user(st, req);
        for (JSONObject u : st.rows("users"))
            if (Store.same(u.get("teacher_id"), teacherId) && Store.same(u.get("school_id"), CoreCommands.school(st, req))) return u;
        return null;
    }

    /** The teacher_info row of a teacher, made empty when the seed has none. */
    static JSONObject info(Store st, JSONObject u) {
        JSONObject info = st.first("teacher_info", "teacher_id", u.get("teacher_id"));
        if (info == null) {
            info = new JSONObject(true);
            info.put("teacher_id", u.get("teacher_id"));
            st.rows("teacher_info").add(info);
        }
        return info;
    }

    /** The whole record as get_teacher_info's data: users row, teacher_info, posts and life photos. */
    static JSONObject record(Store st, JSONObject u) {
        JSONObject r = new JSONObject(true);
        r.put("industry_no", u.get("user_name"));
        for (Map.Entry<String, String> e : USER_FIELDS.entrySet()) r.put(e.getKey(), u.get(e.getValue()) == null ? "" : u.get(e.getValue()));
        for (Map.Entry<String, Object> e : info(st, u).entrySet()) if (!e.getKey().equals("teacher_id")) r.put(e.getKey(), e.getValue());
        String birth = r.getString("birth_day");
        r.put("age", birth == null || birth.length() < 4 ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4))));
        JSONArray posts = new JSONArray();
        for (JSONObject p : st.find("teacher_dept_office", p -> Store.same(p.get("teacher_id"), u.get("teacher_id")))) {
            JSONObject d = st.first("depts", "dept_id", p.get("dept_id"));
            JSONObject f = st.first("offices", "office_id", p.get("office_id"));
            JSONObject x = CoreCommands.pick(p, "teacher_dept_office_id", "dept_id", "office_id");
            x.put("dept_name", d == null ? "" : d.get("dept_name"));
            x.put("office_name", f == null ? "" : f.get("office_name"));
            posts.add(x);
        }
        r.put("dept_office", posts);
        JSONObject photos = new JSONObject(true);
        JSONArray info = new JSONArray();
        for (JSONObject p : st.find("teacher_photos", p -> Store.same(p.get("teacher_id"), u.get("teacher_id"))))
            info.add(CoreCommands.pick(p, "file", "attachement_id"));
        photos.put("info", info);
        r.put("life_photos", photos);
        return r;
    }

    /** One post {dept_id, office_id, teacher_dept_office_id}: "0" adds it, any other id changes that one. */
    static void deptOffice(Store st, JSONObject u, JSONObject post) {
        JSONObject p = st.first("teacher_dept_office", "teacher_dept_office_id", post.get("teacher_dept_office_id"));
        if (p == null || CoreCommands.blank0(post.get("teacher_dept_office_id"))) {
            JSONObject r = CoreCommands.pick(post, "dept_id", "office_id");
            r.put("teacher_id", u.get("teacher_id"));
            st.insert("teacher_dept_office", "teacher_dept_office_id", r);
        } else {
            p.put("dept_id", post.get("dept_id"));
            p.put("office_id", post.get("office_id"));
        }
    }

    /** A teacher's posts as {account_id, teacher_id, office_id, office_name}. */
    static JSONArray offices(Store st, JSONObject u) {
        JSONArray a = new JSONArray();
        for (JSONObject p : st.find("teacher_dept_office", p -> Store.same(p.get("teacher_id"), u.get("teacher_id")))) {
            JSONObject f = st.first("offices", "office_id", p.get("office_id"));
            JSONObject x = new JSONObject(true);
            x.put("account_id", u.get("account_id"));
            x.put("teacher_id", u.get("teacher_id"));
            x.put("office_id", p.get("office_id"));
            x.put("office_name", f == null ? "" : f.get("office_name"));
            a.add(x);
        }
        return a;
    }


    static JSONObject option(String title, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("title", title);
        o.put("value", value);
        return o;
    }
}
