/*
 * Checks where the class teacher's toolbox sends each tile, judged by the component and extras of
 * the intent it launches, and that the dormitory tile refuses an account without the right. Two
 * tests drive the student lookup reached from the 教务管理 tile: a cleared year field must leave the
 * screen in place, and a class pick followed by a student pick fills in the lookup. There is no
 * setUp, so each test builds and logs in its own driver.
 */
package com.abc.activity.chengjiguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 班主任工具箱 and 学籍查询 from 教务管理: the class teacher's tiles and the legacy student lookup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class ToolboxTest {
    AppDriver d;

    @Test
    public void toolboxOpensTheClassTeachersScreensForHisClass() throws Exception {
        d = new AppDriver();
        d.login("wanglei", "123456");
        // The toolbox is started by its action name rather than through the menu.
        d.startAction("com.abc.activity.chengjiguanli.newxueji.Banzhuren");
        d.click("学籍");
        Intent records = d.nextIntent(1000);
        assertEquals("com.abc.activity.chengjiguanli.newxueji.StudyChaXuna", records.getComponent().getClassName());
        // The records tile passes the class as class_id, and the scores tile passes the class name
        // and its grade_id.
        assertEquals("101", records.getStringExtra("class_id"));
        d.click("班级成绩");
        Intent scores = d.nextIntent(1000);
        assertEquals("com.abc.activity.score.Score_Item", scores.getComponent().getClassName());
        assertEquals("高一(1)班", scores.getStringExtra("class_name"));
        assertEquals("1", scores.getStringExtra("grade_id"));
        d.click("寄宿生");
        Intent dorm = d.nextIntent(1000);
        assertEquals("com.abc.activity.huiyi.WebviewActivity", dorm.getComponent().getClassName());
        // The dormitory tile opens a web view on a server page, and only the end of its path is
        // checked.
        assertTrue(dorm.getStringExtra("url").endsWith("/web/sushe.php"));
    }

    @Test
    public void dormitoryNeedsItsRight() throws Exception {
        d = new AppDriver();
        d.login("lihua", "123456");
        d.startAction("com.abc.activity.chengjiguanli.newxueji.Banzhuren");
        d.click("寄宿生");
        assertEquals("你没权限", AppDriver.toast());
    }

    @Test
    public void lookupsYearButtonsLeaveAClearedYearAlone() throws Exception {
        d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("教务管理");
        d.click(com.abc.oa.R.id.button1);
        d.next();
        d.type(com.abc.oa.R.id.schoolYearEdt, "");
        d.click("上一年");
        // Pressing a year button while the year field is empty leaves the lookup as the current
        // screen.
        assertEquals("XueJiChaXun", d.at());
    }

    @Test
    public void lookupPicksClassThenStudent() throws Exception {
        d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("教务管理");
        d.click(com.abc.oa.R.id.button1);
        d.next();
        d.click("选择学生");
        d.next();
        d.click("高一(2)班");
        d.back();
        d.next();
        // The class picker comes first, then the seat_name list of that class. Each back returns a
        // pick to the screen before it.
        d.click("4_吴婷");
        d.back();
        d.waitForText("姓名：吴婷", 5000);
        assertTrue(d.screen().contains("学号：2026010204"));
    }
}
