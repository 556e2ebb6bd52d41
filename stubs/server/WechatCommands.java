/*
 * Stand-in school server (not the real one): the commands of home-school and staff messaging,
 * contacts and groups: the fsi messages (send, boxes, receipts) for home-school notices and staff
 * notices alike (rows of either part's seed: a teacher recipient keeps its teacher_id, a student one its
 * class_id; the sender's offices are the teacher part's), teacher photos, the IM server's /api/im and
 * the legacy group delete.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class WechatCommands {
    static void register(Store s) {
        s.command("get_fsi_messages", WechatCommands::messages);
        s.command("upload_fsi_messages", WechatCommands::upload);
        s.command("detail_fsi_messages", (req, st) -> receipts(st, Store.cond(req).getString("message_id"), null));
        s.command("reply_fsi_messages_detail", (req, st) -> {
            JSONObject c = Store.cond(req);
            return receipts(st, c.getString("message_id"), CoreCommands.blank(c.get("class_id")) ? null : c.getString("class_id"));
        });
        s.command("inbox_fsi_messages_read", (req, st) -> {
            JSONObject c = Store.cond(req);
            List<JSONObject> mine = st.find("fsi_recipients", r -> Store.same(r.get("message_id"), c.get("message_id"))
                    && Store.same(recvId(st, r), c.get("recv_user_id")));
            for (JSONObject r : mine) r.put("read_flag", "1");
            return mine.isEmpty() ? Store.error(1, "没有找到该通知") : Store.table(req, new ArrayList<>());
        });
        s.command("get_teacher_table_photo", (req, st) -> {
            List<String> ids = Arrays.asList(String.valueOf(Store.cond(req).get("account_char")).split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : st.find("users", u -> ids.contains(u.getString("account_id"))))
                rows.add(CoreCommands.pick(u, "account_id", "pic_name"));
            return Store.list(req, rows);
        });
        s.route("/api/im", (path, query, body) -> im(s, JSON.parseObject(body)));
        s.route("/server/gprsm", (path, query, body) -> {
            Map<String, String> form = form(body);
            if (query.contains("m=deleteChatGroups")) {
                s.delete("im_members", "im_group_id", form.get("group_id"));
                s.delete("im_groups", "im_group_id", form.get("group_id"));
            }
            return "{\"code\":0}";
        });
    }

    // ---- fsi messages ----

    /** A box of messages, newest first: MySendBox by sender, MyGetBox by recipient; one page in the table reply. */
    static JSONObject messages(JSONObject req, Store st) {
        JSONObject c = Store.cond(req);
        String me = c.getString("acount_id");
        boolean sent = "MySendBox".equals(c.getString("get_type"));
        int last = CoreCommands.blank(c.get("last_message_id")) ? 0 : c.getIntValue("last_message_id");
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(st.rows("fsi_messages"));
        all.sort((a, b) -> b.getIntValue("message_id") - a.getIntValue("message_id"));
        for (JSONObject m : all) {
            if (!CoreCommands.blank(c.get("msg_type")) && !Store.same(m.get("msg_type"), c.get("msg_type"))) continue;
            if (!CoreCommands.blank(c.get("info_show_type")) && !Store.same(m.get("info_show_type"), c.get("info_show_type"))) continue;
            if (m.getIntValue("message_id") <= last) continue;
            List<JSONObject> to = st.find("fsi_recipients", r -> Store.same(r.get("message_id"), m.get("message_id")));
            JSONObject mine = null;
            for (JSONObject r : to) if (Store.same(recvId(st, r), me)) mine = r;
            if (sent ? !Store.same(senderAccount(st, m), me) : mine == null) continue;
            int read = 0;
            for (JSONObject r : to) if ("1".equals(r.getString("read_flag"))) read++;
            JSONObject sender = st.first("users", "account_id", senderAccount(st, m));
            JSONObject r = new JSONObject(true);
            r.put("listnum", rows.size() + 1);
            r.put("message_id", m.get("message_id"));
            r.put("msg_title", m.get("msg_title"));
            r.put("usertype", "teacher");
            r.put("uName", sender == null ? "" : sender.get("name"));
            r.put("status", "1");
            r.put("msg", m.get("msg"));
            r.put("read_flag", mine == null ? "1" : mine.get("read_flag"));
            r.put("isRead", r.get("read_flag"));
            r.put("send_time", m.get("send_time"));
            r.put("info_show_type", m.get("info_show_type"));
            r.put("user_type_id", "2");
            r.put("msgType", m.get("msg_type"));
            r.put("type", m.get("type"));
            r.put("personal", CoreCommands.blank(m.get("recv_user_id")) ? "0" : "1");
            r.put("info_type", m.get("info_type"));
            r.put("readNum", read);
            r.put("noReadNum", to.size() - read);
            r.put("office", sender == null ? "[]" : TeacherCommands.offices(st, sender).toJSONString());
            r.put("send_name", m.get("send_name"));
            r.put("isReply", mine == null ? "" : mine.getString("reply"));
            rows.add(r);
        }
        JSONObject p = req.getJSONObject("page");
        if (p != null && p.getIntValue("limit") <= 0) req.remove("page");
        return Store.table(req, rows);
    }

    /** Sends a message: to the students or teachers of recv_user_id, else to the students of the classes in recv_class_id, and to the teachers of dept_id; a reply (reply_sendid) is kept on the replier's receipt. */
    static JSONObject upload(JSONObject req, Store st) {
        JSONObject c = Store.cond(req);
        String sender = c.getString("send_user_id");
        if (!CoreCommands.blank(c.get("reply_sendid"))) {
            if (CoreCommands.blank(c.get("content"))) return Store.error(3, "回复内容不能为空");
            int n = 0;
            for (JSONObject r : st.find("fsi_recipients", r -> Store.same(r.get("message_id"), c.get("reply_sendid")) && Store.same(recvId(st, r), sender))) {
                r.put("read_flag", "1");
                r.put("reply", c.getString("content"));
                n++;
            }
            return n == 0 ? Store.error(2, "没有找到该通知") : ok("回复成功");
        }
        List<String[]> to = new ArrayList<>();
        for (String id : ids(c.get("recv_user_id"))) {
            JSONObject stu = st.first("students", "student_id", id);
            JSONObject u = stu == null ? teacherById(st, id) : null;
            if (stu != null) to.add(new String[] {"student", id, stu.getString("class_id")});
            else if (u != null) to.add(new String[] {"teacher", u.getString("account_id"), u.getString("teacher_id")});
        }
        List<String> classes = ids(c.get("recv_class_id"));
        if (ids(c.get("recv_user_id")).isEmpty())
            for (JSONObject stu : st.rows("students"))
                if (classes.contains(stu.getString("class_id"))) to.add(new String[] {"student", stu.getString("student_id"), stu.getString("class_id")});
        for (String dept : ids(c.get("dept_id")))
            for (JSONObject u : st.find("users", u -> Store.same(u.get("dept_id"), dept)))
                to.add(new String[] {"teacher", u.getString("account_id"), u.getString("teacher_id")});
        if (to.isEmpty()) return Store.error(4, "请选择接收人");
        JSONObject m = new JSONObject(true);
        m.put("send_user_id", sender);
        JSONObject u = st.first("users", "account_id", sender);
        m.put("send_teacher_id", u == null ? "" : u.get("teacher_id"));
        m.put("send_name", CoreCommands.blank(c.get("send_name")) ? (u == null ? "" : u.get("name")) : c.get("send_name"));
        m.put("msg_type", c.get("msg_type"));
        m.put("msg_title", c.get("content_title"));
        m.put("msg", c.get("content"));
        m.put("info_show_type", c.get("info_show_type"));
        m.put("info_type", c.get("info_type"));
        m.put("type", "1".equals(String.valueOf(c.get("type"))) ? "短信通知" : "普通短信");
        m.put("send_time", CoreCommands.now("yyyy-MM-dd HH:mm:ss"));
        m.put("recv_user_id", "student".equals(to.get(0)[0]) ? c.getString("recv_user_id") : "");
        m.put("recv_class_id", c.get("recv_class_id"));
        m.put("message_id", String.valueOf(maxId(st) + 1));
        st.insert("fsi_messages", "message_id", m);
        List<String> seen = new ArrayList<>();
        for (String[] t : to) {
            if (seen.contains(t[1])) continue;
            seen.add(t[1]);
            JSONObject r = new JSONObject(true);
            r.put("message_id", m.get("message_id"));
            r.put("recv_id", t[1]);
            r.put(t[0].equals("teacher") ? "teacher_id" : "class_id", t[2]);
            r.put("read_flag", "0");
            r.put("reply", "");
            st.insert("fsi_recipients", null, r);
            JSONObject v = st.first("users", "account_id", t[1]);
            if (t[0].equals("teacher") && "SMS".equals(c.getString("info_type"))) {
                JSONObject sms = new JSONObject(true);
                sms.put("message_id", m.get("message_id"));
                sms.put("user_id_fk", t[2]);
                sms.put("real_name", v == null ? "" : v.get("name"));
                sms.put("mobile_number", v == null ? "" : v.get("mobile_number"));
                sms.put("account_id", t[1]);
                sms.put("status", v == null || CoreCommands.blank(v.get("mobile_number")) ? "已提交" : "发送成功");
                sms.put("content", c.get("content"));
                sms.put("content_title", c.get("content_title"));
                sms.put("createdate", m.get("send_time"));
                st.insert("fsi_sms", "content_id", sms);
            }
        }
        return ok("发送成功");
    }

    /** The receipt of a message: title, content, teacher counts and the read/unread/replied lists, students' of one class when class_id is given. */
    static JSONObject receipts(Store st, String messageId, String classId) {
        JSONObject m = st.first("fsi_messages", "message_id", messageId);
        if (m == null) return Store.error(1, "没有找到该通知");
        JSONObject o = Store.ok();
        o.put("title", m.get("msg_title"));
        o.put("content", m.get("msg"));
        JSONArray[] parent = {new JSONArray(), new JSONArray(), new JSONArray()};
        JSONArray[] teacher = {new JSONArray(), new JSONArray(), new JSONArray()};
        int read = 0, unread = 0;
        for (JSONObject r : st.find("fsi_recipients", r -> Store.same(r.get("message_id"), messageId))) {
            boolean isRead = "1".equals(r.getString("read_flag"));
            int list = !isRead ? 0 : CoreCommands.blank(r.get("reply")) ? 1 : 2;
            JSONObject p = new JSONObject(true);
            if (r.containsKey("teacher_id")) {
                JSONObject u = st.first("users", "account_id", recvId(st, r));
                if (isRead) read++; else unread++;
                p.put("teacher_name", u == null ? "" : u.get("name"));
                p.put("mobile_number", u == null ? "" : u.get("mobile_number"));
                p.put("account_id", recvId(st, r));
                p.put("read_flag", isRead ? 1 : 0);
                p.put("content", r.get("reply"));
                teacher[list].add(p);
                continue;
            }
            if (classId != null && !Store.same(r.get("class_id"), classId)) continue;
            JSONObject stu = st.first("students", "student_id", r.get("recv_id"));
            JSONObject k = st.first("classes", "class_id", r.get("class_id"));
            List<String> tel = new ArrayList<>();
            for (JSONObject g : st.find("guardians", g -> Store.same(g.get("student_id"), r.get("recv_id")))) tel.add(g.getString("mobile_number"));
            p.put("student_name", stu == null ? "" : stu.get("student_name"));
            p.put("mobile_number", String.join(",", tel));
            p.put("account_id", r.get("recv_id"));
            p.put("read_flag", isRead ? 1 : 0);
            p.put("class_id", r.get("class_id"));
            p.put("class_name", k == null ? "" : k.get("class_name"));
            p.put("content", r.get("reply"));
            parent[list].add(p);
        }
        o.put("teacherReadCount", read);
        o.put("teacherUnreadCount", unread);
        o.put("parentUnreadInfo", parent[0]);
        o.put("parentUnReplyInfo", parent[1]);
        o.put("parentReplyInfo", parent[2]);
        o.put("teacherUnreadInfo", teacher[0]);
        o.put("teacherUnReplyInfo", teacher[1]);
        o.put("teacherReplyInfo", teacher[2]);
        return o;
    }

    // ---- IM server ----

    /** /api/im: getChatRoomList, activeGroup, getChatRoomUserList; tables as {fieldCount,rowCount,values: names then rows}. */
    static Object im(Store st, JSONObject req) {
        String cmd = req == null ? "" : req.getString("cmd");
        if ("getChatRoomList".equals(cmd)) {
            List<List<Object>> rows = new ArrayList<>();
            for (JSONObject mem : st.find("im_members", m -> Store.same(m.get("account_id"), req.get("account_id")))) {
                JSONObject g = st.first("im_groups", "im_group_id", mem.get("im_group_id"));
                if (g == null || !Store.same(g.get("school_id"), req.get("school_id"))) continue;
                rows.add(Arrays.asList(g.get("im_group_id"), g.get("relation_id"), g.get("group_name"), g.get("group_type"),
                        g.get("easemob_group_id"), Store.same(g.get("owner_account_id"), req.get("account_id")) ? "1" : "0"));
            }
            return imTable(Arrays.asList("im_group_id", "relation_id", "group_name", "group_type", "easemob_group_id", "isOwner"), rows);
        }
        if ("activeGroup".equals(cmd)) {
            Map<String, Object> f = new HashMap<>();
            f.put("easemob_group_id", "eg" + req.get("im_group_id"));
            return st.update("im_groups", "im_group_id", req.get("im_group_id"), f) == 0
                    ? Store.error(1, "群不存在") : Store.ok();
        }
        if ("getChatRoomUserList".equals(cmd)) {
            List<List<Object>> rows = new ArrayList<>();
            for (JSONObject m : st.find("im_members", m -> Store.same(m.get("im_group_id"), req.get("im_group_id"))))
                rows.add(Arrays.asList(m.get("im_user_id"), m.get("account_id"), m.get("real_name"), m.get("user_type")));
            return imTable(Arrays.asList("im_user_id", "account_id", "real_name", "user_type"), rows);
        }
        return Store.error(1, "未知命令 " + cmd);
    }

    static JSONObject imTable(List<String> fields, List<List<Object>> rows) {
        JSONArray values = new JSONArray();
        values.addAll(fields);
        for (List<Object> r : rows) for (Object v : r) values.add(v == null ? "" : String.valueOf(v));
        JSONObject o = new JSONObject(true);
        o.put("fieldCount", fields.size());
        o.put("rowCount", rows.size());
        o.put("values", values);
        return o;
    }

    // ---- helpers ----

    static JSONObject ok(String msg) {
        JSONObject o = Store.ok();
        o.put("msg", msg);
        return o;
    }

    /** The ids of a comma list, blanks left out. */
    static List<String> ids(Object list) {
        List<String> out = new ArrayList<>();
        if (list != null) for (String s : String.valueOf(list).split("[,`]")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    /** A message's sender account: send_user_id, else the account of send_teacher_id (staff notices keep both). */
    static String senderAccount(Store st, JSONObject m) {
        if (!CoreCommands.blank(m.get("send_user_id"))) return m.getString("send_user_id");
        JSONObject u = st.first("users", "teacher_id", m.get("send_teacher_id"));
        return u == null ? "" : u.getString("account_id");
    }

    /** A recipient's id: the student's or the teacher's account (teacher rows keep their teacher_id too). */
    static String recvId(Store st, JSONObject r) {
        if (!CoreCommands.blank(r.get("recv_id"))) return r.getString("recv_id");
        JSONObject u = st.first("users", "teacher_id", r.get("teacher_id"));
        return u == null ? "" : u.getString("account_id");
    }

    static JSONObject teacherById(Store st, String id) {
        for (JSONObject u : st.rows("users"))
            if (Store.same(u.get("teacher_id"), id) || Store.same(u.get("user_id"), id) || Store.same(u.get("account_id"), id)) return u;
        return null;
    }

    static int maxId(Store st) {
        int max = 0;
        for (JSONObject m : st.rows("fsi_messages")) max = Math.max(max, m.getIntValue("message_id"));
        return max;
    }

    static Map<String, String> form(String body) throws Exception {
        Map<String, String> out = new HashMap<>();
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return out;
    }
}
