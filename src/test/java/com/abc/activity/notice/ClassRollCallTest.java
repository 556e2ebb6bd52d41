package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.activity.notice.diandao.BanjidiandaoActivity;
import com.abc.activity.notice.diandao.Expandablelistviewa;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;
import java.util.function.Predicate;

/** Class roll-call (班级点名) as the timetable opens it: the grades and the teacher's classes, a class's roster, its marks. */
@RunWith(RobolectricTestRunner.class)
public class ClassRollCallTest {
    /** The marks of section 0 on the stand-in, once they are as wanted (the submit runs on a worker thread) or after 10 s. */
    static List<JSONObject> marks(AppDriver d, Predicate<List<JSONObject>> wanted) {
        List<JSONObject> m = d.server.store.find("roll_call", r -> "0".equals(r.getString("class_section")));
        for (long end = System.currentTimeMillis() + 10000; !wanted.test(m) && System.currentTimeMillis() < end; ) {
            d.settle(100);
            m = d.server.store.find("roll_call", r -> "0".equals(r.getString("class_section")));
        }
        return m;
    }

    @Test
    public void marksAreSubmittedUnderTheLockShownAgainAndOverwritten() throws Exception {
        AppDriver d = new AppDriver();
        // the screens offer the day's sections that have begun by now: one begun at midnight is offered at any hour
        JSONObject section = new JSONObject(true);
        section.fluentPut("school_id", "1").fluentPut("cs", "0").fluentPut("bt", "00:00:00").fluentPut("et", "23:59:59").fluentPut("half_day", "1");
        d.server.store.insert("lesson_times", null, section);
        Teacher.as("wanglei");
        d.start(Expandablelistviewa.class);
        d.waitForText("第0节", 10000);
        assertTrue(d.screen(), d.screen().contains("高一"));
        d.click("1");
        d.waitFor(BanjidiandaoActivity.class);
        d.waitForText("1-张伟", 10000);
        d.click("提交");
        assertEquals("没有可提交的数据", AppDriver.toast());
        d.click("1-张伟");
        d.click("迟到");
        d.click("全到");
        // the class teacher is told of the exceptions by message
        d.click(R.id.smallimg);
        assertTrue(d.screen(), d.screen().contains("13800000001 | 王磊"));
        d.click(R.id.ivmessage);
        android.content.Intent message = d.nextIntent(2000);
        assertEquals("com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei", message.getComponent().getClassName());
        assertTrue(message.getStringExtra("listexception"), message.getStringExtra("listexception").contains("第0节。迟到1人 : 张伟,"));
        // while another teacher submits this class and section, a submit does nothing
        String key = "101#0#" + RollCallTest.today();
        d.server.store.insert("roll_call_lock", null, new JSONObject().fluentPut("key", key).fluentPut("user_id", "1002"));
        d.click("提交");
        d.settle(1000);
        assertEquals(0, marks(d, x -> true).size());
        d.server.store.delete("roll_call_lock", "key", key);
        d.click("提交");
        // locked, saved one by one, unlocked
        int n = d.server.store.find("students", r -> "101".equals(r.getString("class_id"))).size();
        List<JSONObject> m = marks(d, x -> x.size() == n && d.server.store.rows("roll_call_lock").isEmpty());
        assertEquals(m.toString(), n, m.size());
        assertTrue(m.toString(), m.stream().allMatch(r -> (r.getString("student_name").equals("张伟") ? "迟到" : "正常").equals(r.getString("attendance_state"))));
        assertEquals(0, d.server.store.rows("roll_call_lock").size());
        // the overview marks the class done with an exception; the class shows who marked it and each mark
        d.back();
        d.start(Expandablelistviewa.class);
        assertEquals(R.drawable.accomplish_anomaly, Shadows.shadowOf(d.findText("1").getBackground()).getCreatedFromResId());
        d.click("1");
        d.waitFor(BanjidiandaoActivity.class);
        assertTrue(d.screen(), d.screen().contains("已点名(王磊") && d.screen().contains("1-张伟 | 迟到") && d.screen().contains("2-李娜 | 正常"));
        // a second submit asks before it overwrites
        d.click("1-张伟");
        d.click("正常");
        d.click("提交");
        assertTrue(d.screen(), d.screen().contains("再次提交会将其数据覆盖"));
        d.click(R.id.btn_tijiaoa);
        m = marks(d, x -> x.stream().allMatch(r -> "正常".equals(r.getString("attendance_state"))));
        assertTrue(m.toString(), m.size() == n && m.stream().allMatch(r -> "正常".equals(r.getString("attendance_state"))));
    }

    @Test
    public void eachSectionKeepsItsOwnMarks() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // 张伟 late in section 1, absent in section 2, then leaving early in section 1: each section keeps its own mark
        String[][] steps = {{"第1节", "迟到"}, {"第2节", "旷课"}, {"第1节", "早退"}};
        for (String[] step : steps) {
            d.start(new android.content.Intent(AppDriver.app(), BanjidiandaoActivity.class).putExtra("jieci", step[0])
                    .putExtra("classid", "101").putExtra("class_name", "高一(1)班").putExtra("nowdate", RollCallTest.today()));
            d.waitForText("1-张伟", 10000);
            d.click("1-张伟");
            d.click(step[1]);
            d.back();
        }
        String[][] wanted = {{"第1节", "。早退1人 : 张伟, "}, {"第2节", "。旷课1人 : 张伟, "}};
        for (String[] w : wanted) {
            d.start(new android.content.Intent(AppDriver.app(), BanjidiandaoActivity.class).putExtra("jieci", w[0])
                    .putExtra("classid", "101").putExtra("class_name", "高一(1)班").putExtra("nowdate", RollCallTest.today()));
            d.waitForText("1-张伟", 10000);
            d.click(R.id.smallimg);
            d.click(R.id.ivmessage);
            String summary = d.nextIntent(2000).getStringExtra("listexception");
            assertTrue(summary, summary.contains(w[0] + w[1]));
            d.back();
        }
    }
}
