/*
 * Exercises the homework screens reached from one launcher. It covers querying a class's course
 * records over a time range, publishing homework with a cropped photo, registering hand-in status
 * for chosen students, and grading it later from the management grid. Several tests hold a server
 * reply with DevLogin.Held to check that the screen answers before the server does, and that
 * repeated taps or refreshes never duplicate rows. Results are checked both on screen and in the
 * test server's store tables.
 */
package com.abc.activity.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;

import com.abc.activity.kaoping.Teacher;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.abc.wechat.DevLogin;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Homework query: a class's records of a course between two times. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /** 作业查询 as its tile opens it, on 高一(1)班's 数学. */
    static AppDriver mathsOfFirstClass() throws Exception {
        // Each caller gets a fresh driver already on the query screen for that class and course.
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.homework.ZuoYe");
        d.click("作业查询");
        d.nextScreen();
        d.waitForText("高一(1)班", 10000);
        d.click("高一(1)班");
        d.waitFor(KeMu_Item.class);
        d.waitForText("数学", 10000);
        d.click("数学");
        d.waitFor(ZuoYeChaXun.class);
        return d;
    }

    @Test
    public void queryAClassCourse() throws Exception {
        AppDriver d = mathsOfFirstClass();
        // Before any range is typed the screen shows the no-records message. Waiting for it
        // ensures the initial load has answered before the fields are typed over.
        d.waitForText("没有查询到作业记录", 10000);
        d.type(R.id.showDate1, "2026-12-01 00:00:00");
        d.type(R.id.showDate2, "2026-12-03 23:59:59");
        d.click("查询");
        d.waitForText("王芳(中:1)", 10000);
        String s = d.screen();
        // Only students with a record in the typed range appear, each with its grade and count in
        // brackets; the absent name checks that a student without such a record is left out.
        assertTrue(s, s.contains("张伟(优:1)") && s.contains("李娜(未交:1)") && !s.contains("赵磊"));
    }

    /** 查询 pressed again before the first query's rows came: each record shows once. */
    @Test
    public void queryPressedTwice() throws Exception {
        AppDriver d = mathsOfFirstClass();
        d.waitForText("没有查询到作业记录", 10000);
        d.type(R.id.showDate1, "2026-12-01 00:00:00");
        d.type(R.id.showDate2, "2026-12-03 23:59:59");
        android.view.View query = d.findText("查询");
        // Two direct clicks back to back, with no settle between them, so the second query starts
        // while the first one's rows are still pending.
        query.performClick();
        query.performClick();
        d.waitForText("王芳(中:1)", 10000);
        d.settle(2000);
        String s = d.screen();
        // Equal first and last index means the row text occurs exactly once. A duplicated row
        // would make lastIndexOf larger than indexOf.
        assertEquals(s, s.indexOf("张伟(优:1)"), s.lastIndexOf("张伟(优:1)"));
    }

    /** The date dialog cancelled, the time set in the one beneath: the start time takes today's date. */
    @Test
    public void timeWithoutPickingADate() throws Exception {
        AppDriver d = mathsOfFirstClass();
        d.click(R.id.but_showDate1);
        // Pressing the positive button of the time dialog left after the date dialog is cancelled
        // is what fills the start field.
        d.timeUnderACancelledDate().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle(200);
        // The expected date uses the same yyyy-MM-dd pattern as today, so the check holds on any
        // run day.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String start = ((android.widget.EditText) d.view(R.id.showDate1)).getText().toString();
        // The field must hold today's date, a space, and a time whose seconds are ':00'.
        assertTrue(start, start.startsWith(today + " ") && start.endsWith(":00"));
    }

    @Test
    public void homeworkWithAPhotoToTheParents() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.homework.ZuoYe");
        d.click("家庭作业");
        d.nextScreen();
        d.click("高一(1)班");
        Activity a = d.waitFor(Album_HomeWork.class);
        // the gallery is a device part: the test hands in the picked file
        File pic = new File(a.getCacheDir(), "hw.png");
        // The 40 × 30 picture must exist before the picker result points at it.
        AppDriver.picture(pic, 40, 30);
        d.click("添加照片");
        d.click(R.id.gl_choose_img);
        Intent pick = d.nextIntent(2000);
        // Answers the pick intent the screen fired through Robolectric's shadow, with a result
        // whose data is the file's path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(pic.getAbsolutePath())));
        d.next();
        d.click(R.id.crop_ok);
        d.back();
        d.type(R.id.content, "数学练习册第3页");
        d.click("发布");
        d.settle(2000);
        // The success toast counts one sent and none failed.
        assertEquals("布置完成.成功：1条，失败0条", AppDriver.toast());
        // Exactly one parent message carries the typed content followed by its link text,
        // addressed to class id 101. One stored homework file row shows the photo went with it.
        List<JSONObject> sent = d.server.store.find("fsi_messages", m -> String.valueOf(m.get("msg")).contains("布置的作业:数学练习册第3页网址："));
        assertEquals(sent.toString(), 1, sent.size());
        assertEquals("101", sent.get(0).getString("recv_class_id"));
        assertEquals(1, d.server.store.rows("homework_files").size());
    }

    @Test
    public void registerThenManage() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.homework.ZuoYe");
        d.click("作业登记");
        d.nextScreen();
        d.click("高一(1)班");
        d.waitFor(ZuoYeDengJi.class);
        d.waitForText("1.张伟(2026-09-01)", 10000);
        d.click("登记");
        // Pressing 登记 with nobody selected is refused with a toast before any status is offered.
        assertEquals("尚未选择评价人!", AppDriver.toast());
        d.click("1.张伟(2026-09-01)");
        d.click("2.李娜(2026-09-01)");
        d.click("登记");
        d.click("未交");
        assertEquals("登记成功..", AppDriver.toast());
        // Only the two selected students change to 未交; the third keeps its earlier label.
        assertTrue(d.screen(), d.screen().contains("1.张伟(未交) | 2.李娜(未交) | 3.王芳(2026-09-01)"));
        // today's registration is a day to manage
        d.back();
        // Two backs return to the launcher, whose management entry is reached by its view id.
        d.back();
        d.click(R.id.zuoye_pingjia);
        d.nextScreen();
        d.click("高一(1)班");
        d.waitFor(ZuoYeTime.class);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Today's date is built with the screen's pattern, so the registration just made is found
        // on any run day.
        d.waitForText(today, 10000);
        d.click("数学");
        d.waitFor(ZuoYeGuangLi.class);
        d.waitForText("1.张伟(未交)", 10000);
        // The registered students show their status, while the unregistered third shows 未查 in the
        // management grid.
        assertTrue(d.screen(), d.screen().contains("2.李娜(未交) | 3.王芳(未查)"));
        // the one who handed it in late gets a grade
        d.click("1.张伟(未交)");
        d.click("登记");
        d.click("良");
        d.waitForText("检查成功..", 10000);
        assertEquals("检查成功..", AppDriver.toast());
        // Going back and reopening the course reloads the grid, so the new grade must come from
        // the server rather than from the label updated in place.
        d.back();
        d.click("数学");
        d.waitFor(ZuoYeGuangLi.class);
        d.waitForText("1.张伟(良)", 10000);
    }

    /** The status picked on a slow network: the screen does not wait for the server, and its reply shows when it comes. */
    @Test
    public void registeringDoesNotWaitForTheServer() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.homework.ZuoYe");
        d.click("作业登记");
        d.nextScreen();
        d.click("高一(1)班");
        d.waitFor(ZuoYeDengJi.class);
        d.waitForText("1.张伟(2026-09-01)", 10000);
        d.click("1.张伟(2026-09-01)");
        d.click("登记");
        // Holding the upload reply keeps the server from answering; the tap on 未交 must return with
        // no success text shown yet.
        try (DevLogin.Held upload = DevLogin.Held.slow(d, "add_student_homework_detail")) {
            d.click("未交");
            assertFalse(d.screen(), d.screen().contains("登记成功.."));
            // Once the reply is let through, the label update and the success toast must follow.
            upload.go.release();
            d.waitForText("1.张伟(未交)", 10000);
        }
        assertEquals("登记成功..", AppDriver.toast());
    }

    /** 刷新 tapped while the roster still loads (作业管理's grid, then 作业登记's): each student shows once. */
    @Test
    public void refreshWhileTheRosterLoads() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // The store's student count for class 101 is the expected grid size in both screens below.
        int students = d.server.store.find("students", r -> "101".equals(r.getString("class_id"))).size();
        d.startAction("com.abc.activity.homework.ZuoYe");
        d.click(R.id.zuoye_pingjia);
        d.nextScreen();
        d.click("高一(1)班");
        d.waitFor(ZuoYeTime.class);
        d.type(R.id.showDate1, "2026-12-01 00:00:00");
        d.type(R.id.showDate2, "2026-12-03 23:59:59");
        d.click("查询");
        d.waitForText("数学", 10000);
        // The roster request is held from the moment the course is tapped, so the grid's first
        // load is still pending when the refresh is tapped.
        try (DevLogin.Held roster = new DevLogin.Held(d, "student")) {
            d.click("数学");
            d.waitFor(ZuoYeGuangLi.class);
            refreshWhileHeld(d, roster);
        }
        // The adapter count must equal the store's count. If a refresh appended to the first load,
        // 3 students would show as 6.
        assertEquals(d.screen(), students, ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount());
        // Three backs return to the launcher to open 作业登记 for the same class.
        d.back();
        d.back();
        d.back();
        d.click("作业登记");
        d.nextScreen();
        try (DevLogin.Held roster = new DevLogin.Held(d, "student")) {
            d.click("高一(1)班");
            d.waitFor(ZuoYeDengJi.class);
            refreshWhileHeld(d, roster);
        }
        assertEquals(d.screen(), students, ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount());
    }

    /** Taps 刷新 while the first load waits for the roster, then lets the rosters come one after the other. */
    private static void refreshWhileHeld(AppDriver d, DevLogin.Held roster) throws Exception {
        // The refresh is tapped while the first roster reply is still held.
        d.click(R.id.refresh);
        // The two releases are one second apart, so the first load's reply and the refresh's reply
        // arrive separately rather than together.
        roster.go.release();
        Thread.sleep(1000);
        roster.go.release();
        d.waitForText("1.张伟", 10000);
        // The extra settle leaves time for a late second batch to show before the count is read.
        d.settle(1000);
    }
}
