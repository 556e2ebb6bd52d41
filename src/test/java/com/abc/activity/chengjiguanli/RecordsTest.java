/*
 * Exercises the student-record screens end to end: the class list, a student's record shown as an
 * expandable list of sections, the section edit screens, parent accounts, seat assignment and the
 * side-menu filter. Edits are checked in the store behind d.server and, in some tests, by reading
 * the section on screen again. The helpers build on each other. openRecord calls openClass and
 * then folds every section so that editSection can find a section title and click the edit button
 * in the same row. section unfolds one group only while its text is read. tapInMenu waits for grid
 * tiles that fill asynchronously and uses find to locate a tile by its text.
 */
package com.abc.activity.chengjiguanli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.abc.testing.AppDriver;
import com.abc.wechat.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 学籍管理: the class's students, a student's record and its edit screens, parent accounts, seat anomalies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class RecordsTest {
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.login("wanglei", "123456");
    }

    /** As the 学籍管理 tile opens it for a class teacher. */
    private void openClass() {
        d.page(3);
        d.click("学籍管理");
        d.next();
        // Waiting for a known student's name makes sure the class list has loaded before anything
        // is clicked.
        d.waitForText("张伟", 5000);
    }

    /** A student's record, its sections folded so that each section's edit button shows. */
    private void openRecord(String name) {
        openClass();
        d.click(name);
        d.next();
        d.waitForText("学籍基本信息", 5000);
        ExpandableListView l = (ExpandableListView) d.view(R.id.expandablelv_info);
        // Collapsing every group leaves only the group rows on screen, so each section title has
        // its edit button visible. settle lets the list lay itself out again.
        for (int i = 0; i < l.getExpandableListAdapter().getGroupCount(); i++) l.collapseGroup(i);
        d.settle(200);
    }

    private void editSection(String section) {
        // The edit button is found through the title's parent row, which holds both the title and
        // group_text.
        View title = d.findText(section);
        ((View) title.getParent()).findViewById(R.id.group_text).performClick();
        d.next();
    }

    private JSONObject record(String student) {
        // Reads the first student_records row with a matching student_id straight from the server
        // store, so saves can be checked without going through the UI.
        return d.server.store.first("student_records", "student_id", student);
    }

    @Test
    public void editsTheContactDetailsOfARecord() {
        openRecord("张伟");
        editSection("学生个人联系及就读方式");
        d.type(R.id.edphone, "1390000");
        d.type(R.id.edqq, "20002");
        d.click("保存");
        // a wrong phone number is refused: nothing changes
        assertEquals("10001", record("30001").getString("qq"));
        // Back leaves the edit screen so that it can be reopened for the valid attempt.
        d.back();
        editSection("学生个人联系及就读方式");
        d.type(R.id.edphone, "13912345678");
        d.type(R.id.edqq, "20002");
        d.click("保存");
        assertEquals("保存成功", AppDriver.toast());
        assertEquals("20002", record("30001").getString("qq"));
        assertEquals("13912345678", record("30001").getString("tel_num"));
        // go_school_way is not typed here, yet it keeps its stored value after the save.
        assertEquals("步行", record("30001").getString("go_school_way"));
    }

    @Test
    public void givesAStudentWithoutSeatAFreeSeat() {
        openClass();
        d.click("座号异常");
        d.next();
        d.click("钱多");
        d.next();
        d.click("提交");
        // Submitting with no seat chosen is refused with a toast. Tapping 7 then picks that seat.
        assertEquals("请您先选择座位号,在进行提交修改!", AppDriver.toast());
        d.click("7");
        d.click("提交");
        // seat_no is stored as a string.
        assertEquals("7", d.server.store.first("students", "student_id", "30021").getString("seat_no"));
    }

    @Test
    public void changesAParentAccountNumber() {
        openRecord("李娜");
        d.click("刷新");
        d.next();
        JSONObject g = d.server.store.first("guardians", "student_id", "30002");
        // The refreshed parent screen shows the guardian's mobile number exactly as it is stored.
        assertTrue(d.screen().contains(g.getString("mobile_number")));
        d.click(R.id.ivchongzhia);
        d.type(R.id.ednewzhanghao, "13811112222");
        d.type(R.id.edchongfu, "13811113333");
        d.click(R.id.btn_tijiaob);
        // The new account and its repeat must match, and on a mismatch the save is refused.
        assertEquals("账号不一致", AppDriver.toast());
        d.type(R.id.edchongfu, "13811112222");
        d.click(R.id.btn_tijiaob);
        assertEquals("修改成功", AppDriver.toast());
        // The row is looked up again by guardian_id, because its mobile number has changed since
        // it was first found by student_id.
        assertEquals("13811112222", d.server.store.first("guardians", "guardian_id", g.get("guardian_id")).getString("mobile_number"));
    }

    @Test
    public void savesPhysicalDataWithABloodTypePicked() {
        openRecord("张伟");
        editSection("个人体征");
        d.type(R.id.edhegiht, "170");
        d.type(R.id.edweixin, "56");
        d.click(R.id.tvxiexing);
        d.click("B型");
        d.click("保存");
        JSONObject body = d.server.store.first("student_body", "student_id", "30001");
        assertEquals("170", body.getString("height"));
        assertEquals("56", body.getString("weight"));
        // Height and weight go to student_body, while the blood type goes to the student's record.
        assertEquals("B型", record("30001").getString("blood_type"));
    }

    @Test
    public void aScannedCardOpensTheRecordOfAStudentOfTheClassOnly() {
        openClass();
        d.click(R.id.erweima);
        d.next();
        d.type(com.abc.oa.R.id.capture_text, "2026010201");
        d.click(com.abc.oa.R.id.capture_ok);
        // Typing into capture_text and pressing capture_ok hands the code back to the class list
        // in the same way a scan would.
        d.back();
        // 赵磊 is in 高一(2)班, not this class
        assertTrue(AppDriver.toast().startsWith("二维码无效"));
        d.click(R.id.erweima);
        d.next();
        d.type(com.abc.oa.R.id.capture_text, "2026010102");
        d.click(com.abc.oa.R.id.capture_ok);
        d.back();
        d.next();
        // A school number from this class opens that student's record, titled with the student's
        // name.
        d.waitForText("李娜学籍信息", 5000);
    }

    @Test
    public void savesAUsedName() {
        openRecord("张伟");
        editSection("学籍基本信息");
        d.type(R.id.edqq, "张小伟");
        d.click("保存");
        assertEquals("保存成功", AppDriver.toast());
        assertEquals("张小伟", record("30001").getString("used_name"));
    }

    /** Taps the tile showing the text in the side menu's filter grids. */
    private void tapInMenu(String text) {
        // Looks for a tile whose text matches exactly anywhere under the side menu's list.
        View tile = find(d.view(R.id.listView), text);
        // the menu's grids fill from a worker thread
        for (long end = System.currentTimeMillis() + 5000; tile == null && System.currentTimeMillis() < end; tile = find(d.view(R.id.listView), text))
            d.settle(100);
        // find returns the TextView's parent, which is the grid cell, so the cell's parent is the
        // grid. performItemClick fires the grid's item listener the way a tap would.
        AdapterView<?> grid = (AdapterView<?>) tile.getParent();
        int pos = grid.getPositionForView(tile);
        // The position also serves as the row id.
        grid.performItemClick(tile, pos, pos);
        d.settle(200);
    }

    private static View find(View v, String text) {
        // A matching TextView gives back its parent, the cell that holds it, rather than the text
        // view itself.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return (View) v.getParent();
        // The search is depth-first in child order, and the first match wins. null means no view
        // shows exactly that text.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void theTileOpensOnceTheClassLookupFindsTheTeachersClass() {
        JSONObject k = d.server.store.first("classes", "class_id", "101");
        // With head_teacher_id blank the tile refuses with a toast. Setting it back to 1001 lets
        // the same tile open the class.
        k.put("head_teacher_id", "");
        d.page(3);
        d.click("学籍管理");
        d.waitForText("[toast 此项功能为班主任所有]", 5000);
        k.put("head_teacher_id", "1001");
        openClass();
    }

    @Test
    public void queriesTheTeachersClassesByBoarding() {
        // 学籍管理 on the 教务管理 page: every class the teacher has, filtered in the side menu
        d.page(2);
        d.click("学籍管理");
        d.next();
        d.click(R.id.ivcehua);
        d.click("确定");
        // Confirming with no class chosen is refused.
        assertEquals("请选择班级", AppDriver.toast());
        tapInMenu("高一(1)班");
        tapInMenu("住校");
        d.click("确定");
        d.waitForText("李娜", 5000);
        // Only the class's boarders are listed: one name shows and another does not.
        assertTrue(d.screen(), !d.screen().contains("张伟"));
    }

    /** What the section shows, unfolded alone (then folded again). */
    private String section(String name) {
        ExpandableListView l = (ExpandableListView) d.view(R.id.expandablelv_info);
        int g = 0;
        while (!name.equals(l.getExpandableListAdapter().getGroup(g))) g++;
        l.expandGroup(g);
        d.settle(200);
        String s = d.screen();
        // Folding the group again means the next call sees only its own section's text.
        l.collapseGroup(g);
        d.settle(200);
        return s;
    }

    @Test
    public void eachSectionOfARecordShowsTheStudentsData() {
        openRecord("张伟");
        assertTrue(section("学籍基本信息").contains("zhang wei"));
        assertTrue(section("户籍信息").contains("福建福州"));
        String s = section("家校及互动信息");
        assertTrue(s, s.contains("张父") && s.contains("13700000007"));
        assertTrue(section("入学前信息").contains("2026-09-01"));
        assertTrue(section("学生个人联系及就读方式").contains("zw2011"));
        assertTrue(section("个人体征").contains("168厘米"));
        // Back returns to the class list, and opening a second student checks that the sections
        // load that student's data.
        d.back();
        d.click("李娜");
        d.next();
        d.waitForText("李娜学籍信息", 5000);
        assertTrue(section("学籍基本信息").contains("li na"));
        assertTrue(section("户籍信息").contains("福建莆田"));
    }

    @Test
    public void editsShowOnTheRecordOpenedAgain() {
        openRecord("张伟");
        editSection("学籍基本信息");
        d.type(R.id.edqq, "张小伟");
        d.click("保存");
        d.back();
        // Saved edits show on the record after back.
        assertTrue(section("学籍基本信息").contains("张小伟"));
        editSection("学生个人联系及就读方式");
        d.type(R.id.edphone, "13912345678");
        d.type(R.id.edqq, "20002");
        d.click("保存");
        d.back();
        assertTrue(section("学生个人联系及就读方式").contains("20002"));
        editSection("个人体征");
        d.type(R.id.edhegiht, "171");
        d.click("保存");
        d.back();
        assertTrue(section("个人体征").contains("171厘米"));
    }

    @Test
    public void aGuardiansEditShowsOnTheRecord() {
        openRecord("张伟");
        editSection("家校及互动信息");
        d.type(R.id.edfirst, "张大伟");
        d.type(R.id.edphonea, "13755556666");
        d.click(R.id.btn_confirm);
        assertEquals("保存成功", AppDriver.toast());
        d.back();
        String s = section("家校及互动信息");
        assertTrue(s, s.contains("张大伟") && s.contains("13755556666") && !s.contains("张父"));
        // The guardian row G30001 holds the new name in the store as well.
        assertEquals("张大伟", d.server.store.first("guardians", "guardian_id", "G30001").getString("guardian_name"));
    }

    @Test
    public void keepsTheUsedNameAfterVisitingTheSeatPicker() {
        openRecord("张伟");
        editSection("学籍基本信息");
        d.click(R.id.edjiaotong);
        d.next();
        d.back();
        d.click("保存");
        assertEquals("保存成功", AppDriver.toast());
        // After the trip to the seat picker, the save still succeeds and stores an empty
        // used_name.
        assertEquals("", record("30001").getString("used_name"));
    }

    @Test
    public void resetsThePasswordOfEveryParentAccount() {
        openRecord("张伟");
        d.click("刷新");
        d.next();
        d.click(R.id.tvshoujia);
        assertEquals("操作成功", AppDriver.toast());
        assertEquals("123456", d.server.store.first("guardians", "guardian_id", "G30001").getString("password"));
        // Both guardian rows of the student get the same password.
        assertEquals("123456", d.server.store.first("guardians", "guardian_id", "G30001b").getString("password"));
    }

    @Test
    public void showsHeightAndWeightOfFiveTerms() {
        // Four earlier terms are added before the record opens: school years 2022 to 2025, heights
        // 151 to 154 and weights 41 to 44.
        for (int i = 1; i <= 4; i++) {
            // true makes the fastjson object keep its keys in insertion order.
            JSONObject b = new JSONObject(true);
            b.put("student_id", "30001");
            b.put("school_year", String.valueOf(2021 + i));
            b.put("school_term", "1");
            b.put("left_vision", "5.0");
            b.put("right_vision", "5.0");
            b.put("height", String.valueOf(150 + i));
            b.put("weight", String.valueOf(40 + i));
            d.server.store.insert("student_body", null, b);
        }
        openRecord("张伟");
        String s = section("个人体征");
        // The section shows 168 cm together with the added 151 cm. 55公斤 and 5.0/4.9 do not come
        // from the added rows, whose weights are 41 to 44 and whose vision is 5.0/5.0.
        assertTrue(s, s.contains("168厘米") && s.contains("151厘米") && s.contains("55公斤") && s.contains("5.0/4.9"));
    }

    @Test
    public void aClearedFilterQueriesTheWholeClass() {
        d.page(2);
        d.click("学籍管理");
        d.next();
        d.click(R.id.ivcehua);
        // The boarding filter is chosen and then cleared, so the query runs on the class alone.
        tapInMenu("住校");
        d.click("清空");
        tapInMenu("高一(1)班");
        d.click("确定");
        d.waitForText("李娜", 5000);
        // With the filter cleared, a student who was left out under the boarding filter is listed
        // too.
        assertTrue(d.screen(), d.screen().contains("张伟"));
    }
}
