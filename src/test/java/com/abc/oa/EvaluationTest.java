/*
 * Drives 我的评教 and 评教查询: the students in the teacher's class who have not yet evaluated, per-class
 * and total objective results, subjective feedback, and another teacher's web page. Two tests hold
 * a named server call with DevLogin.Held.slow. They check that the screen opened without that
 * data, then release the gate and wait for it, so the screen must not block on the reply. Another
 * test taps a table's header row and checks that the screen stays put.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.abc.testing.AppDriver;
import com.abc.wechat.DevLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: 我的评教 (students yet to evaluate, the answers per class and in total) and 评教查询 by teacher. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {
    /** Signs in and opens 我的评教 from 评教管理. */
    private static AppDriver openMyEvaluation() throws Exception {
        AppDriver d = Oa.open("PingJiaoGuanLi");
        d.click("我的评教");
        d.next();
        return d;
    }

    @Test
    public void myEvaluationResults() throws Exception {
        AppDriver d = openMyEvaluation();
        d.click("班级未评学生");
        d.next();
        String left = d.screen();
        // 高一(1)班 (his class): 张伟 and 王芳 have evaluated
        assertTrue(left, left.contains("李娜") && left.contains("刘洋") && !left.contains("张伟") && !left.contains("赵磊"));
        d.back();
        d.click("各班评教结果");
        d.next();
        assertTrue(d.screen(), d.screen().contains("高一(2)班") && d.screen().contains("讲解清楚，重点突出"));
        d.back();
        d.click("总评教结果");
        d.next();
        // the two classes' answers summed: 30+28 A for question 1
        d.waitForText("58", 5000);
        d.back();
        d.click("主观题评教结果");
        d.next();
        d.waitForText("王老师讲课条理清楚", 5000);
    }

    @Test
    public void theTotalResultsShowWhileTheirReplyIsAwaited() throws Exception {
        AppDriver d = openMyEvaluation();
        // The hold is closed on leaving the block, even if an assertion inside it fails.
        try (DevLogin.Held rows = DevLogin.Held.slow(d, "get_keguanti_rst_tch")) {
            d.click("总评教结果");
            d.next();
            // While get_keguanti_rst_tch is held, the total 58 must not be on screen yet.
            assertFalse(d.screen(), d.screen().contains("58"));
            // Releasing go lets the held reply through, and waitForText then gives it five seconds
            // to show.
            rows.go.release();
            d.waitForText("58", 5000);
        }
    }

    @Test
    public void theSubjectiveResultShowsWhileItsReplyIsAwaited() throws Exception {
        AppDriver d = openMyEvaluation();
        try (DevLogin.Held text = DevLogin.Held.slow(d, "get_stu_feedback")) {
            d.click("主观题评教结果");
            d.next();
            assertFalse(d.screen(), d.screen().contains("王老师讲课条理清楚"));
            text.go.release();
            d.waitForText("王老师讲课条理清楚", 5000);
        }
    }

    @Test
    public void tappingATablesHeaderRowKeepsTheTable() throws Exception {
        AppDriver d = openMyEvaluation();
        d.click("各班评教结果");
        d.next();
        d.click("题目编号");                          // the header row: no question to show
        // Each table screen must still be the same screen, showing its data, after the header tap.
        assertTrue(d.screen(), d.current() instanceof KeMuKeGuanTi && d.screen().contains("高一(2)班"));
        d.back();
        d.click("总评教结果");
        d.next();
        d.click("题目编号");
        assertTrue(d.screen(), d.current() instanceof LaoShiKeGuanTi && d.screen().contains("58"));
    }

    @Test
    public void evaluationOfAnotherTeacher() throws Exception {
        AppDriver d = Oa.open("PingJiaoChaXun");
        d.click("主观题评教结果");
        d.next();
        // 全部 is picked on a chooser; back returns to the query screen, and next moves on to the
        // teacher list it opens.
        d.click("全部");
        d.back();
        d.next();                                   // the teachers of 校长室 (dept 1)
        d.waitForText("刘强", 5000);
        d.click("刘强");
        d.back();
        WangLuoPingJiao page = d.waitFor(WangLuoPingJiao.class);
        MobileOAApp app = (MobileOAApp) AppDriver.app();
        // Same form as the timetable URL: the web-evaluation address, ?P=, the login name, a
        // backquote and the encrypted password.
        assertEquals(app.getWebEvaluateUrl() + "?P=liuqiang`" + app.getEncryptPwd(),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        d.back();
        d.click("总评教结果");
        d.next();
        assertTrue(d.screen(), d.screen().contains("王磊") && d.screen().contains("李华"));
        // The adapter's count is checked as well as the text, so an extra or missing row fails the
        // test.
        assertEquals(3, ((ListView) d.view(R.id.ListView01)).getAdapter().getCount());
    }
}
