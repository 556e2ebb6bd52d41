/*
 * Drives the FaqiTongzhi composer that 家校沟通's 发起通知 opens. compose() signs in and opens it, and
 * pickClasses ticks first-grade class numbers on the SelectClassname picker. Each test fills in
 * the title and content, picks recipients and taps 发布. Results are read back from the server
 * store: fsi_messages holds the sent notice and fsi_recipients its recipient rows, keyed by
 * message_id. The tests cover the validation toasts, removing a picked class, classes picked after
 * students, the back key, and the SMS box when the school's SMS service is off.
 */
package com.abc.wechat;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.abc.activity.jiaxiao.FaqiTongzhi;
import com.abc.activity.jiaxiao.SelectClassname;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: composing a home-school notice to picked classes, with its checks. */
@RunWith(RobolectricTestRunner.class)
public class ComposeNoticeTest {
    /** 家校沟通's 发起通知 button. */
    private static AppDriver compose(AppDriver d) {
        // openTile runs on a driver already at the main screen; the no-argument compose() passes a
        // freshly signed-in one.
        d.openTile("家校沟通");
        d.click(R.id.faqibutton);
        d.waitFor(FaqiTongzhi.class);
        return d;
    }

    private static AppDriver compose() throws Exception {
        return compose(DevLogin.signedIn());
    }

    /** On the class picker just opened: the first grade's classes numbered so, confirmed. */
    private static void pickClasses(AppDriver d, String... numbers) {
        // Only group 0 is expanded, and directly rather than by tapping its header, so the numbers
        // given must be classes of the first grade.
        d.waitFor(SelectClassname.class);
        ((ExpandableListView) d.view(R.id.selectclassname)).expandGroup(0);
        // The short settle lets the expanded children be laid out, so that click(n) can find them
        // by their text.
        d.settle(200);
        for (String n : numbers) d.click(n);
        d.click(R.id.surebtn);
        d.back();
    }

    @Test
    public void aNoticeToAPickedClassReachesItsParents() throws Exception {
        AppDriver d = compose();
        // Counted first, so the send can be shown to add exactly one message row.
        int before = d.server.store.rows("fsi_messages").size();
        d.click(R.id.fabu);
        // The empty title is refused first; the count check later shows that this refused tap sent
        // nothing.
        assertEquals("标题不能为空", AppDriver.toast());
        d.type(R.id.edbiaoti, "运动会");
        d.type(R.id.edt_content, "内容:     周五举行秋季运动会");
        d.click(R.id.fabu);
        // With the title and content filled in, the next check is that a class or a person was
        // picked.
        assertEquals("请选择班级或者个人", AppDriver.toast());
        ((CheckBox) d.view(R.id.duanxin)).setChecked(true);
        d.settle(200);
        assertTrue(((CheckBox) d.view(R.id.duanxin)).isChecked());
        d.click(R.id.tvselectclassname);
        // Class number 2 is 高一(2)班, which the next line expects to see named on the composer.
        pickClasses(d, "2");
        assertTrue(d.screen(), d.screen().contains("高一(2)班"));
        d.click(R.id.fabu);
        assertEquals("发送成功", AppDriver.toast());
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        assertEquals(before + 1, sent.size());
        JSONObject m = sent.get(sent.size() - 1);
        assertEquals("运动会", m.getString("msg_title"));
        List<JSONObject> to = d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id")));
        assertEquals(5, to.size());
        // Every recipient row is in class 102 (高一(2)班), so none came from the teacher's other
        // class.
        assertTrue(to.stream().allMatch(r -> "102".equals(r.getString("class_id"))));
        // the sent list, asked again, leads with it
        d.back();
        d.waitForText("运动会", 5000);
    }

