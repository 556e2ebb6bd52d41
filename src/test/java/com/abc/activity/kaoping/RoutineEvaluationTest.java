/*
 * Walks the evaluation summaries from school level down to one student's records by tapping links
 * inside a single result text view. Shared helpers set a date range, query, and follow a link.
 * Other tests check sending grade and class summaries by text message, keeping a linked grade
 * selected for later queries, and picking a student by picker or by scan. They also check that
 * each query returns from its tap before the reply fills the text.
 */
package com.abc.activity.kaoping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Routine evaluations: the school's items per grade, a grade's per class, a class's per student, one student's records. */
@RunWith(RobolectricTestRunner.class)
public class RoutineEvaluationTest {
    /** Taps the link of the result text that holds the words. */
    static void link(AppDriver d, String words) {
        // Scans every clickable span in the result text and calls onClick on the first whose
        // covered text contains the words, as a tap on that link would. Later spans are ignored
        // once one matches, and no match fails with the full text.
        TextView tv = (TextView) d.view(R.id.TextView);
        Spanned sp = (Spanned) tv.getText();
        for (ClickableSpan span : sp.getSpans(0, sp.length(), ClickableSpan.class))
            if (sp.subSequence(sp.getSpanStart(span), sp.getSpanEnd(span)).toString().contains(words)) {
                span.onClick(tv);
                return;
            }
        throw new AssertionError("no link " + words + " in " + tv.getText());
    }

    static String text(AppDriver d) {
        // Newlines become ' / ' so assertion messages show the whole result on one line; a check
        // that spans two lines must include that separator.
        return ((TextView) d.view(R.id.TextView)).getText().toString().replace("\n", " / ");
    }

    /**
     * Types a whole month's bounds, queries, and waits 2 s without checking the result itself.
     */
    static void november(AppDriver d) {
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        d.click("查询");
        d.settle(2000);
    }

    /** Taps 查询: the tap returns before the reply (the request runs off the main thread), which then shows the words. */
    static void queryOffTheMainThread(AppDriver d, String words) {
        // performClick runs the click handler synchronously. If the reply were produced on the
        // main thread, the words would already show at the first check.
        d.findText("查询").performClick();
        assertFalse("shown within the tap: " + text(d), text(d).contains(words));
        // Then polls for up to 10 s in 100 ms steps until the words appear.
        for (long end = System.currentTimeMillis() + 10000; !text(d).contains(words) && System.currentTimeMillis() < end; ) d.settle(100);
        assertTrue(text(d), text(d).contains(words));
    }

    /** 年段考评汇总 in November, then the grade's link to its class summary. */
    static AppDriver gradeLink(String words) throws Exception {
        // Returns a fresh driver already on the class summary that the followed grade link opened,
        // after 2 s for it to load.
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPingHui");
        d.click("年段考评汇总");
        d.waitFor(KaoPingHui_Grade.class);
        november(d);
        link(d, words);
        d.waitFor(KaoPingHui_Class.class);
        d.settle(2000);
        return d;
    }

