package com.abc.activity.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.activity.kaoping.Teacher;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score menu's class row: a class's exam, its table of the picked courses, sorted by a header, sent to the parents. */
@RunWith(RobolectricTestRunner.class)
public class ClassTableTest {
    /** The table's header cell with the text (the title bar shows the course names too). */
    static android.view.View header(AppDriver d, String text) {
        android.view.ViewGroup row = (android.view.ViewGroup) ((android.widget.ListView) d.view(R.id.ListView01)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++)
            if (text.equals(((android.widget.TextView) row.getChildAt(i)).getText().toString())) return row.getChildAt(i);
        throw new AssertionError("no header " + text);
    }

    /** chenjing's 高一(1)班 期中考试 table, opened from the score menu's class row. */
    private static AppDriver openMidtermTable() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("chenjing");
        d.startAction("com.abc.activity.score.Score");
        d.click("班级");
        d.nextScreen();
        d.click("高一(1)班");
        d.waitFor(Score_Item.class);
        d.click("期中考试");
        d.waitFor(Score_Result.class);
        d.waitForText("英语,体育", 10000);
        return d;
    }

    /** Picks the course in the table's course dropdown and closes the dropdown. */
    private static void pickCourse(AppDriver d, String course) {
        d.click(R.id.bt_dropdown);
        d.click(course);
        org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow().dismiss();
    }

    /** Picks the course and queries the table with it. */
    private static void queryWith(AppDriver d, String course) {
        pickCourse(d, course);
        d.click("查询");
        d.settle(2000);
    }

    /** Sorts the table by the course's header. */
    private static void sortBy(AppDriver d, String course) {
        header(d, course).performClick();
        d.settle(500);
    }

    /** Sends the table to the parents (短信通知, 确认) and waits for 发送成功6条,发送失败0条. */
    private static void sendToParents(AppDriver d) {
        d.click("短信通知");
        d.click("确认");
        d.waitForText("发送成功6条,发送失败0条", 20000);
    }

    @Test
    public void pickSortAndSend() throws Exception {
        AppDriver d = openMidtermTable();
        queryWith(d, "体育");
        sortBy(d, "英语");
        String s = d.screen();
        assertTrue(s, s.contains("班级排名 | 姓名 | 英语 | 总分 | 5 | 刘洋 | 49 | 173 | 4 | 王芳 | 60 | 207 | 2 | 张伟 | 77 | 261"));
        sendToParents(d);
        assertEquals(1, d.server.store.find("fsi_messages", m -> "[期中考试]张伟:英77".equals(m.getString("msg"))).size());
    }

    @Test
    public void aCoursePickedAgainSortsTheTableAsLoaded() throws Exception {
        AppDriver d = openMidtermTable();
        queryWith(d, "体育");
        pickCourse(d, "体育"); // picked again, not queried
        sortBy(d, "英语");
        String s = d.screen();
        assertTrue(s, s.contains("班级排名 | 姓名 | 英语 | 总分 | 5 | 刘洋 | 49 | 173"));
    }

    @Test
    public void aSecondSendCountsOnlyItsOwnMessages() throws Exception {
        AppDriver d = openMidtermTable();
        d.settle(2000);
        sendToParents(d);
        d.click("Ok");
        sendToParents(d);
    }
}
