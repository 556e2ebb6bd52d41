package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 考勤查询 of a grade (as RenKeBanJi opens it) → a punch's photo (KaoQinDesc). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ChildAttendanceTest {

    @Test
    public void gradePunchesAndPhoto() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        // the class list of 考勤查询 (RenKeBanJi, as the older module grid LayoutA opens it) opens the picked class's grade
        com.abc.activity.jiaxiao.OnlyAllBean.instance = null; // the class lists that an earlier test left
        d.start(new Intent(AppDriver.app(), com.abc.activity.hudong.RenKeBanJi.class).putExtra("Type", "考勤查询"));
        d.waitForText("高一(1)班", 10000);
        d.click("高一(1)班");
        d.waitFor(com.abc.activity.ye.life.BanJiKaoQin.class);
        d.waitForText("王芳", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("张伟 | 签到时间：2026-11-02 07:45:00") && s.contains("李娜"));
        // a range before any punch: nothing
        d.type(com.abc.oa.R.id.showDate2, "2026-10-31 23:59:00");
        d.click("查询");
        d.settle(1000);
        assertTrue(d.screen(), !d.screen().contains("张伟"));
        d.type(com.abc.oa.R.id.showDate2, "2026-11-02 08:00:00");
        d.click("查询");
        d.waitForText("李娜", 10000);
        assertTrue(d.screen(), !d.screen().contains("王芳"));
        d.click("查看");
        d.waitFor(com.abc.activity.ye.life.KaoQinDesc.class);
        assertTrue(d.screen(), d.screen().contains("张伟宝宝于2026-11-02考勤情况"));
        d.click("分享");
        Intent share = d.nextIntent(2000);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void punchesQueriedTwiceQuicklyListEachOnce() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        com.abc.activity.jiaxiao.OnlyAllBean.instance = null; // the class lists that an earlier test left
        d.start(new Intent(AppDriver.app(), com.abc.activity.hudong.RenKeBanJi.class).putExtra("Type", "考勤查询"));
        d.waitForText("高一(1)班", 10000);
        d.click("高一(1)班");
        d.waitFor(com.abc.activity.ye.life.BanJiKaoQin.class);
        d.waitForText("王芳", 10000);
        int once = ((AdapterView<?>) d.view(com.abc.oa.R.id.gridview)).getAdapter().getCount();
        // the user taps 查询 twice in quick succession
        View query = d.findText("查询");
        query.performClick();
        query.performClick();
        d.settle(1000);
        assertEquals(d.screen(), once, ((AdapterView<?>) d.view(com.abc.oa.R.id.gridview)).getAdapter().getCount());
    }
}
