/*
 * Covers RenKeBanJi, the class picker several tiles share, and the FaXin message screen behind
 * 通知家长 and 通知学生. One class picked for parents goes through the BanJiMingDan roster, while two
 * classes go straight to FaXin, addressed to both. The class tiles each open their own screen with
 * class_id, and 德育考核 gets the pick back as an activity result. The last test holds get_user_class
 * with DevLogin.Held, picks the year again mid-load, and checks that no class is listed twice.
 */
package com.abc.wechat;

import android.app.Activity;
import android.widget.GridView;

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

/** Jobs 4 and 5: the class picker of the class tiles and 德育考核; notify parents (通知家长) — roster, compose and send. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    @Test
    public void notifiesPickedStudentsParents() throws Exception {
        AppDriver d = DevLogin.tile("通知学生");
        d.click("通知家长");
        d.waitFor(RenKeBanJi.class);
        d.waitForText("高一(2)班", 5000);
        // button2 with nothing picked only shows a toast, and the picker stays open for the next
        // tap.
        d.click(R.id.button2);
        assertEquals("请选择班级!", AppDriver.toast());
        d.click("高一(1)班");
        d.click(R.id.button2);
        d.waitFor(BanJiMingDan.class);
        d.waitForText("李娜", 5000);
        d.type(R.id.findET, "李");
        // Searching for 李 narrows the roster to 李娜, who keeps her number 2 from the full list.
        d.click(R.id.findBT);
        d.waitForText("2.李娜", 5000);
        assertTrue(d.screen(), !d.screen().contains("张伟"));
        // An empty search brings the whole class back, which the later taps on both students need.
        d.type(R.id.findET, "");
        d.click(R.id.findBT);
        d.waitForText("1.张伟", 5000);
        d.click("1.张伟");
        d.click("2.李娜");
        d.click(R.id.button2);
        d.waitFor(FaXin.class);
        d.type(R.id.content, "");
        d.click(R.id.button2);
        // Empty content is refused with a toast before anything is sent.
        assertEquals("尚未填写内容!", AppDriver.toast());
        d.type(R.id.content, "今天下午放学推迟半小时");
        d.click(R.id.button2);
        assertEquals("发送成功!", AppDriver.toast());
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        JSONObject m = sent.get(sent.size() - 1);
        assertEquals("class_to_parents", m.getString("msg_type"));
        // There are two recipient rows for the two ticked students, and msg_type is
        // class_to_parents.
        assertEquals(2, d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id"))).size());
    }

    @Test
    public void severalClassesGoStraightToTheMessage() throws Exception {
        AppDriver d = DevLogin.tile("通知学生");
        // The tile and this entry share the label 通知学生; this tap leads to the class picker for
        // students.
        d.click("通知学生");
        d.waitFor(RenKeBanJi.class);
        d.waitForText("高一(2)班", 5000);
        d.click("高一(1)班");
        d.click("高一(2)班");
        d.click(R.id.button2);
        d.waitFor(FaXin.class);
        // Both picks appear comma-joined on the composer, with no roster step in between.
        assertTrue(d.screen(), d.screen().contains("高一(1)班,高一(2)班"));
        d.type(R.id.content, "明天穿校服");
        d.click(R.id.button2);
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        JSONObject m = sent.get(sent.size() - 1);
        // recv_class_id keeps both ids comma-joined, 101 then 102.
        assertEquals("101,102", m.getString("recv_class_id"));
        // The expected count comes from the store's students of both classes, so it follows the
        // data rather than a fixed number.
        int students = d.server.store.find("students", k -> "101".equals(k.getString("class_id")) || "102".equals(k.getString("class_id"))).size();
        assertEquals(students, d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id"))).size());
    }

    @Test
    public void eachClassTileOpensItsScreenForThePickedClass() throws Exception {
        AppDriver d = DevLogin.signedIn();
        // Each pair is a tile label and the simple name of the screen its class pick opens, which
        // d.at() is compared against.
        String[][] routes = {{"模块成绩", "Score_Item"}, {"作业查询", "KeMu_Item"}, {"作业评价", "ZuoYeTime"},
                {"班级点到", "BanJiDianDao"}, {"班级考评查询", "BanJiKaoPingChaXun"}};
        for (String[] r : routes) {
            d.openTile(r[0]);
            d.waitFor(RenKeBanJi.class);
            d.click("高一(1)班");
            Activity a = d.nextScreen();
            // The tile label is the failure message, so a failure names the route that broke.
            assertEquals(r[0], r[1], d.at());
            assertEquals("101", a.getIntent().getStringExtra("class_id"));
            d.back();
            // Two backs: one leaves the opened screen and one leaves the picker, returning to the
            // main screen for the next tile.
            d.back();
        }
    }

    @Test
    public void aClassPickGoesBackToTheCaller() throws Exception {
        AppDriver d = DevLogin.tile("德育考核");
        d.click(R.id.classBtn);
        RenKeBanJi pick = d.waitFor(RenKeBanJi.class);
        d.waitForText("高一(2)班", 5000);
        d.click("高一(2)班");
        assertTrue(pick.isFinishing());
        // The picker finishes without opening another screen and returns result code 301 with
        // class_id 102.
        assertEquals(301, shadowOf(pick).getResultCode());
        assertEquals("102", shadowOf(pick).getResultIntent().getStringExtra("class_id"));
    }

    @Test
    public void pickingTheYearAgainWhileTheClassesLoadListsEachClassOnce() throws Exception {
        AppDriver d = DevLogin.tile("通知学生");
        // Try-with-resources closes Held even if an assertion fails, which lets the remaining held
        // requests go and restores the real command.
        try (DevLogin.Held classes = new DevLogin.Held(d, "get_user_class")) {
            d.click("通知家长");
            RenKeBanJi pick = d.waitFor(RenKeBanJi.class);
            // the year dropdown's 当前学年 picked again while the classes still load
            pick.onItemClick(0);
            // Each release lets one held reply through, so with two releases both loads finish and
            // both could fill the grid.
            classes.go.release();
            d.waitForText("高一(2)班", 5000);
            // The settle gives the second reply time to land before the grid is counted.
            classes.go.release();
            d.settle(1000);
        }
        // 高一(1)班 and 高一(2)班
        assertEquals(d.screen(), 2, ((GridView) d.view(R.id.gridview)).getAdapter().getCount());
    }
}
