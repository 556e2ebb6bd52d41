package com.abc.wechat;

import android.content.Intent;

import com.abc.activity.hudong.BanJiMingDan;
import com.abc.activity.hudong.FaXin;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: notify parents (通知家长) — class picker, roster, compose and send. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    @Test
    public void notifiesPickedStudentsParents() throws Exception {
        AppDriver d = DevLogin.signedIn();
        d.startAction("com.abc.activity.hudong.FaType");
        d.click("通知家长");
        d.waitFor(RenKeBanJi.class);
        d.waitForText("高一(2)班", 5000);
        d.click(R.id.button2);
        assertEquals("请选择班级!", AppDriver.toast());
        d.click("高一(1)班");
        d.click(R.id.button2);
        d.waitFor(BanJiMingDan.class);
        d.waitForText("李娜", 5000);
        d.click("1.张伟");
        d.click("2.李娜");
        d.click(R.id.button2);
        d.waitFor(FaXin.class);
        d.type(R.id.content, "");
        d.click(R.id.button2);
        assertEquals("尚未填写内容!", AppDriver.toast());
        d.type(R.id.content, "今天下午放学推迟半小时");
        d.click(R.id.button2);
        assertEquals("发送成功!", AppDriver.toast());
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        JSONObject m = sent.get(sent.size() - 1);
        assertEquals("class_to_parents", m.getString("msg_type"));
        assertEquals(2, d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id"))).size());
    }

    @Test
    public void severalClassesGoStraightToTheMessage() throws Exception {
        AppDriver d = DevLogin.signedIn();
        d.start(new Intent("com.abc.activity.hudong.RenKeBanJi").putExtra("Type", "class_to_student")
                .putExtra("info_show_type", "普通信息").putExtra("XinXi", "通知学生"));
        d.waitForText("高一(2)班", 5000);
        d.click("高一(1)班");
        d.click("高一(2)班");
        d.click(R.id.button2);
        d.waitFor(FaXin.class);
        assertTrue(d.screen(), d.screen().contains("高一(1)班,高一(2)班"));
        d.type(R.id.content, "明天穿校服");
        d.click(R.id.button2);
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        JSONObject m = sent.get(sent.size() - 1);
        assertEquals("101,102", m.getString("recv_class_id"));
        int students = d.server.store.find("students", k -> "101".equals(k.getString("class_id")) || "102".equals(k.getString("class_id"))).size();
        assertEquals(students, d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id"))).size());
    }

    @Test
    public void aClassPickGoesBackToTheCaller() throws Exception {
        AppDriver d = DevLogin.signedIn();
        RenKeBanJi pick = (RenKeBanJi) d.start(new Intent("com.abc.activity.hudong.RenKeBanJi").putExtra("Type", "选择班级"));
        d.waitForText("高一(2)班", 5000);
        d.click("高一(2)班");
        assertTrue(pick.isFinishing());
        assertEquals(301, shadowOf(pick).getResultCode());
        assertEquals("102", shadowOf(pick).getResultIntent().getStringExtra("class_id"));
    }
}
