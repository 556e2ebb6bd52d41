/*
 * Stand-in school server (not the real one): the commands of teacher management, address book and staff notices.
 * Tables (seed.json "teacher"): teacher_info (a teacher's record beside core's users row), offices,
 * teacher_dept_office, teacher_photos, teacher_options (the edit screens' pickers), teacher_filters,
 * fsi_messages, fsi_recipients (read flag and reply per recipient), fsi_sms (the SMS each recipient got),
 * school_sms (whether a school may send SMS); "feedback" is made by question_report.
 */
package server;

import com.alibaba.fastjson.JSON;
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
        // a notice (recv_user_id: teacher ids "a,b") or, with reply_sendid, the user's reply to one
        s.command("upload_fsi_messages", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject me = CoreCommands.user(st, req);
            if (me == null) return Store.error(1, "SID非法");
            if (!CoreCommands.blank(c.get("reply_sendid"))) {
                JSONObject r = recipient(st, c.get("reply_sendid"), me.get("teacher_id"));
                if (r == null) return Store.error(2, "没有找到该通知");
                if (CoreCommands.blank(c.get("content"))) return Store.error(3, "回复内容不能为空");
                r.put("read_flag", "1");
                r.put("reply", c.getString("content"));
                JSONObject o = Store.ok();
                o.put("msg", "回复成功");
                return o;
            }
            List<String> to = new ArrayList<>();
            for (String id : String.valueOf(c.get("recv_user_id")).split(",")) if (!CoreCommands.blank0(id.trim())) to.add(id.trim());
            if (to.isEmpty()) return Store.error(4, "请选择接收人");
            JSONObject m = new JSONObject(true);
            m.put("msg_type", c.get("msg_type"));
            m.put("send_teacher_id", me.get("teacher_id"));
            m.put("send_name", CoreCommands.blank(c.get("send_name")) ? me.get("name") : c.get("send_name"));
            m.put("msg_title", c.get("content_title"));
            m.put("msg", c.get("content"));
            m.put("send_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
            m.put("info_show_type", c.get("info_show_type"));
            m.put("info_type", c.get("info_type"));
            m.put("type", "1".equals(c.getString("type")) ? "短信通知" : "普通短信");
            m = st.insert("fsi_messages", "message_id", m);
            for (String id : to) {
                JSONObject u = st.first("users", "teacher_id", id);
                JSONObject r = new JSONObject(true);
                r.put("message_id", m.get("message_id"));
                r.put("teacher_id", id);
                r.put("read_flag", "0");
                r.put("reply", "");
                st.rows("fsi_recipients").add(r);
                if ("SMS".equals(c.getString("info_type"))) {
                    JSONObject sms = new JSONObject(true);
                    sms.put("message_id", m.get("message_id"));
                    sms.put("user_id_fk", id);
                    sms.put("real_name", u == null ? "" : u.get("name"));
                    sms.put("mobile_number", u == null ? "" : u.get("mobile_number"));
                    sms.put("account_id", u == null ? "" : u.get("account_id"));
                    sms.put("status", u == null || CoreCommands.blank(u.get("mobile_number")) ? "已提交" : "发送成功");
                    sms.put("content", c.get("content"));
                    sms.put("content_title", c.get("content_title"));
                    sms.put("createdate", m.get("send_time"));
                    st.insert("fsi_sms", "content_id", sms);
                }
            }
            JSONObject o = Store.ok();
            o.put("msg", "发送成功");
            return o;
        });
        // the user's inbox (MyGetBox) or sent box (MySendBox), newest first, a page at a time
        s.command("get_fsi_messages", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject me = CoreCommands.user(st, req);
            if (me == null) return Store.error(1, "SID非法");
            boolean sent = "MySendBox".equals(c.getString("get_type"));
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> all = st.find("fsi_messages", m -> Store.same(m.get("msg_type"), c.get("msg_type")));
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject m = all.get(i);
                JSONObject mine = recipient(st, m.get("message_id"), me.get("teacher_id"));
                if (sent ? !Store.same(m.get("send_teacher_id"), me.get("teacher_id")) : mine == null) continue;
                JSONObject r = CoreCommands.pick(m, "message_id", "msg_title", "msg", "send_name", "send_time", "info_show_type", "info_type", "type", "msg_type");
                r.put("listnum", String.valueOf(rows.size() + 1));
                r.put("uName", m.get("send_name"));
                r.put("usertype", "teacher");
                r.put("user_type_id", "2");
                r.put("msgType", m.get("msg_type"));
                r.put("status", "1");
                r.put("personal", "");
                int read = 0, unread = 0;
                for (JSONObject x : st.find("fsi_recipients", x -> Store.same(x.get("message_id"), m.get("message_id"))))
                    if ("1".equals(x.getString("read_flag"))) read++; else unread++;
                r.put("readNum", String.valueOf(read));
                r.put("noReadNum", String.valueOf(unread));
                r.put("read_flag", mine == null ? "1" : mine.getString("read_flag"));
                r.put("isRead", r.getString("read_flag"));
                r.put("isReply", mine == null ? "" : mine.getString("reply"));
                JSONObject sender = st.first("users", "teacher_id", m.get("send_teacher_id"));
                r.put("office", sender == null ? "[]" : offices(st, sender).toJSONString());
                rows.add(r);
            }
            return Store.table(req, rows);
        });
        s.command("inbox_fsi_messages_read", (req, st) -> {
            JSONObject c = Store.cond(req);
            JSONObject me = st.first("users", "account_id", c.get("recv_user_id"));
            JSONObject r = me == null ? null : recipient(st, c.get("message_id"), me.get("teacher_id"));
            if (r == null) return Store.error(1, "没有找到该通知");
            r.put("read_flag", "1");
            return Store.table(req, new ArrayList<>());
        });
        s.command("detail_fsi_messages", (req, st) -> {
            JSONObject m = st.first("fsi_messages", "message_id", Store.cond(req).get("message_id"));
            if (m == null) return Store.error(1, "没有找到该通知");
            int read = 0, unread = 0;
            for (JSONObject x : st.find("fsi_recipients", x -> Store.same(x.get("message_id"), m.get("message_id"))))
                if ("1".equals(x.getString("read_flag"))) read++; else unread++;
            JSONObject o = Store.ok();
            o.put("title", m.get("msg_title"));
            o.put("content", m.get("msg"));
            o.put("teacherReadCount", read);
            o.put("teacherUnreadCount", unread);
            return o;
        });
        // who has not read a notice, who read it without a reply, who replied (and what)
        s.command("reply_fsi_messages_detail", (req, st) -> {
            JSONObject m = st.first("fsi_messages", "message_id", Store.cond(req).get("message_id"));
            if (m == null) return Store.error(1, "没有找到该通知");
            JSONArray unread = new JSONArray(), unreplied = new JSONArray(), replied = new JSONArray();
            for (JSONObject x : st.find("fsi_recipients", x -> Store.same(x.get("message_id"), m.get("message_id")))) {
                JSONObject u = st.first("users", "teacher_id", x.get("teacher_id"));
                JSONObject p = new JSONObject(true);
                p.put("teacher_name", u == null ? x.get("teacher_id") : u.get("name"));
                p.put("mobile_number", u == null ? "" : u.get("mobile_number"));
                p.put("account_id", u == null ? "" : u.get("account_id"));
                p.put("read_flag", Integer.parseInt(x.getString("read_flag")));
                p.put("content", x.get("reply"));
                (!"1".equals(x.getString("read_flag")) ? unread : CoreCommands.blank(x.get("reply")) ? unreplied : replied).add(p);
            }
            JSONObject o = Store.ok();
            o.put("teacherUnreadInfo", unread);
            o.put("teacherUnReplyInfo", unreplied);
            o.put("teacherReplyInfo", replied);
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
        s.command("question_report", (req, st) -> {
            JSONObject c = Store.cond(req);
            if (CoreCommands.blank(c.get("content"))) return Store.error(1, "反馈内容不能为空");
            JSONObject r = CoreCommands.pick(c, "content_title", "content", "user_id", "type");
            r.put("time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
            List<JSONObject> rows = new ArrayList<>();
            rows.add(st.insert("feedback", "feedback_id", r));
            return Store.table(req, rows);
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

    static JSONObject recipient(Store st, Object messageId, Object teacherId) {
        for (JSONObject r : st.rows("fsi_recipients"))
            if (Store.same(r.get("message_id"), messageId) && Store.same(r.get("teacher_id"), teacherId)) return r;
        return null;
    }

    static JSONObject option(String title, Object value) {
        JSONObject o = new JSONObject(true);
        o.put("title", title);
        o.put("value", value);
        return o;
    }
}
