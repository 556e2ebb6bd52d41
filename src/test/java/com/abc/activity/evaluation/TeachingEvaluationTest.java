package com.abc.activity.evaluation;

import static org.junit.Assert.assertTrue;

import com.abc.activity.kaoping.Teacher;
import com.abc.oa.MobileOAApp;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Teaching evaluation: a class's objective answers; the results screen with its two pages; the second school's subjective
 * one and its students who have not yet evaluated.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachingEvaluationTest {
    @Test
    public void objectiveAnswersOfAClass() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.evaluation.Evaluation");
        d.click("客观评价");
        d.waitFor(Evaluation_List.class);
        d.waitForText("2026学年第一学期学生评教", 10000);
        assertTrue(d.screen(), !d.screen().contains("教学意见征集"));
        d.click("2026学年第一学期学生评教");
        d.waitFor(Evaluation_Class.class);
        d.waitForText("高一(2)班", 10000);
        d.click("高一(2)班");
        d.waitFor(Evaluation_Objective.class);
        d.waitForText("作业批改及时", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("非常同意:1  同意:2  一般:1  不同意:0  参评人数:4") && s.contains("非常同意:4  同意:0"));
    }

    /** When the server has ended the session, the list shows the server's message. */
    @Test
    public void anEndedSessionShowsTheServersMessage() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei").setSessionId("ended");
        d.startAction("com.abc.activity.evaluation.Evaluation");
        d.click("客观评价");
        d.waitFor(Evaluation_List.class);
        d.waitForText("SID非法", 10000);
    }

    /** A class's objective answers when the server has ended the session meanwhile: the server's message shows. */
    @Test
    public void objectiveAnswersAfterAnEndedSessionShowTheServersMessage() throws Exception {
        AppDriver d = new AppDriver();
        MobileOAApp app = Teacher.as("wanglei");
        d.startAction("com.abc.activity.evaluation.Evaluation");
        d.click("客观评价");
        d.waitFor(Evaluation_List.class);
        d.click("2026学年第一学期学生评教");
        d.waitFor(Evaluation_Class.class);
        d.waitForText("高一(2)班", 10000);
        app.setSessionId("ended");
        d.click("高一(2)班");
        d.waitFor(Evaluation_Objective.class);
        d.waitForText("SID非法", 10000);
    }

    @Test
    public void resultsOfEachClass() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.evaluation.NewEvaluation");
        d.waitForText("2026学年第一学期学生评教", 10000);
        d.click("2026学年第一学期学生评教");
        d.click("高一(1)班");
        d.waitFor(AssessmentDetailsAct.class);
        d.waitForText("讲课条理清楚", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("非常同意 | 3人 | 同意 | 1人 | 一般 | 1人 | 不同意 | 0人"));
        d.back();
        d.click("高一(2)班");
        d.waitFor(AssessmentDetailsAct.class);
        d.waitForText("讲课条理清楚", 10000);
        s = d.screen();
        assertTrue(s, s.contains("非常同意 | 1人 | 同意 | 2人 | 一般 | 1人 | 不同意 | 0人") && !s.contains("非常同意 | 3人"));
    }

    @Test
    public void subjectiveInTheSecondSchool() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456", "第二实验中学", s -> { });
        d.startAction("com.abc.activity.evaluation.Evaluation"); // as its tile (评教管理) launches it
        d.click("主观评价");
        d.waitFor(Evaluation_List.class);
        d.click("2026学年初一课堂意见征集");
        d.waitFor(Evaluation_Class.class);
        d.click("初一(1)班");
        d.waitFor(Evaluation_Subjective.class);
        d.waitForText("课堂小实验；分组讨论；老师讲的故事", 10000);
        // its results: the subjective page (主观题) shows each question's answers
        d.startAction("com.abc.activity.evaluation.NewEvaluation");
        d.click("2026学年初一课堂意见征集");
        d.click("初一(1)班");
        d.waitFor(AssessmentDetailsAct.class);
        d.click("主观题");
        d.waitForText("你最喜欢这门课的哪一部分？(共3人)", 10000);
        assertTrue(d.screen(), d.screen().contains("2、分组讨论") && !d.screen().contains("暂无评价数据"));
    }

    /** In the second school (where the row shows) 未参评学生 lists a survey, its class, and that class's students still to evaluate. */
    @Test
    public void studentsYetToEvaluateInTheSecondSchool() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456", "第二实验中学", s -> { });
        d.openTile("评教管理");
        d.click("未参评学生");
        d.waitFor(Evaluation_List.class);
        d.click("2026学年初一学生评教");
        d.waitFor(Evaluation_Class.class);
        d.click("初一(1)班");
        d.waitFor(com.abc.activity.hudong.BanJiMingDan.class);
        d.waitForText("谢宇", 10000);
        String s = d.screen();
        assertTrue(s, !s.contains("林峰") && !s.contains("郑琳")); // these two have evaluated
    }
}
