/*
 * Drives the attendance screens under Robolectric. Each test signs in through Teacher.as, starts a
 * screen by its action name, taps labels and waits for the activity and text that the server's
 * data produce. Three views are covered: classroom cards per class with a class's drill-down,
 * school-gate cards reached from the score menu's student row, and roll calls grouped by state
 * over a date range. For each view a second test taps the query button twice in a row and checks
 * that the grid ends with the same row count as after one load.
 */
package com.abc.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.abc.activity.kaoping.Teacher;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.abc.wechat.DevLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attendance: classroom cards per class and the students without one, school-gate cards, roll calls by state. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    @Test
    public void classroomCardsThenTheLateOnes() throws Exception {
        // A fresh driver comes first; Teacher.as then fills the app object returned by
        // AppDriver.app() with the session a login would leave.
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoqin.KaoQin");
        d.click("班级打卡汇总");
        d.waitFor(BanKao.class);
        // The totals line gives expected, arrived and not arrived, and 2 + 2 = 4 here. Waiting for
        // it is how the test knows the grade request has answered.
        d.waitForText("应到4  已到2  未到2", 10000);
        d.click("高二(1)班");
        d.waitFor(BanKaoMing.class);
        d.waitForText("朱斌在", 10000);
        String s = d.screen();
        // The drill-down must show two expected entries and leave out two others.
        assertTrue(s, s.contains("胡悦在") && !s.contains("孙浩") && !s.contains("马丽"));
    }

    @Test
    public void classroomCardsQueriedTwiceQuicklyListEachClassOnce() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoqin.KaoQin");
        d.click("班级打卡汇总");
        d.waitFor(BanKao.class);
        d.waitForText("应到4  已到2  未到2", 10000);
        // The baseline is the adapter count after one completed load. A second load that added
        // rows instead of replacing them would raise it.
        int once = ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount();
        // the user taps 查询 twice in quick succession
        View query = d.view(R.id.query);
        // Two clicks back to back start two queries before the screen settles.
        query.performClick();
        query.performClick();
        // The 1000 ms wait, the ready call and a further 300 ms give both queries time to land
        // before the count is read again.
        d.settle(1000);
        d.ready();
        d.settle(300);
        assertEquals(d.screen(), once, ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void cardScreensComeUpWhileTheirGradesAreAwaited() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoqin.KaoQin");
        // While the grade request is held, the screen must open without its totals. Releasing go
        // lets the request answer and the totals appear. Try-with-resources closes the hold at the
        // end of the block, even if an assertion fails.
        try (DevLogin.Held grades = DevLogin.Held.slow(d, "grade")) {
            d.click("班级打卡汇总");
            d.waitFor(BanKao.class);
            assertFalse(d.screen(), d.screen().contains("应到"));
            grades.go.release();
            d.waitForText("应到4  已到2  未到2", 10000);
        }
        // The same check for the school-gate screen, whose count line also waits on the grade
        // request.
        d.startAction("com.abc.activity.score.Score");
        try (DevLogin.Held grades = DevLogin.Held.slow(d, "grade")) {
            d.click("学生");
            d.waitFor(XiaoKao.class);
            assertFalse(d.screen(), d.screen().contains("未打卡"));
            grades.go.release();
            d.waitForText("未打卡：9人", 10000);
        }
    }

    @Test
    public void schoolGateCardsQueriedTwiceQuicklyListEachTypeOnce() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.score.Score");
        d.click("学生");
        d.waitFor(XiaoKao.class);
        // Nine students here have no card; the drill-down test below opens the three who have one.
        d.waitForText("未打卡：9人", 10000);
        int once = ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount();
        // the user taps 查询 twice in quick succession
        View query = d.view(R.id.query);
        query.performClick();
        query.performClick();
        d.settle(1000);
        d.ready();
        d.settle(300);
        assertEquals(d.screen(), once, ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void schoolGateCards() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // the score menu's student row opens it
        d.startAction("com.abc.activity.score.Score");
        d.click("学生");
        d.waitFor(XiaoKao.class);
        d.waitForText("未打卡：9人", 10000);
        d.click("已打卡：3人");
        d.waitFor(XiaoKaoMing.class);
        d.waitForText("高一(1)班张伟于", 10000);
        String s = d.screen();
        // Entries read as class, name and 于, followed by the time. The student who must not appear
        // shows that the list holds only those who carded.
        assertTrue(s, s.contains("高一(2)班黄敏于") && !s.contains("孙浩"));
    }

    @Test
    public void rollCallsByState() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoqin.KaoQin");
        d.click("班级考勤汇总");
        d.waitFor(BanKaoD.class);
        // The screen shows no counts until a date range is queried. After 2 s, no text with the
        // people counter may be present.
        d.settle(2000);
        assertFalse(d.screen(), d.screen().contains("人"));
        // The range spans one month, and querying it must yield one late entry.
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        d.click("查询");
        d.waitForText("迟到  1人", 10000);
        d.click("迟到  1人");
        d.waitFor(BanKaoDM.class);
        // The drill-down rows are read after a fixed wait, not after a text wait.
        d.settle(3000);
        String s = d.screen();
        assertTrue(s, s.contains("张伟") && !s.contains("李娜"));
    }

    @Test
    public void rollCallsQueriedTwiceQuicklyListEachStateOnce() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoqin.KaoQin");
        d.click("班级考勤汇总");
        d.waitFor(BanKaoD.class);
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        d.click("查询");
        d.waitForText("迟到  1人", 10000);
        // Baseline for the roll-call grid after one query of the same range.
        int once = ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount();
        // the user taps 查询 again, twice in quick succession
        View query = d.view(R.id.query);
        query.performClick();
        query.performClick();
        d.settle(1000);
        d.ready();
        d.settle(300);
        assertEquals(d.screen(), once, ((AdapterView<?>) d.view(R.id.gridview)).getAdapter().getCount());
    }
}
