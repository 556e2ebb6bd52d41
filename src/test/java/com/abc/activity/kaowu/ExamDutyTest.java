package com.abc.activity.kaowu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.activity.kaoping.Teacher;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exam duties: my invigilations of an exam; an exam's sessions and who watches which room. */
@RunWith(RobolectricTestRunner.class)
public class ExamDutyTest {
    @Test
    public void myInvigilations() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), KaoWu_Wo_Item.class));
        d.waitForText("2026学年第一学期期末考试", 10000);
        d.click("2026学年第一学期期中考试");
        d.waitFor(KaoWu_Wo.class);
        d.waitForText("第2考场 进行数学考试", 10000);
        assertTrue(d.screen(), d.screen().contains("第1考场 进行语文考试") && !d.screen().contains("英语"));
    }

    @Test
    public void sessionsAndRooms() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), KaoWu_Wo_Item.class).putExtra("Type", "考试安排查询"));
        d.waitForText("2026学年第一学期期中考试", 10000);
        d.click("2026学年第一学期期中考试");
        d.waitFor(KaoWu_ChangCi.class);
        d.waitForText("数学", 10000);
        d.click("语文");
        d.waitFor(KaoWu_Cha.class);
        d.waitForText("教学楼102", 10000);
        assertTrue(d.screen(), d.screen().contains("第1考场 进行语文考试") && !d.screen().contains("数学"));
    }
}
