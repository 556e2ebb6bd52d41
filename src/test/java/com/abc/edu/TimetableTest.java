/*
 * Walks the teaching-information and timetable screens as a logged-in teacher, checking screen
 * text and the intents that taps fire without following them. Lesson cells read as class and
 * subject joined by a newline, and clicks and assertions name them that way. Stepping with
 * iv_beforecest and iv_aftercest is checked at its ends by the 已经是第一个 and 已经是最后一个 toasts.
 */
package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.oa.R;
import com.abc.testing.AppDriver;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Teaching info and timetables: 我的教学信息 / 班级信息, the 课程表 menu (mine, colleagues', classes'), a lesson's teacher, 教学资源. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TimetableTest {

    /** 我的教学信息 and 班级信息 list the teacher's lessons; a lesson opens its class's menu, whose rows open that class. */
    @Test
    public void teachingInfoOpensALesson() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("我的教学信息");
        // The cell text must match exactly, including the newline between class and subject.
        d.click("高一(2)班\n数学");
        d.next();
        assertTrue(d.screen(), d.screen().contains("王磊高一(2)班数学") && d.screen().contains("学生干部"));
        d.click("班级成绩");
        // nextIntent only captures the started intent, so just its target class and its class_id
        // extra (102 here, 101 for 高一(1)班 below) are checked.
        Intent score = d.nextIntent(2000);
        assertEquals("com.abc.activity.score.Score_Item", score.getComponent().getClassName());
        assertEquals("102", score.getStringExtra("class_id"));
        d.click("课程表");
        d.next();
        assertTrue(d.screen(), d.screen().contains("高一(2)班课程表"));
        // Three backs leave the timetable, the class menu and the teaching-info list, so the next
        // tile can be opened from the grid.
        d.back();
        d.back();
        d.back();
        d.openTile("班级信息");
        d.click("高一(1)班\n数学");
        d.next();
        assertTrue(d.screen(), d.screen().contains("王磊高一(1)班数学"));
        d.click("任课老师");
        assertEquals("101", d.nextIntent(2000).getStringExtra("class_id"));
    }

    /** The 课程表 tile's 我的课程表; a lesson offers a call, a message and the teacher's own timetable. */
    @Test
    public void myTimetableCallsTheTeacher() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("课程表");
        d.click("我的课程表");
        d.next();
        String s = d.screen();
        assertTrue(s, s.contains("我的课程表") && s.contains("高一(1)班\n数学") && s.contains("高一(2)班\n数学") && !s.contains("语文"));
        // Only the user's own 数学 lessons belong in this table, so 语文 must be absent; the period's
        // time range shows beside them.
        assertTrue(s, s.contains("08:00-08:45"));
        d.click("高一(1)班\n数学");
        // Tapping a lesson opens a panel headed by the teacher's name and phone; tx_choose_call
        // then fires ACTION_DIAL with that same number.
        assertTrue(d.screen(), d.screen().contains("王磊(13800000001)"));
        d.click(R.id.tx_choose_call);
        Intent dial = d.nextIntent(2000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    /** 班级课程表: a class's timetable steps to the next and previous class of the teacher's classes. */
    @Test
    public void classTimetableSteps() throws Exception {
        AppDriver d = new AppDriver();
        // zhaomin is logged in here, so the stepping runs over her classes, starting at 高一(1)班.
        d.login("zhaomin", "123456");
        d.openTile("课程表");
        d.click("班级课程表");
        d.next();
        d.click("高一(1)班");
        d.next();
        assertTrue(d.screen(), d.screen().contains("高一(1)班课程表") && d.screen().contains("李华\n语文"));
        d.click(R.id.iv_beforecest);
        assertEquals("已经是第一个", AppDriver.toast());
        d.click(R.id.iv_aftercest);
        String s = d.screen();
        // The old class's cell is gone after the step, so the table was replaced rather than
        // appended to.
        assertTrue(s, s.contains("高二(1)班的课程表") && s.contains("刘强\n化学") && !s.contains("李华\n语文"));
        d.click(R.id.iv_aftercest);
        d.click(R.id.iv_aftercest);
        assertEquals("已经是最后一个", AppDriver.toast());
    }

    /** 其他老师课程表: a colleague's timetable steps through the colleagues of that department. */
    @Test
    public void colleagueTimetableSteps() throws Exception {
        AppDriver d = new AppDriver();
        // The store is edited before login, so the app's fetched data already has 李华 (user 1002)
        // in department 2.
        d.server.store.update("users", "user_id", "1002", java.util.Collections.singletonMap("dept_id", "2"));
        d.login("wanglei", "123456");
        d.openTile("课程表");
        d.click("其他老师课程表");
        d.next();
        d.click("教务处");
        d.next();
        d.click("李华");
        d.next();
        assertTrue(d.screen(), d.screen().contains("李华任课表") && d.screen().contains("高一(2)班\n语文") && !d.screen().contains("数学"));
        // Previous from 李华 lands on 王磊, and one more previous hits the start, so 王磊 is first in
        // this department's order.
        d.click(R.id.iv_beforecest);
        String s = d.screen();
        assertTrue(s, s.contains("王磊的课程表") && s.contains("高一(2)班\n数学") && !s.contains("语文"));
        d.click(R.id.iv_beforecest);
        assertEquals("已经是第一个", AppDriver.toast());
    }

    /** 发信息 from a class timetable's lesson writes to that lesson's teacher. */
    @Test
    public void lessonMessageGoesToItsTeacher() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("课程表");
        d.click("班级课程表");
        d.next();
        d.click("高一(1)班");
        d.next();
        // Each pair is a lesson cell and the teacher_id its 发信息 intent must carry, so two teachers
        // of one class are told apart.
        for (String[] t : new String[][] {{"李华\n语文", "1002"}, {"陈静\n英语", "1004"}}) {
            d.click(t[0]);
            d.click(R.id.tx_choose_msg);
            Intent msg = d.nextIntent(2000);
            assertEquals("com.abc.activity.hudong.FaXin", msg.getComponent().getClassName());
            assertEquals(t[1], msg.getStringExtra("teacher_id"));
        }
    }

    /** 教学资源 (its tile's Type): the resource rows open the notices of that kind. */
    @Test
    public void teachingResources() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("教学资源");
        String s = d.screen();
        assertTrue(s, s.contains("我的资源") && s.contains("校本资源") && s.contains("教科网资源") && s.contains("集备资源"));
        d.click("教科网资源");
        // The row opens GongGaoTongZhi with the row's own title as the "name" extra.
        Intent i = d.nextIntent(2000);
        assertEquals("com.abc.activity.notice.GongGaoTongZhi", i.getComponent().getClassName());
        assertEquals("教科网资源", i.getStringExtra("name"));
    }
}
