package com.abc.activity.homework;

import static org.junit.Assert.assertTrue;

import com.abc.activity.kaoping.Teacher;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Homework query: a class's records of a course between two times. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    @Test
    public void queryAClassCourse() throws Exception {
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
        d.waitForText("没有查询到作业记录", 10000);
        d.type(R.id.showDate1, "2026-12-01 00:00:00");
        d.type(R.id.showDate2, "2026-12-03 23:59:59");
        d.click("查询");
        d.waitForText("王芳(中:1)", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("张伟(优:1)") && s.contains("李娜(未交:1)") && !s.contains("赵磊"));
    }
}
