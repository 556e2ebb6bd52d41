/*
 * Drives the in-school messaging module under Robolectric: inbox, sent box, a notice's detail,
 * receipts, SMS resend, compose, the address book and the staff directory. `open()` signs in the
 * given account, starts XiaoneiMain by its action name, and waits while the latest dialog is still
 * showing. Tests then act through the UI and verify the outcome in the driver's server store, in
 * the fsi_messages, fsi_recipients and fsi_sms rows. `recipient()` finds the receipt row for one
 * message and teacher, which lets the tests read read_flag and reply.
 */
package com.abc.activity.xiaonei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.abc.activity.addressbook.AddressBookAct;
import com.abc.activity.addressbook.Personnel;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** 校内沟通: inbox and sent box, a notice's detail, receipts, replies, SMS resend, compose, the staff directory. */
@RunWith(RobolectricTestRunner.class)
public class XiaoneiTest {
    private AppDriver open(String account) throws Exception {
        AppDriver d = new AppDriver();
        d.login(account, "123456");
        d.startAction("com.abc.activity.xiaonei.XiaoneiMain");
        // both boxes load behind a loading dialog; the lists are touched once it closes
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && ShadowDialog.getLatestDialog().isShowing(); ) d.settle(100);
        return d;
    }

    private static JSONObject recipient(AppDriver d, String message, String teacher) {
        // Scans every fsi_recipients row and returns the first matching both message and teacher
        // ids, or null if there is none.
        for (JSONObject r : d.server.store.rows("fsi_recipients"))
            if (r.getString("message_id").equals(message) && r.getString("teacher_id").equals(teacher)) return r;
        return null;
    }

    @Test
    public void aNoticeFoundBySearchOpensAndIsMarkedRead() throws Exception {
        AppDriver d = open("wanglei");
        d.type(R.id.edittext, "听课");
        ((EditText) d.view(R.id.edittext)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        d.click("听课安排");
        d.waitFor(TongzhiDetail.class);
        assertTrue(d.screen().contains("下周二第二节"));
        // The read flag may be written after the detail is already showing, so the check polls up
        // to 50 × 100 ms.
        for (int i = 0; i < 50 && !"1".equals(recipient(d, "3", "1001").get("read_flag")); i++) d.settle(100);
        assertEquals("1", recipient(d, "3", "1001").get("read_flag"));
    }

    @Test
    public void aReceiptNoticeIsAnsweredFromItsDetail() throws Exception {
        AppDriver d = open("wanglei");
        d.click("期末工作安排");
        d.waitFor(TongzhiDetail.class);
        d.click("回复");
        d.waitFor(TongzhiDetaila.class);
        d.type(R.id.edtext, "周四提交");
        d.click("发送");
        // Sending the reply must store it on teacher 1001's receipt row for message 1.
        assertEquals("周四提交", recipient(d, "1", "1001").get("reply"));
    }

    @Test
    public void sentNoticeShowsWhoReadItAndResendsAFailedSms() throws Exception {
        AppDriver d = open("wanglei");
        d.click("发件箱");
        d.waitForText("教研活动通知", 10000);
        d.click("教研活动通知");
        d.waitFor(TongzhiDetail.class);
        // The header's read count must reach 1 before the receipt details are opened.
        d.waitForText("(已读 1", 5000);
        d.click("通知情况");
        d.waitFor(HuizhiDetail.class);
        assertTrue(d.screen(), d.screen().contains("未读  1人") && d.screen().contains("陈静"));
        d.back();
        d.click("短信发送详情");
        d.waitFor(MsgDetailAct.class);
        d.waitForText("失败", 5000);
        // Resending asks for confirmation first; the second tap confirms it.
        d.click("重发");
        d.click("继续重发");
        JSONObject sms = d.server.store.first("fsi_sms", "content_id", "2");
        // Waits up to 60 × 50 ms = 3 s for the resend to change the SMS row's status.
        for (int i = 0; i < 60 && !"发送成功".equals(sms.get("status")); i++) Thread.sleep(50);
        assertEquals("发送成功", sms.get("status"));
    }

    @Test
    public void composeNeedsRecipientsPickedInTheAddressBook() throws Exception {
        AppDriver d = open("wanglei");
        d.click("发件箱");
        d.click("发起");
        d.waitFor(FaqiTongzhi.class);
        d.type(R.id.edbiaoti, "周会");
        d.type(R.id.edt_content, "内容:     周一下午开会");
        d.click("发布");
        // Publishing with no recipients must be refused before the address book is ever visited.
        assertEquals("请选择班级或者个人", AppDriver.toast());
        d.click("选择对象");
        d.waitFor(AddressBookAct.class);
        d.waitForText("李华  13800000002", 10000);
        d.click("李华  13800000002");
        d.click("赵敏  13800000003");
        d.click("提交");
        d.back();
        // Waiting for the second picked name confirms the picks came back to the compose form
        // before publishing.
        d.waitForText("赵敏", 5000);
        d.click("发布");
        List<JSONObject> sent = d.server.store.find("fsi_messages", m -> "周会".equals(m.get("msg_title")));
        assertEquals(1, sent.size());
        // One message row with two recipient rows, one for each teacher picked.
        assertEquals(2, d.server.store.find("fsi_recipients", r -> r.get("message_id").equals(sent.get(0).get("message_id"))).size());
    }

    @Test
    public void theAddressBookMadeAgainStillListsAndPicksTheTeachers() throws Exception {
        AppDriver d = open("wanglei");
        d.click("发件箱");
        d.click("发起");
        d.waitFor(FaqiTongzhi.class);
        d.click("选择对象");
        d.waitFor(AddressBookAct.class);
        d.waitForText("李华  13800000002", 10000);
        // made again, as a turn of the phone makes it
        List<ActivityController<?>> stack = ReflectionHelpers.getField(d, "stack");
        stack.get(stack.size() - 1).recreate();
        d.waitForText("李华  13800000002", 10000);
        d.click("李华  13800000002");
        // After rebuilding, the list must reload and a tap must still count exactly one pick.
        d.waitForText("选1人", 5000);
    }

    @Test
    public void picksCoveredByADepartmentStayInTheFullSelection() throws Exception {
        AppDriver d = open("wanglei");
        d.click("发件箱");
        d.click("发起");
        FaqiTongzhi compose = d.waitFor(FaqiTongzhi.class);
        d.click("选择对象");
        d.waitFor(AddressBookAct.class);
        d.waitForText("李华  13800000002", 10000);
        d.click("李华  13800000002");
        // the whole 校长室 (刘强) is picked on the department page (shown as a swipe shows it), which picks
        // its member too
        ((ViewPager) d.view(R.id.tabpager)).setCurrentItem(1, false);
        d.waitForText("校长室", 5000);
        ((View) d.findText("校长室").getParent()).findViewById(R.id.tvright).performClick();
        d.settle(200);
        d.click("提交");
        d.back();
        d.waitForText("校长室", 5000);
        List<String> picked = new ArrayList<>();
        // `canyu_lista` of the compose screen holds the full selection after returning; the single
        // pick comes first, followed by the department's member.
        for (Personnel p : compose.canyu_lista) picked.add(p.getTeacher_name());
        assertEquals("[李华, 刘强]", picked.toString());
    }

    @Test
    public void directoryOpensTheComposerForOneTeacher() throws Exception {
        AppDriver d = open("wanglei");
        d.click("通讯录");
        d.waitFor(TongxunluXiaonei.class);
        d.waitForText("李华  13800000002", 10000);
        d.click("李华  13800000002");
        // The message icon of the tapped teacher opens the one-to-one composer FaxinXiaonei.
        d.click(R.id.ivmessage);
        d.waitFor(FaxinXiaonei.class);
        d.click("确定");
        assertEquals("尚未填写内容!", AppDriver.toast());
        d.type(R.id.content, "请到教务处领取教材");
        d.click("确定");
        // Exactly one message with the typed body must now exist.
        assertEquals(1, d.server.store.find("fsi_messages", m -> "请到教务处领取教材".equals(m.get("msg"))).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void anEmptyDepartmentsToggleSaysItHasNoOne() throws Exception {
        AppDriver d = open("wanglei");
        d.click("通讯录");
        d.waitFor(TongxunluXiaonei.class);
        ((ViewPager) d.view(R.id.tabpager)).setCurrentItem(1, false);
        d.waitForText("政教处", 10000);
        // 政教处 has no one in it
        ((View) d.findText("政教处").getParent()).findViewById(R.id.tvright).performClick();
        // Toggling a department with no members is answered with a toast instead of a selection.
        assertEquals("当前部门人员为空", AppDriver.toast());
    }
}
