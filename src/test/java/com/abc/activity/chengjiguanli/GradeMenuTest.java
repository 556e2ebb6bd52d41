/*
 * Drives the score-management tile through AppDriver under Robolectric, with each test starting
 * from the menu that setUp opens after logging in. The tests walk through picker screens with
 * click, next and back, and they check the screen's visible text, the screen name from at(), and
 * the intents that screens launch. The helper as swaps in a fresh driver logged in under another
 * account, so it has to run before any step of the test that relies on that account.
 */
package com.abc.activity.chengjiguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 成绩管理: a student's scores (name search, then an exam), a class's scores, the role checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class GradeMenuTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        // Each test builds its own driver before logging in, so the login and tile below apply to
        // that driver only.
        d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("成绩管理");
    }

    @Test
    public void findsAStudentByNameAndShowsAnExamsScores() {
        d.click("学生成绩");
        d.next();
        d.click("姓名查找");
        d.next();
        d.type(R.id.stuNameEdt, "张伟");
        d.click("查找");
        // Picking the school number from the search results closes the search; after back, the
        // student screen shows the chosen student's name and class.
        d.click("2026010101");
        d.back();
        d.waitForText("姓名：张伟", 5000);
        assertTrue(d.screen().contains("班级：高一(1)班"));
        d.click("考核");
        d.next();
        // only the exams with scores: 期中考试, not 第一次月考
        d.waitForText("期中考试", 5000);
        assertTrue(!d.screen().contains("第一次月考"));
        d.click("期中考试");
        d.back();
        d.next();
        d.waitForText("科目", 5000);
        String s = d.screen();
        // The scores show as subject | score rows. Passing s as the message prints the whole
        // screen when a row is missing.
        assertTrue(s, s.contains("数学 | 95") && s.contains("语文 | 89") && s.contains("英语 | 77"));
    }

    @Test
    public void queryBeforeAStudentIsPickedKeepsTheScreen() {
        d.click("学生成绩");
        d.next();
        // no student yet: the school number is the empty keyword field's
        d.click("查询");
        // at() names the current screen. Still being on XueShengChengJi means the query with no
        // student picked opened nothing.
        assertEquals("XueShengChengJi", d.at());
    }

    @Test
    public void showsAClassesScoresRankedAndTextsThem() {
        d.click("班级成绩");
        d.next();
        d.click("高一(1)班");
        d.back();
        d.next();
        d.click("期中考试");
        d.back();
        d.next();
        d.waitForText("学生", 5000);
        String s = d.screen();
        // Rows read name | score | rank. Comparing indexOf positions checks the order, with 95 at
        // rank 1 above 88 at rank 2, and a 56 at rank 5 must also be listed.
        assertTrue(s, s.indexOf("张伟 | 95 | 1") < s.indexOf("李娜 | 88 | 2") && s.contains("刘洋 | 56 | 5"));
        d.click("短信");
        // The SMS button launches a VIEW intent whose sms_body holds entries shaped
        // name-score/rank/, such as the 95 ranked 1 here.
        Intent sms = d.nextIntent(1000);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("张伟-95/1/"));
    }

    @Test
    public void schoolWideClassScoresNeedALeaderAndGradeScoresAGradeHead() {
        d.click("年段成绩");
        // Without the role, the tile shows an alert instead of opening. Ok dismisses it so that
        // the next tile can be tapped.
        assertTrue(d.screen().contains("您没有段长操作权限"));
        d.click("Ok");
        // a class teacher without role 191
        d.click("本班成绩");
        assertTrue(d.screen().contains("您没有班主任权限操作"));
        d.click("Ok");
        d.click("全校班级成绩");
        d.next();
        d.click("高一(2)班");
        d.back();
        d.next();
        d.click("期中考试");
        d.back();
        // The last pick launches the class score list directly, and the exam travels as the ExamID
        // extra.
        Intent next = d.nextIntent(1000);
        assertEquals("com.abc.oa.BanjiChengJiLeiBiao", next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("ExamID"));
    }

    /** The grade menu as another account opens it. */
    private void as(String account) throws Exception {
        // The driver that setUp built is dropped, so any steps taken before this call are lost.
        d = new AppDriver();
        d.login(account, "123456");
        d.openTile("成绩管理");
    }

    /** Picks the exam and shows the exam's scores table. */
    private String scoresOf(String exam) {
        d.click(exam);
        d.back();
        d.next();
        // Waiting for the ranking column header makes sure the table has loaded before its text is
        // read.
        d.waitForText("班级排名", 5000);
        return d.screen();
    }

    @Test
    public void aGradeLeaderSeesTheGradesScores() throws Exception {
        as("liuqiang");
        d.click("年段成绩");
        d.next();
        d.click("高一(2)班");
        d.back();
        d.next();
        String s = scoresOf("期中考试");
        // both classes of 高一
        assertTrue(s, s.contains("张伟") && s.contains("赵磊") && !s.contains("孙浩"));
    }

    @Test
    public void aClassTeacherSeesTheClassesScores() throws Exception {
        as("lihua");
        d.click("本班成绩");
        d.next();
        String s = scoresOf("期中考试");
        assertTrue(s, s.contains("赵磊") && s.contains("黄敏"));
    }
}
