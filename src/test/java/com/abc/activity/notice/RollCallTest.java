/*
 * Tests roll-call flows. Duty roll-call of teachers goes through the GongGaoTongZhi list. Class
 * roll-call for class 101 goes through BanJiDianDao, with single marks, all present, a refused
 * mark and multi-day leave. Further tests cover the DianDaoCount summary, the KaoQinChaXun table
 * and a parent's phone change from the TongXun directory. Marks are checked in the roll_call and
 * duty_point tables of the driver's server store, filtered to today through today(). They are then
 * checked again on screen after the roster is reopened.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Duty roll-call, class roll-call (one mark, all present), its summary, and a parent's phone. */
@RunWith(RobolectricTestRunner.class)
public class RollCallTest {
    /**
     * Today's date in yyyy-MM-dd, the form attend_class_dt begins with. The roll_call filters
     * match it with startsWith, so whatever follows the date is ignored.
     */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Class 101's roll-call, as the class list (RenKeBanJi) opens it. */
    static Intent classRollCall() {
        // The roll-call screen is reached by action string, with Type selecting class roll-call.
        // Class, grade, school year and term are passed along with it.
        return new Intent("com.abc.activity.notice.BanJiDianDao").putExtra("Type", "班级点到").putExtra("class_id", "101")
                .putExtra("class_name", "高一(1)班").putExtra("grade_id", "1").putExtra("school_year", "2026-2027").putExtra("school_term", "1");
    }

