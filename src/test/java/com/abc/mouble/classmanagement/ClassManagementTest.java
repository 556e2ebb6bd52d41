package com.abc.mouble.classmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.widget.Spinner;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Student class posts (班干部管理): give a post to picked students; mark a holder as having left; remove one. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagementTest {

    private static AppDriver open() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("班干部管理");
        d.waitFor(ClassManagementAct.class);
        d.waitForText("数学课代表", 5000);
        return d;
    }

    /** The intent as the system hands it to the screen it starts: its extras copied through a Parcel, not the sender's own lists. */
    private static Intent parcelled(Intent i) {
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    @Test
    public void giveAPostToStudents() throws Exception {
        AppDriver d = open();
        d.click("数学课代表");
        d.waitFor(AddPositionAct.class);
        d.click("确定");
        assertEquals("请选择提交名单!!!", AppDriver.toast());
        d.click("选择学生");
        d.start(parcelled(d.nextIntent(5000)));
        d.click("陈杰");
        d.click("王芳");
        d.click("确定");
        d.back();
        assertTrue(d.screen(), d.screen().contains("陈杰") && d.screen().contains("王芳"));
        d.type(R.id.edit, "负责收发作业");
        d.click("确定");
        d.settle(500);
        assertEquals(2, d.server.store.find("class_cadres", h -> "4".equals(h.getString("job_id"))).size());
    }

    @Test
    public void holderLeavesThenIsRemoved() throws Exception {
        AppDriver d = open();
        d.click(R.id.edit); // the first holder's edit icon: 张伟, 班长
        d.waitFor(StateEditAct.class);
        d.click("确定");
        assertEquals("当前暂未修改状态!", AppDriver.toast());
        ((Spinner) d.view(R.id.type)).setSelection(1);
        d.settle(200);
        d.click("确定");
        d.settle(500);
        JSONObject h = d.server.store.first("class_cadres", "stu_job_id", "6001");
        assertEquals("2", h.getString("status"));
        d.back();
        d.click(R.id.delet); // the delete reloads the list
        d.settle(1000);
        assertNull(d.server.store.first("class_cadres", "stu_job_id", "6001"));
        assertTrue(d.screen(), !d.screen().contains("张伟") && d.screen().contains("李娜(在职)"));
    }
}
