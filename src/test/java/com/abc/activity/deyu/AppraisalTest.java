package com.abc.activity.deyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.abc.activity.kaoping.Teacher;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Moral-education appraisal: an item of a student scored on DeYu_Result; a score outside the item's range is refused. */
@RunWith(RobolectricTestRunner.class)
public class AppraisalTest {
    @Test
    public void scoreAStudent() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), DeYu_Result.class).putExtra("id", "81").putExtra("Type", "学生考核").putExtra("school_no", "2026010103"));
        d.waitForText("减1分到2分", 10000);
        d.click("上课讲话");
        d.click("设置");
        d.settle(2000);
        List<JSONObject> rows = d.server.store.find("eva_detail", r -> "30003".equals(r.getString("student_id")));
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals("-3", rows.get(0).getString("score"));
        assertEquals("王磊", rows.get(0).getString("eva_user_name"));
    }

    @Test
    public void zeroIsOutsideADeduction() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), DeYu_Result.class).putExtra("id", "81").putExtra("Type", "学生考核").putExtra("school_no", "2026010103"));
        d.waitForText("减1分到2分", 10000);
        d.click("迟到");
        ((Spinner) d.view(R.id.spinner1)).setSelection(0);
        d.click("设置");
        d.settle(2000);
        assertTrue(String.valueOf(AppDriver.toast()), String.valueOf(AppDriver.toast()).contains("分数超出"));
        assertTrue(d.server.store.find("eva_detail", r -> "30003".equals(r.getString("student_id"))).isEmpty());
    }
}
