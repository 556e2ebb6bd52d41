/*
 * Exercises the GongGaoTongZhi list under several Type extras: the default school notices, parent
 * notices, visitor bookings, print jobs, teaching resources and class cadres. It also covers the
 * FaBuGongGao form that the list's ＋ opens. Screens are started by action string through LIST and
 * awaited by text, or by class name through Office.waitFor. Checks fall on the pipe-joined screen
 * text, on toasts and on the driver's server store. The visitor-booking tests share two helpers:
 * newVisitorBooking leaves the driver on the blank booking form, and textOf recovers a row's full
 * label from its start.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** School and parent notices, visitor bookings and the lists shown through GongGaoTongZhi, as their tiles open them. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /** 访客预约's list as its tile opens it, then its ＋: the booking form. */
    static AppDriver newVisitorBooking() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // The Type extra switches the shared list to visitor bookings. Waiting for an existing
        // booking row makes sure the list has loaded before ＋ is pressed.
        d.start(new Intent(LIST).putExtra("Type", "访客预约"));
        d.waitForText("周明 教育局 2026-11-10 09:00:00", 10000);
        d.click("＋");
        // The form is awaited by class name through Office. The same FaBuGongGao screen also
        // serves the notice form and the parent-phone form in the other tests.
        Office.waitFor(d, "FaBuGongGao");
        return d;
    }

    /**
     * LIST is an intent action string, not a class reference, so starting it depends on the
     * manifest resolving the action to the list screen.
     */
    static final String LIST = "com.abc.activity.notice.GongGaoTongZhi";

    @Test
    public void schoolNoticeReadsAndPublishes() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // Started with no Type, the list shows school notices and must not show the parent notice,
        // which appears only under the parent Type.
        d.startAction(LIST);
        d.waitForText("消防演练", 10000);
        assertFalse(d.screen(), d.screen().contains("家长会通知"));
        d.click("期中考试安排");
        d.waitFor(ShowText.class);
        assertTrue(d.screen(), d.screen().contains("期中考试定于11月10日至12日举行"));
        d.back();
        d.click("＋");
        Office.waitFor(d, "FaBuGongGao");
        d.click("发送");
        // Sending with an empty title is refused with a toast naming the title.
        assertEquals("公告标题不能为空", AppDriver.toast());
        d.type(R.id.dhrxmET, "运动会通知");
        d.type(R.id.content, "下周五举行秋季运动会。");
        d.click("发送");
        assertEquals("发布成功!", AppDriver.toast());
        d.back();
        // Reopening the list and waiting for the new title shows the notice reached the list's
        // data, not only the form.
        d.startAction(LIST);
        d.waitForText("运动会通知", 10000);
    }

    @Test
    public void publishingWantsTheRight() throws Exception {
        AppDriver d = new AppDriver();
        // This teacher lacks the publishing right. The refusal appears on the list itself, and
        // nextIntent returning null within 500 ms shows the form was never launched.
        Teacher.as("lihua");
        d.start(new Intent(LIST).putExtra("Type", "家长公告"));
        d.waitForText("家长会通知", 10000);
        assertFalse(d.screen(), d.screen().contains("消防演练"));
        d.click("＋");
        d.settle(300);
        assertTrue(d.screen(), d.screen().contains("没有权限发布公告"));
        assertEquals(null, d.nextIntent(500));
    }

    @Test
    public void visitorBookingIsAddedEditedAndDeleted() throws Exception {
        AppDriver d = newVisitorBooking();
        d.click("预约");
        // Booking with every field empty is refused first on the visitor's name.
        assertEquals("请填写访客姓名", AppDriver.toast());
        d.type(R.id.dhrxmET, "孙悦");
        d.type(R.id.editText2, "区教研室");
        d.type(R.id.content, "听课调研");
        // the host, picked from the staff by department
        d.click(R.id.xzbmBT);
        android.app.Activity depts = d.waitFor(com.abc.activity.hudong.BuMen.class);
        d.click("语文组");
        d.waitFor(com.abc.activity.hudong.TongShi.class);
        d.click("李华");
        d.back();
        // the department list hands the pick on as it closes, which the driver does not pass further down
        Shadows.shadowOf(d.current()).receiveResult(depts.getIntent(), Shadows.shadowOf(depts).getResultCode(), Shadows.shadowOf(depts).getResultIntent());
        // The host field now holds the teacher picked through the department and staff lists.
        assertEquals("李华", ((android.widget.TextView) d.view(R.id.editText4)).getText().toString());
        d.click("预约");
        d.back();
        d.waitForText("孙悦 区教研室", 10000);
        // textOf turns the prefix into the row's whole label, which also carries the booking time,
        // so the click is given the complete text.
        d.click(textOf(d, "孙悦 区教研室"));
        Office.waitFor(d, "FaBuGongGao");
        assertEquals("李华", ((android.widget.TextView) d.view(R.id.editText4)).getText().toString());
        d.type(R.id.editText2, "市教研室");
        // The form reopened on an existing booking saves with 修改, and the list then shows the
        // changed organisation under the same visitor.
        d.click("修改");
        d.back();
        d.waitForText("孙悦 市教研室", 10000);
        d.click(textOf(d, "孙悦 市教研室"));
        Office.waitFor(d, "FaBuGongGao");
        d.click("删除");
        d.back();
        d.settle(1000);
        assertFalse(d.screen(), d.screen().contains("孙悦"));
        // first returns null for the visitor name once the row is gone from the store, so the
        // deletion reached the server and not only the list.
        assertEquals(null, d.server.store.first("visitor", "visitor", "孙悦"));
    }

    @Test
    public void visitorBookingTimeIsSetWhenTheDateIsLeftUnpicked() throws Exception {
        AppDriver d = newVisitorBooking();
        // dhrsBT opens the booking-time pickers.
        d.click(R.id.dhrsBT);
        // the date picker shows over the time picker; it is closed without a date, then the time is set
        android.app.TimePickerDialog time = d.timeUnderACancelledDate();
        time.updateTime(14, 30);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(200);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // With the date left unpicked, the date part falls back to today in yyyy-MM-dd. For 14:30
        // the field reads today's date followed by 14:30:00, with seconds shown as 00.
        assertEquals(today + " 14:30:00", ((android.widget.TextView) d.view(R.id.editText3)).getText().toString());
    }

    /** The whole text shown that starts so (a row's title with its time). */
    static String textOf(AppDriver d, String start) {
        // screen() joins the visible texts with " | ", so splitting on that separator yields each
        // text. The first one starting with the prefix is returned, so with two matching rows the
        // earlier wins.
        for (String t : d.screen().split(" \\| ")) if (t.startsWith(start)) return t;
        // Failing as an AssertionError carries the whole screen text, so a missing row shows what
        // was there instead.
        throw new AssertionError("no \"" + start + "\" on " + d.screen());
    }

    @Test
    public void printJobsResourcesAndCadresAreListed() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(LIST).putExtra("Type", "印刷管理"));
        d.waitForText("赵敏 试卷 普通", 10000);
        d.click("赵敏 试卷 普通");
        d.waitFor(ShowText.class);
        assertTrue(d.screen(), d.screen().contains("数学期中试卷"));
        // Teaching resources filtered by 我的资源 must not show 古诗文默写, while class info needs grade_id
        // before it lists the class cadres.
        d.start(new Intent(LIST).putExtra("Type", "教学资源").putExtra("name", "我的资源"));
        d.waitForText("函数的单调性.ppt", 10000);
        assertFalse(d.screen(), d.screen().contains("古诗文默写"));
        d.start(new Intent(LIST).putExtra("Type", "班级信息").putExtra("grade_id", "1").putExtra("name", "学生干部"));
        d.waitForText("班长 班委 张伟", 10000);
    }
}
