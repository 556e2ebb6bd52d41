/*
 * Opens the class picker as the 模块成绩 tile does, picks a class, and opens its module exam in
 * QIZMScore_Result. It first checks that the full list shows scores and 缺 for an absence. After
 * 缺考或<60分 is chosen from the dropdown, a student with only passing scores must be gone while those
 * with a gap or a fail stay.
 */
package com.abc.activity.score;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.activity.kaoping.Teacher;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module scores of a grade's module exam, all of them or only the absent and failed. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScoreTest {
    @Test
    public void allThenTheFailed() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("chenjing");
        // as the 模块成绩 tile starts it
        d.start(new Intent("com.abc.activity.hudong.RenKeBanJi").putExtra("Type", "模块成绩"));
        d.click("高二(1)班");
        d.waitFor(Score_Item.class);
        d.click("2026学年高二模块考试");
        d.waitFor(QIZMScore_Result.class);
        d.waitForText("4  胡悦", 10000);
        // Each row begins with the seat number and two spaces, then pairs each module with its
        // score, or 缺 when absent.
        assertTrue(d.screen(), d.screen().contains("1  孙浩 | 数学必修3 85 物理选修3-1 91") && d.screen().contains("数学必修3 缺"));
        d.click(com.abc.oa.R.id.bt_dropdown);
        d.click("缺考或<60分");
        d.waitForText("缺考或<60分", 10000);
        d.settle(2000);
        // The filtered list must drop 孙浩, whose scores were 85 and 91, and keep students 2 and 4.
        assertTrue(d.screen(), !d.screen().contains("孙浩") && d.screen().contains("2  马丽") && d.screen().contains("4  胡悦"));
    }
}
