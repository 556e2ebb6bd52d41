package com.abc.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 教师风采 as its tile opens it: the teacher's own motto and introduction, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class TeacherProfileTest {
    @Test
    public void ownProfileIsEditedAndSaved() throws Exception {
        Office.needs("Teacher_Info");
        AppDriver d = new AppDriver();
        Office.as("wanglei");
        d.startAction("com.abc.activity.notice.Teacher_Info");
        assertTrue(d.screen(), d.screen().contains("王磊 | 13800000001") && d.screen().contains("学高为师，身正为范"));
        d.click("修改");
        d.type(R.id.edit_maxim, "教学相长");
        d.click("保存");
        assertEquals("保存成功", AppDriver.toast());
        assertEquals("教学相长", d.server.store.first("teacher_elegant", "teacher_id", "1001").getString("maxim"));
        d.startAction("com.abc.activity.notice.Teacher_Info");
        assertTrue(d.screen(), d.screen().contains("教学相长"));
    }
}
