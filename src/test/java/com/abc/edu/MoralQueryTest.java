package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.NumberPicker;

import com.abc.oa.R;
import com.abc.slidingmenu.lib.SlidingMenu;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 德育常规查询: the filter panel, the classes' totals, a class's records, a student's records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MoralQueryTest {

    private AppDriver open(String module) throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile(module);
        // the filter panel slides in from the right edge
        ((SlidingMenu) d.view(R.id.slidingmenulayout)).showMenu();
        d.waitForText("好人好事", 10000);
        d.settle(300);
        return d;
    }

    /** Whole school, whole term → classes with 人数/人次 and score → a class's records → a student's, call and SMS. */
    @Test
    public void schoolToClassToStudent() throws Exception {
        AppDriver d = open("德育查询");
        d.click("确定");
        d.waitForText("高一(1)班", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("班级数  3  人数/人次  5/6") && s.contains("正向分/负向分  5/-3"));
        assertTrue(s, s.contains("高一(1)班 | 2/3 | 3") && s.contains("高一(2)班 | 2/2 | -3") && !s.contains("初一"));
        d.click("高一(1)班");
        d.waitFor(com.abc.moble.education.ClassDetailsAct.class);
        d.waitForText("拾金不昧", 10000);
        assertTrue(d.screen(), d.screen().contains("考评人次  3  正向分/负向分  5/-2") && d.screen().contains("值日认真"));
        // a name search, then its one row: that student's records
        search(d, "李娜");
        assertTrue(d.screen(), !d.screen().contains("拾金不昧"));
        d.click("值日认真");
        d.waitFor(com.abc.moble.education.StudentDetailsAct.class);
        d.waitForText("考评人次  1  正向分/负向分  2/0", 10000);
        d.back();
        search(d, "");
        d.click("拾金不昧");
        d.waitFor(com.abc.moble.education.StudentDetailsAct.class);
        d.waitForText("考评人次  2  正向分/负向分  3/-2", 10000);
        d.click("电话");
        Intent call = d.nextIntent(2000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000007", call.getDataString());
        // a record found by its item: the SMS to the parent tells of that record
        search(d, "拾金不昧");
        d.click("短信");
        Intent sms = d.nextIntent(2000);
        assertEquals("30001", sms.getStringExtra("teacher_id"));
        assertEquals("张伟", sms.getStringExtra("student_name"));
        assertEquals("拾金不昧", sms.getStringExtra("dsp_name"));
        assertEquals("3", sms.getStringExtra("score"));
    }

    /** The checks before a query (items, grades, weeks) and the narrowing by grade, item and week. */
    @Test
    public void filterRules() throws Exception {
        AppDriver d = open("德育查询");
        for (String item : new String[]{"纪律", "卫生", "好人好事"}) d.click(item);
        d.click("确定");
        assertEquals("请选择筛选考核项目!!!", AppDriver.toast());
        d.click("卫生");
        d.click("年级");
        d.click("确定");
        assertEquals("请选择筛选对象!!!", AppDriver.toast());
        d.click("高一");
        d.click("按周次");
        d.click("确定");
        assertEquals("请选择筛选时间!!!", AppDriver.toast());
        d.click("按日期");
        d.click("本学期");
        d.click("确定");
        d.waitForText("班级数  2", 10000);
        String s = d.screen();
        assertTrue(s, s.contains("高一(1)班 | 1/1 | 2") && s.contains("高一(2)班 | 1/1 | -2") && !s.contains("高二"));
        // the weeks of 2026-10-12 .. 2026-11-01 (weeks 7 to 9): only 值日认真 (10-20) of 卫生
        ((SlidingMenu) d.view(R.id.slidingmenulayout)).showMenu();
        d.click("重置");
        d.click("按周次");
        pickWeek(d, R.id.start_week_time, 6);
        pickWeek(d, R.id.end_week_time, 8);
        d.click("确定");
        d.waitForText("班级数  1", 10000);
        assertTrue(d.screen(), d.screen().contains("高一(1)班 | 2/2 | 5"));
    }

    /** A class row of the shown totals still opens after the panel changes: week mode with no week picked, then no item. */
    @Test
    public void classRowOpensAfterThePanelChanges() throws Exception {
        AppDriver d = open("德育查询");
        d.click("确定");
        d.waitForText("高一(1)班", 10000);
        SlidingMenu menu = (SlidingMenu) d.view(R.id.slidingmenulayout);
        menu.showMenu();
        d.click("按周次");
        openClassOne(d, menu);
        d.back();
        menu.showMenu();
        for (String item : new String[]{"纪律", "卫生", "好人好事"}) d.click(item);
        openClassOne(d, menu);
    }

    /** After a search, a tap on a column header sorts the rows shown: a class's, then a student's. */
    @Test
    public void sortAfterSearch() throws Exception {
        AppDriver d = open("德育查询");
        d.click("确定");
        d.click("高一(1)班");
        d.waitFor(com.abc.moble.education.ClassDetailsAct.class);
        d.waitForText("拾金不昧", 10000);
        search(d, "张伟");
        d.click("考核项目");
        String s = d.screen();
        assertTrue(s, s.indexOf("拾金不昧") < s.indexOf("迟到"));
        d.click("拾金不昧");
        d.waitFor(com.abc.moble.education.StudentDetailsAct.class);
        d.waitForText("迟到", 10000);
        search(d, "");
        d.click("考核项目");
        s = d.screen();
        assertTrue(s, s.indexOf("拾金不昧") < s.indexOf("迟到"));
    }

    private static void search(AppDriver d, String text) {
        d.type(R.id.edittext, text);
        ((android.widget.EditText) d.view(R.id.edittext)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        d.settle(300);
    }

    /** Closes the filter panel and opens 高一(1)班's row of the totals, up to its records (考评人次 3). */
    private static void openClassOne(AppDriver d, SlidingMenu menu) {
        menu.showContent();
        d.settle(300);
        d.click("高一(1)班");
        d.waitFor(com.abc.moble.education.ClassDetailsAct.class);
        d.waitForText("考评人次  3", 10000);
    }

    private static void pickWeek(AppDriver d, int field, int index) {
        d.click(field);
        ((NumberPicker) d.view(R.id.year_pv)).setValue(index);
        d.click(R.id.btn_myinfo_sure);
    }

    /** A name search with one match opens that student; a scanned student number opens that student; an unknown one is refused. */
    @Test
    public void searchAndScanOpenStudent() throws Exception {
        AppDriver d = open("德育查询");
        ((SlidingMenu) d.view(R.id.slidingmenulayout)).showContent();
        search(d, "李娜");
        d.waitFor(com.abc.moble.education.StudentDetailsAct.class);
        d.waitForText("值日认真", 10000);
        d.back();
        d.click(R.id.erweima);
        d.next();
        d.type(R.id.capture_text, "2026099999");
        d.click(R.id.capture_ok);
        d.back();
        assertEquals("二维码无效", AppDriver.toast());
        d.click(R.id.erweima);
        d.next();
        d.type(R.id.capture_text, "2026010102");
        d.click(R.id.capture_ok);
        d.back();
        d.waitFor(com.abc.moble.education.StudentDetailsAct.class);
        d.waitForText("值日认真", 10000);
        assertTrue(d.screen(), d.screen().contains("考评人次  1"));
    }

    /** The class teacher's variant opens on the class the tile names, with only that class to pick. */
    @Test
    public void classTeacherSeesHisClass() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        // the tile hands on the class that the user heads (王磊: 高一(1)班)
        d.openTile("德育常规查询");
        ((SlidingMenu) d.view(R.id.slidingmenulayout)).showMenu();
        d.waitForText("好人好事", 10000);
        d.settle(300);
        assertTrue(d.screen(), d.screen().contains("高一(1)班") && !d.screen().contains("高一(2)班"));
        d.click("确定");
        assertEquals("请选择筛选对象!!!", AppDriver.toast());
        d.click("高一(1)班");
        d.click("确定");
        d.waitForText("班级数  1", 10000);
        assertTrue(d.screen(), d.screen().contains("高一(1)班 | 2/3 | 3"));
    }

    /** The class teacher's row still opens once week mode is picked with no week and every item is cleared. */
    @Test
    public void classTeacherRowOpensAfterThePanelChanges() throws Exception {
        AppDriver d = open("德育常规查询");
        d.click("高一(1)班");
        d.click("确定");
        d.waitForText("班级数  1", 10000);
        SlidingMenu menu = (SlidingMenu) d.view(R.id.slidingmenulayout);
        menu.showMenu();
        d.click("按周次");
        for (String item : new String[]{"纪律", "卫生", "好人好事"}) d.click(item);
        openClassOne(d, menu);
    }
}
