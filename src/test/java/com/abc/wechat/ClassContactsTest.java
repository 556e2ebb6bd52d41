/*
 * Walks the class contacts screen under the 家校沟通 tile. Refresh leads to BanjiTongxun, and picking
 * 高一(1)班 lists its students. The phone icon fires a call intent, and the message icon opens the
 * FaqiTongzhi composer with the student already filled in. The send is then checked in the server
 * store's fsi_messages table.
 */
package com.abc.wechat;

import android.content.Intent;

import com.abc.activity.jiaxiao.BanjiTongxun;
import com.abc.activity.jiaxiao.FaqiTongzhi;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: the class contacts, reached from the home-school notices: classes, students, a call, a message. */
@RunWith(RobolectricTestRunner.class)
public class ClassContactsTest {
    @Test
    public void callsAndMessagesAStudentsParents() throws Exception {
        AppDriver d = DevLogin.tile("家校沟通");
        // On this screen the refresh button is what leads into BanjiTongxun, which the next line
        // waits for.
        d.click(R.id.refresh);
        d.waitFor(BanjiTongxun.class);
        d.waitForText("高一(2)班", 5000);
        d.click("高一(1)班");
        d.waitForText("张伟-1号", 5000);
        // The screen text joins entries with " | ", so this checks that both students are listed
        // next to each other in this order.
        assertTrue(d.screen(), d.screen().contains("张伟-1号 | 李娜-2号"));
        d.click(R.id.ivphone);
        Intent call = d.nextIntent(1000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL places the call directly, unlike the phone book's ACTION_DIAL, which only
        // opens the dialer.
        assertEquals("tel:13900000007", call.getDataString());
        d.click(R.id.ivduanxin);
        d.waitFor(FaqiTongzhi.class);
        assertTrue(d.screen(), d.screen().contains("张伟"));
        d.type(R.id.edbiaoti, "请假");
        d.type(R.id.edt_content, "内容:     张伟明天请假一天");
        d.click(R.id.fabu);
        assertEquals("发送成功", AppDriver.toast());
        List<JSONObject> sent = d.server.store.rows("fsi_messages");
        // The last row is the newest message, the one just sent, and its recv_user_id must be
        // 30001.
        assertEquals("30001", sent.get(sent.size() - 1).getString("recv_user_id"));
    }
}
