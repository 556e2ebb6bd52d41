/*
 * Checks the salary slip list opened through Teacher_Performance and the performance list opened
 * through PerformanceQueryAct. Both lead to SalaryDetailsAct, whose label and value rows are read
 * from the screen text. The performance test signs in two teachers in turn to show the records are
 * filtered by user.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Salary slips and performance records: the teacher's records from the server, a record's detail rows. */
@RunWith(RobolectricTestRunner.class)
public class SalaryTest {
    @Test
    public void salarySlipOpensItsDetail() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent("com.abc.activity.notice.Teacher_Performance").putExtra("Type", "工资条"));
        d.waitForText("2026年9月工资", 10000);
        // A different month from the one waited for is opened, so the wait only proves the list
        // loaded.
        d.click("2026年10月工资");
        d.waitFor(SalaryDetailsAct.class);
        assertTrue(d.screen(), d.screen().contains("工资详情 | 基本工资 | 4200 | 绩效工资 | 1800 | 实发 | 5600"));
    }

    @Test
    public void performanceRecordsAreTheTeachersOwn() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("lihua");
        d.start(new Intent("com.abc.activity.notice.PerformanceQueryAct").putExtra("Type", "教师绩效"));
        // With no text to wait for, settle gives the first teacher's list time to load, and the
        // other teacher's record must then be absent.
        d.settle(1500);
        assertFalse(d.screen(), d.screen().contains("2026年第三季度绩效"));
        Teacher.as("wanglei");
        d.start(new Intent("com.abc.activity.notice.PerformanceQueryAct").putExtra("Type", "教师绩效"));
        d.waitForText("2026年第三季度绩效", 10000);
        d.click("2026年第三季度绩效");
        d.waitFor(SalaryDetailsAct.class);
        assertTrue(d.screen(), d.screen().contains("绩效详情 | 教学工作量 | 95 | 考核等级 | 优秀"));
    }
}
