/*
 * From a class's exam table, the right-hand button opens Chengjichaxun, which lists each score
 * message with its outcome. The test resends the failed message from its own row, refreshes, and
 * expects every message to read 成功.
 */
package com.abc.activity.score;

import static org.junit.Assert.assertTrue;

import com.abc.activity.kaoping.Teacher;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score messages of a class's exam: which went out, and a resend of one that did not. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSmsTest {
    @Test
    public void resendTheFailedOne() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(ClassScoreTest.classScores());
        d.click("期中考试");
        d.waitFor(NewScoreResultAt.class);
        d.click(com.abc.oa.R.id.ivright);
        d.waitFor(Chengjichaxun.class);
        d.waitForText("李娜", 10000);
        assertTrue(d.screen(), d.screen().contains("李娜同学,期中考试,总分88,班级排名2。 | 失败"));
        ((android.view.View) d.findText("李娜").getParent()).findViewById(com.abc.oa.R.id.tvreset).performClick();
        d.settle(500);
        d.click("继续重发");
        d.settle(2000);
        d.click("刷新");
        // 刷新 reloads the list, so the 成功 status comes from the server after the resend.
        d.waitForText("李娜同学,期中考试,总分88,班级排名2。 | 成功", 10000);
        assertTrue(d.screen(), !d.screen().contains("失败"));
    }
}