    @Test
    public void aClassTakenOffAgainIsNotSent() throws Exception {
        AppDriver d = compose();
        d.type(R.id.edbiaoti, "运动会");
        d.type(R.id.edt_content, "内容:     周五举行秋季运动会");
        d.click(R.id.tvselectclassname);
        pickClasses(d, "1", "2");
        // Tapping a picked class's name on the composer takes it off the selection; the settle
        // lets the label redraw.
        d.click("高一(1)班");
        d.settle(200);
        assertTrue(d.screen(), !d.screen().contains("高一(1)班") && d.screen().contains("高一(2)班"));
        d.click(R.id.fabu);
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        JSONObject m = sent.get(sent.size() - 1);
        List<JSONObject> to = d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id")));
        // The list must be non-empty as well, because allMatch on an empty list is true and would
        // pass on its own.
        assertTrue(to.toString(), !to.isEmpty() && to.stream().allMatch(r -> "102".equals(r.getString("class_id"))));
    }

    @Test
    public void classesPickedAfterStudentsGetTheNotice() throws Exception {
        AppDriver d = compose();
        d.click(R.id.tvselectstudentname);
        d.waitFor(com.abc.activity.jiaxiao.SelectPersonal.class);
        d.click("高一(2)班");
        d.click("赵磊-1号");
        d.click(R.id.surebtn);
        d.back();
        d.click(R.id.tvselectclassname);
        // After students were picked, opening the class picker first brings up a prompt. The
        // longer settle waits for it, and yes_ok confirms it.
        d.settle(1200);
        d.click(R.id.yes_ok);
        pickClasses(d, "1");
        d.type(R.id.edbiaoti, "家长会");
        d.type(R.id.edt_content, "内容:     周六上午家长会");
        d.click(R.id.fabu);
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        JSONObject m = sent.get(sent.size() - 1);
        assertEquals("家长会", m.getString("msg_title"));
        List<JSONObject> to = d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id")));
        // All recipients are in class 101 (高一(1)班), so the earlier pick of 赵磊 from 高一(2)班 does not
        // survive choosing a class.
        assertTrue(to.toString(), !to.isEmpty() && to.stream().allMatch(r -> "101".equals(r.getString("class_id"))));
    }

    @Test
    public void theBackKeyLeavesTheComposer() throws Exception {
        AppDriver d = compose();
        Activity composer = d.current();
        // A full down-then-up pair is sent, because Android's default back handling acts on the
        // key-up of a tracked back press.
        composer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        composer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(composer.isFinishing());
    }

    @Test
    public void smsStaysOffWhereTheSchoolHasNone() throws Exception {
        AppDriver d = DevLogin.signedIn();
        java.util.Map<String, Object> off = new java.util.HashMap<>();
        off.put("flag", "0");
        off.put("message", "本校短信服务已停用");
        // The school's school_sms row is switched off before compose(d), so the composer sees the
        // changed flag and message however it reads them.
        d.server.store.update("school_sms", "school_id", "1", off);
        compose(d);
        CheckBox sms = (CheckBox) d.view(R.id.duanxin);
        sms.setChecked(true);
        d.settle(200);
        assertEquals("本校短信服务已停用", AppDriver.toast());
        // After the toast the box is unchecked again, not just warned about.
        assertTrue(!sms.isChecked());
    }

    @Test
    public void aNoticeToPickedStudents() throws Exception {
        AppDriver d = compose();
        d.click(R.id.tvselectstudentname);
        d.waitFor(com.abc.activity.jiaxiao.SelectPersonal.class);
        d.click(R.id.surebtn);
        // surebtn with no student picked only shows a toast, and the picker stays open for the
        // clicks that follow.
        assertEquals("请选择学生", AppDriver.toast());
        d.click("高一(2)班");
        d.click("赵磊-1号");
        d.click(R.id.surebtn);
        d.back();
        d.type(R.id.edbiaoti, "家访");
        d.type(R.id.edt_content, "内容:     周六上午家访");
        d.click(R.id.fabu);
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        // Picking the single student 赵磊 stores recv_user_id 30007 on the message.
        assertEquals("30007", sent.get(sent.size() - 1).getString("recv_user_id"));
    }
}
