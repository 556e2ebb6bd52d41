/*
 * Walks the exam-administration menu after a sign-in. It covers a teacher's own invigilations for
 * one exam, an exam's sessions down to the rooms of one subject, and looking up a student's seat
 * by student number. Each step taps a label, then waits for the next activity and a text it must
 * show.
 */
package com.abc.activity.kaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.activity.kaoping.Teacher;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exam duties: my invigilations of an exam; an exam's sessions and who watches which room; a student's seat. */
@RunWith(RobolectricTestRunner.class)
public class ExamDutyTest {
    @Test
    public void myInvigilations() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaowu.KaoWuGuangLi");
        d.click("我的监考");
        d.waitFor(KaoWu_Wo_Item.class);
        d.waitForText("高一数学月考", 10000);
        d.click("期中考试");
        d.waitFor(KaoWu_Wo.class);
        d.waitForText("第3考场", 10000);
        // For the midterm, this teacher watches rooms 1 and 3 but not room 2.
        assertTrue(d.screen(), d.screen().contains("第1考场") && !d.screen().contains("第2考场"));
    }

    @Test
    public void sessionsAndRooms() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaowu.KaoWuGuangLi");
        d.click("考试安排查询");
        d.waitFor(KaoWu_Wo_Item.class);
        d.waitForText("期中考试", 10000);
        d.click("期中考试");
        d.waitFor(KaoWu_ChangCi.class);
        d.waitForText("英语", 10000);
        d.click("语文");
        d.waitFor(KaoWu_Cha.class);
        d.waitForText("第2考场", 10000);
        // For one subject the room list includes rooms 1 and 2 but not room 3.
        assertTrue(d.screen(), d.screen().contains("第1考场") && !d.screen().contains("第3考场"));
    }

    @Test
    public void seatOfAStudentNumber() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaowu.KaoWuGuangLi");
        d.click("考生核实");
        d.waitFor(KaoWu_He.class);
        d.click("搜索");
        // A search with an empty field is refused with a toast.
        assertEquals("关键字为空!", AppDriver.toast());
        // The student number typed into the search field.
        d.type(R.id.et_serchContact, "2026010102");
        d.click("搜索");
        d.waitForText("李娜(期中考试)", 10000);
        // After a settle, the detail lines read as label, " | ", value. The seat label is padded
        // with tabs, and the seat keeps its leading zero.
        d.settle(2000);
        String s = d.screen();
        assertTrue(s, s.contains("考生姓名 | 李娜") && s.contains("座\t\t\t\t号 | 02"));
    }
}
