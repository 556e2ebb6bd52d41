/*
 * Covers the two phone books. 家长通讯录 lists a class's parents in TongXun, where one can be dialled
 * or given a new number through FaBuGongGao. 校园通讯录 lists departments and their teachers in
 * TongShi, where one can be messaged through FaXin. 短信群发 sends one FaXin message to the teachers
 * of the picked departments. Sends are checked in fsi_messages and fsi_recipients. The last test
 * holds get_dept_user_list with DevLogin.Held to check that a refresh mid-load lists nobody twice.
 */
package com.abc.wechat;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.abc.activity.hudong.FaXin;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.hudong.TongShi;
import com.abc.activity.hudong.TongXun;
import com.abc.activity.notice.FaBuGongGao;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the parents' phone book (家长通讯录) and the school's (校园通讯录, 短信群发). */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {
    @Test
    public void dialsAClassParent() throws Exception {
        AppDriver d = DevLogin.tile("家长通讯录");
        d.waitForText("高一(2)班", 5000);
        d.click("高一(2)班");
        d.waitFor(TongXun.class);
        // Each roster entry reads as its number, the name and a student number run together.
        d.waitForText("1.赵磊2026010201", 5000);
        assertTrue(d.screen(), d.screen().contains("2.黄敏2026010202"));
        d.click("1.赵磊2026010201");
        d.click(R.id.tx_choose_call);
        Intent dial = d.nextIntent(1000);
        // ACTION_DIAL only opens the dialer with the number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000049", dial.getDataString());
    }

    @Test
    public void theHeadTeacherChangesAParentsNumber() throws Exception {
        AppDriver d = DevLogin.tile("家长通讯录");
        d.click("高一(1)班");
        d.waitFor(TongXun.class);
        d.click("2.李娜2026010102");
        d.click("修改手机号");
        d.waitFor(FaBuGongGao.class);
        // A seven-digit number is refused: the check after the tap expects the edit screen to be
        // still open.
        d.type(R.id.dhrxmET, "1390000");
        d.click(R.id.button2);
        assertEquals("FaBuGongGao", d.at());
        d.type(R.id.dhrxmET, "13911112222");
        d.click(R.id.button2);
        d.back();
        // the class's book asked again
        d.back();
        d.click("高一(1)班");
        d.waitFor(TongXun.class);
        d.click("2.李娜2026010102");
        d.click(R.id.tx_choose_call);
        // The dial intent carries the new number, so the change reached the server and the class's
        // book was fetched again.
        assertEquals("tel:13911112222", d.nextIntent(1000).getDataString());
    }

    @Test
    public void messagesAColleagueFromTheSchoolBook() throws Exception {
        AppDriver d = DevLogin.tile("校园通讯录");
        d.waitForText("语文组", 5000);
        d.click("语文组");
        d.waitFor(TongShi.class);
        d.waitForText("李华", 5000);
        d.click("李华");
        // tx_choose_msg on the tapped teacher opens FaXin addressed to them.
        d.click(R.id.tx_choose_msg);
        d.waitFor(FaXin.class);
        d.type(R.id.content, "明天的公开课请您来听");
        d.click(R.id.button2);
        assertEquals("发送成功!", AppDriver.toast());
        // Exactly one recipient row for 李华's id 50002, still unread with read_flag 0.
        assertTrue(d.server.store.find("fsi_recipients", r -> "50002".equals(r.getString("recv_id")) && "0".equals(r.getString("read_flag"))).size() == 1);
        // the outbox shows it
        while (!d.at().equals("MainActivity")) d.back();
        d.openTile("发信箱");
        d.waitForText("作业提醒", 5000);
        ListView box = (ListView) d.view(R.id.pullDownView1);
        // The list is scrolled to its last row before waiting, because the new message is expected
        // at the end of the list.
        box.setSelection(box.getCount() - 1);
        d.waitForText("明天的公开课请您来听", 5000);
    }

    @Test
    public void massMessagesPickedDepartments() throws Exception {
        AppDriver d = DevLogin.tile("短信群发");
        d.waitForText("语文组", 5000);
        // 确定 with no department picked only shows a toast, and the list stays open.
        d.click("确定");
        assertEquals("请选择部门!", AppDriver.toast());
        d.click("语文组");
        d.click("数学组");
        d.click("确定");
        d.waitFor(FaXin.class);
        d.type(R.id.content, "周四下午全体教研");
        d.click(R.id.button2);
        assertEquals("发送成功!", AppDriver.toast());
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        JSONObject m = sent.get(sent.size() - 1);
        assertEquals("teacher_to_teacher", m.getString("msg_type"));
        // the teachers of the two departments: 李华 (语文组) and 赵敏 (数学组)
        List<JSONObject> to = d.server.store.find("fsi_recipients", r -> r.getString("message_id").equals(m.getString("message_id")));
        // The recipient ids are sorted before comparing, so the order the server stored them in
        // doesn't matter.
        assertEquals("[50002, 50003]", to.stream().map(r -> r.getString("recv_id")).sorted().collect(Collectors.toList()).toString());
    }

    @Test
    public void refreshingWhileTheDepartmentLoadsListsEachColleagueOnce() throws Exception {
        AppDriver d = DevLogin.tile("校园通讯录");
        d.waitForText("语文组", 5000);
        try (DevLogin.Held teachers = new DevLogin.Held(d, "get_dept_user_list")) {
            d.click("语文组");
            d.waitFor(TongShi.class);
            // refresh tapped while the department's teachers still load
            d.click(R.id.refresh);
            // Two releases, one per request, so both replies arrive and both could add rows.
            teachers.go.release();
            d.waitForText("李华", 5000);
            teachers.go.release();
            // The settle lets the second reply land before the grid is counted.
            d.settle(1000);
        }
        // 语文组 has 李华 alone
        assertEquals(d.screen(), 1, ((GridView) d.view(R.id.gridview)).getAdapter().getCount());
    }
}
