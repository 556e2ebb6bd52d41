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

    @Test
    public void pickSortAndSend() throws Exception {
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
        d.click(R.id.bt_dropdown);
        d.click("体育");
        org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow().dismiss();
        d.click("查询");
        d.settle(2000);
        header(d, "英语").performClick();
        d.settle(500);
        String s = d.screen();
        assertTrue(s, s.contains("班级排名 | 姓名 | 英语 | 总分 | 5 | 刘洋 | 49 | 173 | 4 | 王芳 | 60 | 207 | 2 | 张伟 | 77 | 261"));
        d.click("短信通知");
        d.click("确认");
        d.waitForText("发送成功6条,发送失败0条", 20000);
        assertEquals(1, d.server.store.find("fsi_messages", m -> "[期中考试]张伟:英77".equals(m.getString("msg"))).size());
    }

    @Test
    public void aCoursePickedAgainSortsTheTableAsLoaded() throws Exception {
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
        d.click(R.id.bt_dropdown);
        d.click("体育");
        org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow().dismiss();
        d.click("查询");
        d.settle(2000);
        d.click(R.id.bt_dropdown);
        d.click("体育"); // picked again, not queried
        org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow().dismiss();
        header(d, "英语").performClick();
        d.settle(500);
        String s = d.screen();
        assertTrue(s, s.contains("班级排名 | 姓名 | 英语 | 总分 | 5 | 刘洋 | 49 | 173"));
    }

    @Test
    public void aSecondSendCountsOnlyItsOwnMessages() throws Exception {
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
        d.settle(2000);
        d.click("短信通知");
        d.click("确认");
        d.waitForText("发送成功6条,发送失败0条", 20000);
        d.click("Ok");
        d.click("短信通知");
        d.click("确认");
        d.waitForText("发送成功6条,发送失败0条", 20000);
    }
}
