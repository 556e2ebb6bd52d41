package com.abc.wechat;

import android.content.Intent;

import com.abc.activity.hudong.FaXin;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.hudong.TongShi;
import com.abc.activity.hudong.TongXun;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the parents' phone book (家长通讯录) and the school's (校园通讯录). */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {
    @Test
    public void dialsAClassParent() throws Exception {
        AppDriver d = DevLogin.tile("家长通讯录");
        d.waitForText("高一(2)班", 5000);
        d.click("高一(2)班");
        d.waitFor(TongXun.class);
        d.waitForText("1.赵磊2026010201", 5000);
        assertTrue(d.screen(), d.screen().contains("2.黄敏2026010202"));
        d.click("1.赵磊2026010201");
        d.click(R.id.tx_choose_call);
        Intent dial = d.nextIntent(1000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000049", dial.getDataString());
    }

    @Test
    public void messagesAColleagueFromTheSchoolBook() throws Exception {
        AppDriver d = DevLogin.tile("校园通讯录");
        d.waitForText("语文组", 5000);
        d.click("语文组");
        d.waitFor(TongShi.class);
        d.waitForText("李华", 5000);
        d.click("李华");
        d.click(R.id.tx_choose_msg);
        d.waitFor(FaXin.class);
        d.type(R.id.content, "明天的公开课请您来听");
        d.click(R.id.button2);
        assertEquals("发送成功!", AppDriver.toast());
        assertTrue(d.server.store.find("fsi_recipients", r -> "50002".equals(r.getString("recv_id")) && "0".equals(r.getString("read_flag"))).size() == 1);
    }
}