    @Test
    public void dutyRollCallMarksATeacherPresent() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("liuqiang");
        d.start(new Intent("com.abc.activity.notice.GongGaoTongZhi").putExtra("Type", "坐班点名"));
        d.waitForText("第1节 08:00~08:45", 10000);
        d.click("第1节 08:00~08:45");
        Office.waitFor(d, "BanJiDianDao");
        // Each teacher cell is three lines (a lesson flag, the name and the mark), so the wait and
        // click strings include the newlines.
        d.waitForText("有课\n李华\n未点", 10000);
        d.click("有课\n李华\n未点");
        d.click("到");
        // The mark is stored against user id 1002 in be_user_id with status "1". Exactly one row
        // means the single tap wrote a single record.
        List<JSONObject> p = d.server.store.find("duty_point", r -> "1002".equals(r.getString("be_user_id")));
        assertEquals(1, p.size());
        assertEquals("1", p.get(0).getString("status"));
        // Reopening the same period reads the mark back: the cell's last line is now present.
        d.back();
        d.click("第1节 08:00~08:45");
        Office.waitFor(d, "BanJiDianDao");
        d.waitForText("有课\n李华\n到", 10000);
    }

    @Test
    public void dutyRollCallAWeekBackShowsTodaysWeekday() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("liuqiang");
        d.start(new Intent("com.abc.activity.notice.GongGaoTongZhi").putExtra("Type", "坐班点名"));
        d.waitForText("第1节 08:00~08:45", 10000);
        // Calendar numbers Sunday 1 and Monday 2, so day - 1 gives 1 for Monday through 6 for
        // Saturday, and Sunday is mapped to 7. On a Wednesday, day 4, the label reads 星期:3.
        int day = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        String weekday = "星期:" + (day == java.util.Calendar.SUNDAY ? 7 : day - 1);
        assertTrue(d.screen(), d.screen().contains(weekday));
        // Seven steps back land on the same weekday a week earlier, so the label must again match
        // today's. settle lets each step load.
        for (int i = 0; i < 7; i++) {
            d.click("上一天");
            d.settle(300);
        }
        d.waitForText(weekday, 10000);
    }

    @Test
    public void classRollCallMarksOneLateThenAllPresent() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(classRollCall());
        d.waitForText("1.张伟", 10000);
        d.click("1.张伟");
        d.click("迟到");
        // the dialog asks whether the lateness runs over several days; once is this day only
        d.click("迟到");
        // One row for today: the late mark for student 30001, first on the roster.
        List<JSONObject> r = d.server.store.find("roll_call", x -> x.getString("attend_class_dt").startsWith(today()));
        assertEquals(1, r.size());
        assertEquals("30001 迟到", r.get(0).getString("student_id") + " " + r.get(0).getString("attendance_state"));
        // 全到 is clicked twice, the second tap confirming. Afterwards every row for today is 正常, so
        // the late mark is gone, and more than five rows means the whole roster was written.
        d.click("全到");
        d.click("全到");
        r = d.server.store.find("roll_call", x -> x.getString("attend_class_dt").startsWith(today()));
        assertTrue(r.size() > 5 && r.stream().allMatch(x -> "正常".equals(x.getString("attendance_state"))));
        d.back();
        d.start(classRollCall());
        // opened again: the roster from the phone's cache, the marks from the server
        d.waitForText("1.张伟(正常)", 10000);
    }

    @Test
    public void aMarkTheServerRefusesSaysSo() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(classRollCall());
        d.waitForText("1.张伟", 10000);
        // 张伟 has left the school since the roster came: the server refuses his mark
        d.server.store.delete("students", "student_id", "30001");
        d.click("1.张伟");
        d.click("迟到");
        d.click("迟到");
        // The refusal is shown as a toast, and no roll_call row is left for today.
        assertEquals("点到失败!学生不存在", AppDriver.toast());
        assertEquals(0, d.server.store.find("roll_call", x -> x.getString("attend_class_dt").startsWith(today())).size());
    }

    @Test
    public void consecutiveLeaveMarksEachSectionOfTheRange() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(classRollCall());
        d.waitForText("2.李娜", 10000);
        d.click("2.李娜");
        // Picking personal leave offers a multi-day choice, which opens LianXunQinJia.
        d.click("事假");
        d.click("连续事假");
        d.waitFor(LianXunQinJia.class);
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Both date pickers are set to today, so the range spans this one day.
        for (int id : new int[] {R.id.DatePicker02, R.id.DatePicker01})
            ((android.widget.DatePicker) d.view(id)).updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        // textView2 and textView3 pick the first and last period, 1 and 2, so the range covers two
        // sections.
        d.click(R.id.textView2);
        d.click("第1节");
        d.click("确定");
        d.click(R.id.textView3);
        d.click("第2节");
        d.click("确定");
        d.click("连续事假");
        assertEquals("连续点到成功", AppDriver.toast());
        List<JSONObject> r = d.server.store.find("roll_call", x -> x.getString("attend_class_dt").startsWith(today()));
        // Two rows, one per period, all for this student and leave. The range screen also sets
        // result code 303 for the screen it returns to.
        assertEquals(2, r.size());
        assertTrue(r.toString(), r.stream().allMatch(x -> "30002".equals(x.getString("student_id")) && "事假".equals(x.getString("attendance_state"))));
        assertEquals(303, Shadows.shadowOf(d.current()).getResultCode());
        // Two backs close the range screen and the roster. Reopened, the student shows the leave
        // mark.
        d.back();
        d.back();
        d.start(classRollCall());
        d.waitForText("2.李娜(事假)", 10000);
    }

    @Test
    public void summaryCountsTheMarksOfTheDays() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.notice.DianDaoCount");
        // The two fields take the range start and end. The class shows once the query returns its
        // counts.
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        d.click("查询");
        d.waitForText("高一(1)班", 10000);
    }

    @Test
    public void attendanceQueryTablesTheGradesClasses() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.notice.KaoQinChaXun");
        d.waitForText("高一(2)班", 10000);
        // The header row starts with 项目/班级 followed by the grade's classes in order, and a data
        // row starts with the grade name.
        assertTrue(d.screen(), d.screen().contains("高一 | ") && d.screen().contains("项目/班级 | 高一(1)班 | 高一(2)班"));
        // Notifying parents from the table reports success by toast.
        d.click("通知家长");
        assertEquals("通知家长成功！", AppDriver.toast());
    }

    @Test
    public void parentPhoneIsChangedFromTheClassDirectory() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei").initclassId();
        // The directory lives in another package and is started by class name with grade and
        // class.
        Intent directory = new Intent().setClassName(AppDriver.app(), "com.abc.activity.hudong.TongXun").putExtra("grade_id", "1").putExtra("class_id", "101");
        d.start(directory);
        // The row label is matched whole, including the digits after the name.
        d.click("1.张伟2026010101");
        d.click("修改手机号");
        Office.waitFor(d, "FaBuGongGao");
        d.type(R.id.dhrxmET, "13911112222");
        d.click("修改号码");
        // The new number lands on guardian G30001, and the form sets result code 112234 for the
        // directory it returns to.
        assertEquals("13911112222", d.server.store.first("guardians", "guardian_id", "G30001").getString("mobile_number"));
        assertEquals(112234, Shadows.shadowOf(d.current()).getResultCode());
        // Reopening the directory shows the guardian with the new number.
        d.back();
        d.start(directory);
        d.click("1.张伟2026010101");
        assertTrue(d.screen(), d.screen().contains("张伟家长(13911112222)"));
    }
}
