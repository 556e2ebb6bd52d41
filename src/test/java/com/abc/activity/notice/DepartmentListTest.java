/*
 * Opens the department picker after a sign-in and checks two outcomes of asking for a department's
 * members. Picking a whole department that has no members answers with a toast. A department's
 * header shows its total only after the held member request is released.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.abc.wechat.DevLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The departments' picker: a department's members, or the whole department at once. */
@RunWith(RobolectricTestRunner.class)
public class DepartmentListTest {
    @Test
    public void pickingAWholeDepartmentWithNoMembersSaysItIsEmpty() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // This test passes the extra name as 3 and then uses the row's tvright control to pick the
        // whole department.
        d.start(new Intent(AppDriver.app(), DepartmentListAct.class).putExtra("name", "3"));
        d.waitForText("教务处", 10000);
        ((android.widget.ExpandableListView) d.view(R.id.expandableListView)).setSelectedGroup(2);
        d.waitForText("政教处", 5000);
        ((View) d.findText("政教处").getParent()).findViewById(R.id.tvright).performClick();
        // the members are asked for on a thread of their own
        for (long end = System.currentTimeMillis() + 5000; AppDriver.toast() == null && System.currentTimeMillis() < end; ) d.settle(100);
        // The loop above polls every 100 ms for up to 5 s until a toast is shown.
        assertEquals("当前部门人员为空", AppDriver.toast());
    }

    @Test
    public void aDepartmentsMembersShowWhenTheyCome() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(new Intent(AppDriver.app(), DepartmentListAct.class));
        d.waitForText("教务处", 10000);
        try (DevLogin.Held members = DevLogin.Held.slow(d, "get_dept_user_list")) {
            d.click("教务处");
            // While the member request is held, the header has no total yet.
            assertFalse(d.screen(), d.screen().contains("教务处( 总1人 )"));
            members.go.release();
            d.waitForText("教务处( 总1人 )", 5000);
        }
    }
}
