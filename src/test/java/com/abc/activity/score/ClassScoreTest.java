/*
 * Covers the score screens for one class and one student, and the score messages sent from them.
 * classScores and studentScores build the Intents that open Score_Item in the class view and in
 * the single-student view. The tests check the rendered table text and the message preview. They
 * then query the server's score_sms rows, keeping those with status 1, to confirm what was sent.
 */
package com.abc.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.activity.kaoping.Teacher;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A class's exam table (as Score_Item opens it for 班级成绩) and its scores sent to the parents; one student's scores and their message. */
@RunWith(RobolectricTestRunner.class)
public class ClassScoreTest {
    /** Score_Item as the 班级成绩 tile starts it for a head teacher's class. */
    static Intent classScores() {
        // Package-visible so ScoreSmsTest can start the same class view.
        return new Intent("com.abc.activity.score.Score_Item").putExtra("type", "班级成绩").putExtra("s", "1").putExtra("flaga", "1")
                .putExtra("class_id", "101").putExtra("class_name", "高一(1)班").putExtra("grade_id", "1");
    }

    /** Score_Item as the student's record (PersonalInfo) starts it for 张伟's scores. */
    private static Intent studentScores() {
        // Unlike classScores, this names the component with setClassName under package
        // com.android.oa and the MAIN action.
        return new Intent("android.intent.action.MAIN").setClassName("com.android.oa", "com.abc.activity.score.Score_Item")
                .putExtra("class_id", "101").putExtra("grade_id", "1").putExtra("student_name", "张伟").putExtra("student_id", "30001")
                .putExtra("school_no", "2026010101").putExtra("type", "个人成绩").putExtra("flaga", "1");
    }

    /** wanglei's view of 张伟's 期中考试 scores, opened as the student's record opens it. */
    private static AppDriver openStudentMidterm() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(studentScores());
        d.click("期中考试");
        d.waitFor(NewScoreAct.class);
        d.waitForText("英语", 10000);
        return d;
    }

    /** Sends the open message (发送, 确认) and returns 张伟's messages the server marked sent. */
    private static java.util.List<com.alibaba.fastjson.JSONObject> sendToStudent(AppDriver d) throws InterruptedException {
        d.click("发送");
        d.click("确认");
        // Waits 1 s of real time, then settles another 1000 before querying the store.
        Thread.sleep(1000);
        d.settle(1000);
        // Only rows for student_id 30001 with status 1 count, so unsent rows are not included.
        return d.server.store.find("score_sms", m -> "30001".equals(m.getString("student_id")) && "1".equals(m.getString("status")));
    }

    @Test
    public void tableThenMessages() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(classScores());
        d.click("期中考试");
        d.waitFor(NewScoreResultAt.class);
        d.waitForText("总分", 10000);
        String s = d.screen();
        // Totals are the sum of the three courses: 88+92+95=275 for the first row and 95+89+77=261
        // for the second, each followed by class and grade rank.
        assertTrue(s, s.contains("李娜 | 1 | 1 | 88 | 92 | 95 | 275") && s.contains("张伟 | 2 | 2 | 95 | 89 | 77 | 261"));
        d.click("短信通知");
        d.nextScreen();
        d.waitFor(SendMsgAct.class);
        // The send screen must list 6 recipients; the store check below expects exactly 6 sent
        // rows for exam 501.
        d.waitForText("发送对象:6人", 10000);
        d.click("发送");
        d.click("确认");
        Thread.sleep(2000);
        d.settle(2000);
        java.util.List<com.alibaba.fastjson.JSONObject> sent = d.server.store.find("score_sms", m -> "501".equals(m.getString("stu_exam_id")) && "1".equals(m.getString("status")));
        assertEquals(sent.toString(), 6, sent.size());
        // The stored text spells out the total, both ranks and each course, e.g. 总分261 with 数学95,
        // 语文89, 英语77.
        assertTrue(sent.toString(), sent.toString().contains("张伟同学,期中考试,总分261,班级排名2,年段排名2,数学95,语文89,英语77。"));
    }

    @Test
    public void aStudentsScoresThenTheMessage() throws Exception {
        AppDriver d = openStudentMidterm();
        // Each course row reads class rank, grade rank, score: 总分 ranks 2 and 2 with 261.
        assertTrue(d.screen(), d.screen().contains("总分 | 2 | 2 | 261 | 数学 | 1 | 1 | 95 | 语文 | 2 | 2 | 89"));
        d.click("短信通知");
        d.waitFor(SendMsgAct.class);
        d.waitForText("内容:     示例学校-张伟同学,期中考试总分261,班级排名2,年段排名2,数学95,语文89,英语77。", 10000);
        java.util.List<com.alibaba.fastjson.JSONObject> sent = sendToStudent(d);
        assertEquals(sent.toString(), 1, sent.size());
        assertTrue(sent.toString(), sent.get(0).getString("sms_content").endsWith("期中考试总分261,班级排名2,年段排名2,数学95,语文89,英语77。"));
    }

    @Test
    public void aShortMessageToAStudentIsSentWhole() throws Exception {
        AppDriver d = openStudentMidterm();
        d.click("短信通知");
        d.waitFor(SendMsgAct.class);
        // The typed text keeps the 内容: prefix the field starts with. The stored content below is
        // only 请来开家长会。, so the prefix is not sent.
        d.type(com.abc.oa.R.id.edt_content, "内容:     请来开家长会。");
        java.util.List<com.alibaba.fastjson.JSONObject> sent = sendToStudent(d);
        assertEquals(sent.toString(), 1, sent.size());
        assertEquals("请来开家长会。", sent.get(0).getString("sms_content"));
    }
}
