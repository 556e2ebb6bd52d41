/*
 * Robolectric tests of score entry for a logged-in teacher, driven through AppDriver. Each test
 * checks both the screens and the rows the test server's store ends up with. Every test starts
 * logged in from setUp. Helpers find a stu_scores row by its ids, find a list row by its shown
 * text, and walk from the exam list into a class menu or on through analysis to the publishing
 * list. Much of the work runs on worker threads, so several asserts poll with settle until a
 * deadline.
 */
package com.abc.activity.chengjiguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 成绩录入: the exams of the teacher, an exam's creation, editing and deletion, score entry, analysis and publishing. */
@RunWith(RobolectricTestRunner.class)
public class ExamEntryTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.login("wanglei", "123456");
    }

    private JSONObject score(String exam, String course, String student) {
        // A linear search of stu_scores for the row matching exam, course and student ids; it
        // returns null when none matches.
        for (JSONObject r : d.server.store.rows("stu_scores"))
            if (r.getString("stu_exam_id").equals(exam) && r.getString("course_id").equals(course) && r.getString("student_id").equals(student)) return r;
        return null;
    }

    /** The row of a list that shows the text. */
    private View row(ListView list, String text) {
        // Only children currently laid out are searched, so a row scrolled out of view is not
        // found, and the error reports the list's whole text.
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppDriver.screenOf(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + AppDriver.screenOf(list));
    }

    @Test
    public void createsAnExamWithSubjectAndClassesThenDeletesIt() {
        d.openTile("成绩录入");
        assertTrue(d.screen().contains("期中考试"));
        d.click("创建考试");
        d.next();
        d.click("下一步");
        // Next with no name is refused with a toast before the other fields are checked.
        assertEquals("请输入考试目录名称!", AppDriver.toast());
        d.type(R.id.exam_name, "单元测验");
        d.click("选择");
        d.next();
        d.click("数学");
        d.back();
        d.click("添加");
        d.next();
        d.click("2");
        d.click("确定");
        d.back();
        d.click("下一步");
        // With subject and class set but no full score, Next is refused again.
        assertEquals("请设置满分!", AppDriver.toast());
        d.type(R.id.exam_full, "120");
        d.click("下一步");
        assertEquals("考试创建成功", AppDriver.toast());
        d.next();
        d.waitForText("单元测验", 5000);
        JSONObject made = d.server.store.first("stu_exams", "stu_exam_name", "单元测验");
        // The store keeps the picked class as id 102, subject id 2 and the full score of 120.
        assertEquals("102", made.getString("class_id_list"));
        assertEquals("2", made.getString("course_id"));
        assertEquals("120", made.getString("full_score"));

        // the new exam's row: delete, confirmed in the dialog
        ListView list = (ListView) d.view(R.id.list);
        // delect is the row's delete button, and the dialog's delete button confirms it.
        row(list, "单元测验").findViewById(R.id.delect).performClick();
        d.click("删除");
        d.settle(300);
        assertEquals("删除成功", AppDriver.toast());
        assertEquals(null, d.server.store.first("stu_exams", "stu_exam_name", "单元测验"));
        assertTrue(!d.screen().contains("单元测验"));
    }

    @Test
    public void entersAScoreOnTheKeypadThenPublishes() {
        d.openTile("成绩录入");
        // the exam's row opens its classes (a tap on the row, not on its edit or delete buttons)
        ListView list = (ListView) d.view(R.id.list);
        View group = row(list, "期中考试");
        // performItemClick at the row's position opens its classes the way a tap on the row body
        // does.
        list.performItemClick(group, list.getPositionForView(group), 0);
        d.settle(200);
        d.click("高一(1)班");
        d.next();
        d.click("成绩录入");
        d.next();
        d.waitForText("杨静", 5000);
        // The pending count is drawn one character per line, so the screen text holds newlines;
        // two students lack scores here.
        assertTrue(d.screen().contains("未\n录\n入\n 2\n人"));
        EditText edit = (EditText) row((ListView) d.view(R.id.list), "杨静").findViewById(R.id.exp);
        // The keypad keys that follow type into the focused score field.
        edit.requestFocus();
        d.settle(100);
        // a score over the full marks is refused
        d.click(R.id.text_1);
        d.click(R.id.text_2);
        d.click(R.id.text_0);
        // 120 exceeds this exam's full score of 100, so oook refuses it.
        d.click(R.id.oook);
        assertEquals("成绩应在0到满分100之间", AppDriver.toast());
        // Two deletions leave "1", and 8 makes "18", which is saved for exam 501, course 2.
        d.click(R.id.shan);
        d.click(R.id.shan);
        d.click(R.id.text_8);
        d.click(R.id.oook);
        assertEquals("18", score("501", "2", "30006").getString("score"));
        // After the save, one student is still pending.
        assertTrue(d.screen().contains("未\n录\n入\n 1\n人"));

        d.click("保存发布");
        assertEquals("成绩发布成功", AppDriver.toast());
        // Publishing sets the analysis row's published flag to "1".
        assertEquals("1", d.server.store.first("exam_analyses", "stu_exam_id", "501").getString("published"));
        // published already: publishing again asks first
        d.back();
        d.click("成绩录入");
        d.next();
        d.waitForText("杨静", 5000);
        // For an exam already published, publishing asks for confirmation first.
        d.click("保存发布");
        d.click("确定");
        assertEquals("成绩发布成功", AppDriver.toast());
    }

    /** From the exam list to a class's entry menu. */
    private void openClass(String exam, String klass) {
        d.openTile("成绩录入");
        ListView list = (ListView) d.view(R.id.list);
        View group = row(list, exam);
        list.performItemClick(group, list.getPositionForView(group), 0);
        d.settle(200);
        d.click(klass);
        d.next();
    }

    @Test
    public void analysesThenPublishesToParentsWithACommentAndResendsAFailedSms() {
        openClass("期中考试", "高一(1)班");
        d.click("成绩分析");
        d.next();
        d.waitForText("90%以上", 5000);
        // The high-score line is prefilled as 90.0 before any input.
        assertEquals("90.0", ((EditText) d.view(R.id.gaofen)).getText().toString());
        d.type(R.id.jige, "85");
        d.click("确定");
        // A pass line of 85 breaks the required order of lines, so confirming is refused with that
        // rule in the toast.
        assertEquals("分数线应满足 及格≤优秀≤高分≤满分", AppDriver.toast());
        d.type(R.id.jige, "60");
        d.click("90%以上");
        d.click("确定");
        d.next();
        // 张伟 95, 李娜 88, 王芳 72, 刘洋 56, 陈杰 81 (杨静 not entered)
        assertTrue(d.screen(), d.screen().contains("参考人数 | 5"));
        // Of the five entered scores only 95 reaches 90% of the full score of 100.
        assertTrue(d.screen().contains("90%以上 | 1人"));
        d.click("发布成绩");
        d.next();
        d.waitForText("张伟", 5000);

        ListView list = (ListView) d.view(R.id.list);
        // sms_layout on a row sets that student's parent_visible to "0".
        row(list, "刘洋").findViewById(R.id.sms_layout).performClick();
        // the setting is sent on a worker thread
        for (long end = System.currentTimeMillis() + 10000; !"0".equals(score("501", "2", "30004").getString("parent_visible"))
                && System.currentTimeMillis() < end; ) d.settle(100);
        assertEquals("0", score("501", "2", "30004").getString("parent_visible"));
        // liuyan on a row opens that student's comment screen.
        row(list, "张伟").findViewById(R.id.liuyan).performClick();
        d.next();
        d.type(R.id.liuyan, "继续保持");
        d.click("提交");
        // the comment is sent on a worker thread; the screen closes once it is saved
        for (long end = System.currentTimeMillis() + 10000; !d.current().isFinishing() && System.currentTimeMillis() < end; ) d.settle(100);
        d.back();
        assertEquals("继续保持", score("501", "2", "30001").getString("comment"));

        // 王芳's parent has no mobile number: her SMS fails until the number is there
        d.server.store.update("guardians", "student_id", "30003", java.util.Collections.singletonMap("mobile_number", ""));
        d.click("发布");
        d.next();
        assertTrue(d.screen().contains("发送"));
        // see_sms opens the sending results; the student hidden from parents got no SMS, and the
        // commented student's message carries the comment.
        d.click(R.id.see_sms);
        d.next();
        d.waitForText("王芳", 5000);
        assertTrue(d.screen(), d.screen().contains("失败"));
        assertTrue(!d.screen().contains("刘洋"));
        assertTrue(d.server.store.first("exam_sms", "student_id", "30001").getString("sms_content").contains("老师留言:继续保持"));
        // The guardian row is looked up by student and updated by guardian id, and with a number
        // back the resend must succeed.
        d.server.store.update("guardians", "guardian_id", d.server.store.first("guardians", "student_id", "30003").get("guardian_id"),
                java.util.Collections.singletonMap("mobile_number", "13900000099"));
        d.click("重发");
        d.click("继续重发");
        d.settle(500);
        assertEquals("成功", d.server.store.first("exam_sms", "student_id", "30003").getString("status"));
    }

    /** From a class's entry menu through the analysis to the publishing list. */
    private void openRelease() {
        openClass("期中考试", "高一(1)班");
        d.click("成绩分析");
        d.next();
        d.waitForText("90%以上", 5000);
        d.type(R.id.jige, "60");
        d.click("90%以上");
        d.click("确定");
        d.next();
        d.click("发布成绩");
        d.next();
        d.waitForText("张伟", 5000);
    }

    @Test
    public void aCommentScreenClosedWithoutAResultLeavesTheListAsItWas() {
        openRelease();
        Activity release = d.current();
        row((ListView) d.view(R.id.list), "张伟").findViewById(R.id.liuyan).performClick();
        Intent comment = d.nextIntent(2000);
        // the comment screen closed with no result of its own: canceled, with no data
        shadowOf(release).receiveResult(comment, Activity.RESULT_CANCELED, null);
        // A cancelled result with null data must neither close the publishing screen nor drop its
        // rows.
        d.settle(200);
        assertTrue(d.screen(), d.screen().contains("张伟"));
        assertTrue(!release.isFinishing());
    }

    @Test
    public void theSmsResultsOfAnExamNotYetSentSaySo() {
        openRelease();
        d.click(R.id.see_sms);
        d.next();
        // Before any publish there are no sending results, and a toast says so.
        d.settle(1500);
        assertEquals("暂无短信发送数据!", AppDriver.toast());
    }

    @Test
    public void publishingBeforeTheAnalysisSaysSoAndCloses() {
        openClass("期中考试", "高一(1)班");
        d.click("成绩发布");
        Activity release = d.next();
        d.settle(500);
        assertEquals("请先进行成绩分析，再进行成绩发布", AppDriver.toast());
        // Publishing before analysis shows a toast and finishes the screen.
        assertTrue(release.isFinishing());
    }

    @Test
    public void publishingAgainCountsEachParentOnce() {
        openRelease();
        d.click("发布");
        d.next();
        assertTrue(d.screen(), d.screen().contains("总共给5位学生家长发送"));
        d.back();
        d.click("发布");
        d.next();
        // Publishing twice must still count five parents, not add the earlier sends to the total.
        assertTrue(d.screen(), d.screen().contains("总共给5位学生家长发送"));
    }

    @Test
    public void editsAnExamAndSortsTheListByName() {
        d.openTile("成绩录入");
        ListView list = (ListView) d.view(R.id.list);
        row(list, "第一次月考").findViewById(R.id.bianji).performClick();
        d.next();
        // The edit form opens filled with the exam's stored full score.
        assertEquals("150", ((EditText) d.view(R.id.exam_full)).getText().toString());
        d.type(R.id.exam_name, "第一次月考(数学)");
        d.type(R.id.exam_full, "120");
        d.click("确认修改");
        assertEquals("考试修改成功", AppDriver.toast());
        // Both the new name and the new full score are saved on exam 502.
        JSONObject e = d.server.store.first("stu_exams", "stu_exam_id", "502");
        assertEquals("第一次月考(数学)", e.getString("stu_exam_name"));
        assertEquals("120", e.getString("full_score"));
        d.next();
        d.waitForText("第一次月考(数学)", 5000);
        // the name header sorts descending (by character code: 第 after 期), then ascending
        d.click("考试名称");
        String s = d.screen();
        assertTrue(s, s.indexOf("第一次月考(数学)") < s.indexOf("期中考试"));
        // A second tap on the header sorts ascending.
        d.click("考试名称");
        s = d.screen();
        assertTrue(s, s.indexOf("期中考试") < s.indexOf("第一次月考(数学)"));
    }

    @Test
    public void aPulledDownSmsListIsToldOfEachChangeOfItsRows() throws Exception {
        openRelease();
        d.click("发布");
        d.next();
        d.click(R.id.see_sms);
        d.next();
        d.waitForText("张伟", 5000);
        PullToRefreshListView pull = (PullToRefreshListView) d.view(R.id.lvchengjiresult);
        ListView list = pull.getRefreshableView();
        // The row count before the deletion, against which one fewer is expected after the reload.
        int rows = list.getAdapter().getCount();
        // one SMS fewer on the server; the list is pulled down, and the reload reads the rest
        d.server.store.delete("exam_sms", "student_id", "30005");
        // setRefreshing(true) starts the pull's reload as a drag would.
        pull.setRefreshing(true);
        // the list counts what its adapter holds (else it throws at its next layout)
        assertEquals(list.getCount(), list.getAdapter().getCount());
        Thread.sleep(500);
        // Checked again once the reload has had time to change the adapter's rows, so every change
        // must have been notified to the list.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // Polls up to 10 seconds for the reload to finish with one row fewer.
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getCount() != rows - 1 && System.currentTimeMillis() < end; ) d.settle(100);
        assertEquals(rows - 1, list.getAdapter().getCount());
        assertEquals(rows - 1, list.getCount());
    }
}
