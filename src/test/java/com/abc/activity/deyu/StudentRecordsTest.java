/*
 * Drives the new appraisal screens from a class's seat grid to one student's record list. From
 * there it adds a record and deletes it, checks that one teacher cannot delete another teacher's
 * record, and checks that the delete's toast arrives while the held reload still keeps the old row
 * on screen.
 */
package com.abc.activity.deyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.activity.kaoping.Teacher;
import com.abc.testing.AppDriver;
import com.abc.wechat.DevLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moral-education appraisal (new): a class's seat grid, a student's records, a record added and deleted by its author only. */
@RunWith(RobolectricTestRunner.class)
public class StudentRecordsTest {
    /**
     * Logs in as the given account and always opens the same student. A test that calls it twice,
     * once per teacher, therefore lands on one shared record list, reached only after the student
     * screen has had 2 s to load.
     */
    static void record(AppDriver d, String account) throws Exception {
        Teacher.as(account);
        d.startAction("com.abc.activity.deyu.NewDeYu");
        d.waitForText("高一(1)班", 10000);
        d.click("高一(1)班");
        d.waitFor(DYClassTableActivity.class);
        // the grid shows names with the seats, or (the seat view) the seats alone
        for (int i = 0; i < 40 && !d.screen().contains("| 3"); i++) {
            // Polls 40 times at 250 ms, about 10 s. If no seat label ever shows, the loop simply
            // ends and the click below still runs.
            Thread.sleep(250);
            d.settle(50);
        }
        // Clicks whichever form of the seat label the loaded view shows: name with seat, or seat
        // alone.
        d.click(d.screen().contains("3-王芳") ? "3-王芳" : "3");
        d.waitFor(StudentKaopin.class);
        d.settle(2000);
    }

    @Test
    public void addThenDelete() throws Exception {
        AppDriver d = new AppDriver();
        record(d, "wanglei");
        d.click("登记");
        d.click("纪律");
        d.click("迟到");
        d.click("-3");
        d.waitForText("迟到-3分", 10000);
        // The new row must be attributed to the teacher who added it.
        assertTrue(d.screen(), d.screen().contains("迟到-3分 | 王磊"));
        d.longClick("迟到-3分");
        d.click("删除");
        d.settle(2000);
        assertEquals("该记录刪除成功！", AppDriver.toast());
        assertTrue(d.screen(), !d.screen().contains("迟到-3分"));
    }

    @Test
    public void anotherTeachersRecordStays() throws Exception {
        AppDriver d = new AppDriver();
        record(d, "lihua");
        d.click("登记");
        d.click("好人好事");
        d.click("拾金不昧");
        d.click("3");
        d.waitForText("拾金不昧3分 | 李华", 10000);
        // Reopens the same student as the second account; the first account's record must still be
        // listed.
        record(d, "wanglei");
        d.waitForText("拾金不昧3分", 10000);
        d.longClick("拾金不昧3分");
        d.click("删除");
        d.settle(2000);
        assertEquals("只能删除本人的考评记录", AppDriver.toast());
        // The refusal must leave exactly one row for that student in the server store, checked
        // directly rather than through the screen.
        assertEquals(1, d.server.store.find("eva_detail", r -> "2026010103".equals(r.getString("stu_no"))).size());
    }

    @Test
    public void aDeleteLeavesTheScreenFreeWhileTheRecordsReload() throws Exception {
        AppDriver d = new AppDriver();
        record(d, "wanglei");
        d.click("登记");
        d.click("纪律");
        d.click("迟到");
        d.click("-3");
        d.waitForText("迟到-3分", 10000);
        d.longClick("迟到-3分");
        // a slow network: the records' reload answers when the test lets it go (or after 10 s)
        try (DevLogin.Held reload = DevLogin.Held.slow(d, "get_eva_detail")) {
            d.click("删除");
            // Waits up to 5 s in 100 ms steps for the delete's toast while the reload is still
            // held. The row still shown afterwards proves the list is not cleared before the
            // reload answers.
            for (long end = System.currentTimeMillis() + 5000; !"该记录刪除成功！".equals(AppDriver.toast()) && System.currentTimeMillis() < end; ) d.settle(100);
            assertEquals("该记录刪除成功！", AppDriver.toast());
            assertTrue(d.screen(), d.screen().contains("迟到-3分"));
            // Letting the held reply through finishes the reload, after which the row must
            // disappear within another 5 s.
            reload.go.release();
            for (long end = System.currentTimeMillis() + 5000; d.screen().contains("迟到-3分") && System.currentTimeMillis() < end; ) d.settle(100);
            assertTrue(d.screen(), !d.screen().contains("迟到-3分"));
        }
    }
}
