package com.abc.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Teaching info and timetables: 我的课程表, a lesson's teacher, stepping through classes, 教学资源. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TimetableTest {

    /** My timetable (as PersonalInfo opens it); a lesson offers a call, a message and the teacher's own timetable. */
    @Test
    public void myTimetableCallsTheTeacher() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.start(new Intent(AppDriver.app(), com.abc.activity.kechengbiao.WoDePaiKe.class).putExtra("user_id", "1001").putExtra("Type", "我的课程表"));
        String s = d.screen();
        assertTrue(s, s.contains("我的课程表") && s.contains("高一(1)班\n数学") && s.contains("高一(2)班\n数学") && !s.contains("语文"));
        assertTrue(s, s.contains("08:00-08:45"));
        d.click("高一(1)班\n数学");
        assertTrue(d.screen(), d.screen().contains("王磊(13800000001)"));
        d.click(R.id.tx_choose_call);
        Intent dial = d.nextIntent(2000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    /** A class timetable steps to the next and previous class of the list it was opened with. */
    @Test
    public void classTimetableSteps() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        ArrayList<RenKeBanJiUtil> classes = new ArrayList<>();
        classes.add(new RenKeBanJiUtil("101", "高一(1)班", 0, "1"));
        classes.add(new RenKeBanJiUtil("201", "高二(1)班", 0, "2"));
        d.start(new Intent(AppDriver.app(), com.abc.activity.kechengbiao.WoDePaiKe.class).putExtra("Type", "高一(1)班课程表").putExtra("grade_id", "1")
                .putParcelableArrayListExtra("banjigradeidList", classes));
        assertTrue(d.screen(), d.screen().contains("李华\n语文"));
        d.click(R.id.iv_beforecest);
        assertEquals("已经是第一个", AppDriver.toast());
        d.click(R.id.iv_aftercest);
        String s = d.screen();
        assertTrue(s, s.contains("高二(1)班的课程表") && !s.contains("李华\n语文"));
        d.click(R.id.iv_aftercest);
        assertEquals("已经是最后一个", AppDriver.toast());
    }

    /** 教学资源 (its tile's Type): the resource rows open the notices of that kind. */
    @Test
    public void teachingResources() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("教学资源");
        String s = d.screen();
        assertTrue(s, s.contains("我的资源") && s.contains("校本资源") && s.contains("教科网资源") && s.contains("集备资源"));
        d.click("教科网资源");
        Intent i = d.nextIntent(2000);
        assertEquals("com.abc.activity.notice.GongGaoTongZhi", i.getComponent().getClassName());
        assertEquals("教科网资源", i.getStringExtra("name"));
    }
}