    @Test
    public void schoolToGradeToClassToStudent() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPing");
        d.click("考评查询");
        d.waitFor(KaoPing_Query.class);
        november(d);
        // Each level's text is checked before its link is followed, so a failure names the level
        // whose summary was wrong.
        assertTrue(text(d), text(d).contains("高一：[迟到] 2人 -3分。") && text(d).contains("高二：[旷课] 1人 -5分。"));
        link(d, "高一：[迟到]");
        d.waitFor(KaoPing_Grade.class);
        d.settle(2000);
        assertTrue(text(d), text(d).contains("高一(1)班：[迟到] 1人 -2分。") && text(d).contains("高一(2)班：[迟到] 1人 -1分。"));
        link(d, "高一(1)班");
        d.waitFor(KaoPing_Class.class);
        d.settle(2000);
        assertTrue(text(d), text(d).contains("张伟：[迟到] 1次 -2分。"));
        link(d, "张伟");
        d.waitFor(KaoPingHui_Stu_Detail.class);
        d.settle(2000);
        assertTrue(text(d), text(d).contains("<2026-11-02>迟到,扣分-2 (刘强)") && text(d).contains("<2026-11-05>拾金不昧,加分2 (王磊)"));
    }

    @Test
    public void gradeSummaryGoesToTheGradeLeaders() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPingHui");
        d.click("年段考评汇总");
        d.waitFor(KaoPingHui_Grade.class);
        d.click("发送短信");
        d.click("是");
        // Before any query there are no records, so sending is refused with a toast and nothing is
        // sent.
        assertEquals("没有查到到考评记录，无需发送短信!", AppDriver.toast());
        november(d);
        assertTrue(text(d), text(d).contains("高一：违规") && text(d).contains("高二：违规1人,扣分-5"));
        d.click("发送短信");
        d.click("是");
        d.settle(2000);
        assertEquals("发送成功！", AppDriver.toast());
        // Exactly one message may start with the grade's violation prefix; a second would mean it
        // was sent twice.
        List<JSONObject> sent = d.server.store.find("fsi_messages", m -> String.valueOf(m.get("msg")).startsWith("高一违规"));
        assertEquals(sent.toString(), 1, sent.size());
    }

    @Test
    public void classSummaryToHeadTeachersThenStudentsThenOne() throws Exception {
        AppDriver d = gradeLink("高一：违规");
        assertTrue(text(d), text(d).contains("高一(1)班：违规2人,扣分-5;表彰2人,加分4。") && text(d).contains("高一(2)班：违规1人"));
        d.click("发送短信");
        d.click("是");
        d.settle(2000);
        assertEquals("发送成功！", AppDriver.toast());
        assertEquals(1, d.server.store.find("fsi_messages", m -> String.valueOf(m.get("msg")).startsWith("高一(1)班违规2人")).size());
        link(d, "高一(1)班");
        d.waitFor(KaoPingHui_Stu.class);
        d.settle(2000);
        assertTrue(text(d), text(d).contains("张伟：违规1次,扣分-2;表彰1次,加分2。") && text(d).contains("李娜：违规1次,扣分-3"));
        link(d, "李娜");
        d.waitFor(KaoPingHui_Stu_Detail.class);
        d.settle(2000);
        assertTrue(text(d), text(d).contains("<2026-11-03>课堂违纪,扣分-3 (刘强)") && !text(d).contains("迟到"));
    }

    @Test
    public void aLinkedGradeStaysForTheNextQuery() throws Exception {
        AppDriver d = gradeLink("高二：违规");
        assertTrue(text(d), text(d).contains("高二(1)班：违规1人"));
        // Querying again on the class summary keeps the grade taken from the link, so no class of
        // the other grade appears.
        d.click("查询");
        d.settle(2000);
        assertTrue(text(d), text(d).contains("高二(1)班：违规1人") && !text(d).contains("高一"));
    }

    @Test
    public void classSummaryFromItsTileQueriesTheShownGrade() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPingHui");
        d.click("班级考评汇总");
        d.waitFor(KaoPingHui_Class.class);
        november(d);
        // Opened from its tile without a link, the class summary still lists the first grade's
        // classes.
        assertTrue(text(d), text(d).contains("高一(1)班：违规2人,扣分-5;表彰2人,加分4。"));
    }

    @Test
    public void oneStudentPickedThenScanned() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPingHui");
        d.click("学生考评明细");
        d.waitFor(KaoPingHui_Stu_Detail.class);
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        d.click("选择学生");
        d.nextScreen();
        d.click("高一(1)班");
        d.nextScreen();
        // Picking the student and going back returns to the detail screen, which then shows only
        // that student's records.
        d.click("2.李娜");
        d.back();
        d.settle(1000);
        assertTrue(text(d), text(d).contains("课堂违纪,扣分-3") && !text(d).contains("拾金不昧"));
        d.click("扫描");
        d.waitFor(com.abc.code.CaptureActivity.class);
        d.back();
        // Leaving the scanner with back gives the cancel toast and keeps the picked student's
        // results.
        assertEquals("扫描取消", AppDriver.toast());
        d.click("扫描");
        d.waitFor(com.abc.code.CaptureActivity.class);
        // The typed text is taken as the scanned value. The later check shows it switched the
        // records to another student.
        d.type(R.id.capture_text, "2026010101.png");
        d.click("确定");
        d.back();
        d.settle(1000);
        assertTrue(text(d), text(d).contains("<2026-11-05>拾金不昧,加分2 (王磊)") && !text(d).contains("课堂违纪"));
    }

    @Test
    public void schoolQueryRunsOffTheMainThread() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPing");
        d.click("考评查询");
        d.waitFor(KaoPing_Query.class);
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        queryOffTheMainThread(d, "高一：[迟到] 2人 -3分。");
    }

    @Test
    public void gradeQueryRunsOffTheMainThread() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPing");
        d.click("年段考评查询");
        d.waitFor(KaoPing_Grade.class);
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        queryOffTheMainThread(d, "高一(1)班：");
    }

    @Test
    public void classQueryForThePickedClassRunsOffTheMainThread() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPing");
        d.click("班级考评查询");
        KaoPing_Class screen = d.waitFor(KaoPing_Class.class);
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        // the class picker hands back the class picked
        screen.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("class_id", "101").putExtra("class_name", "高一(1)班"));
        // The results must not be there yet when the call returns; they must then appear within 10
        // s.
        assertFalse("shown within the pick: " + text(d), text(d).contains("张伟："));
        for (long end = System.currentTimeMillis() + 10000; !text(d).contains("张伟：") && System.currentTimeMillis() < end; ) d.settle(100);
        assertTrue(text(d), text(d).contains("张伟：[迟到] 1次 -2分。"));
    }

    @Test
    public void gradeSummaryRunsOffTheMainThread() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPingHui");
        d.click("年段考评汇总");
        d.waitFor(KaoPingHui_Grade.class);
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        queryOffTheMainThread(d, "高一：违规");
    }
}
