package com.abc.wechat;

import android.content.Intent;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: the inbox and the outbox, as the 收信箱 and 发信箱 tiles open them. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /** The box as its tile opens it (the grid adapters' extras). */
    private static Intent tile(String module) {
        return new Intent("com.abc.activity.hudong.ShouXin").putExtra("info_show_type", "").putExtra("Type", module);
    }

    @Test
    public void inboxHoldsWhatColleaguesSentAndOutboxWhatISent() throws Exception {
        AppDriver d = DevLogin.signedIn();
        d.start(tile("收信箱"));
        d.waitForText("教研活动", 5000);
        assertFalse(d.screen(), d.screen().contains("家长会通知"));
        d.start(tile("发信箱"));
        d.waitForText("家长会通知", 5000);
        assertTrue(d.screen(), d.screen().contains("作业提醒") && !d.screen().contains("第七节语文组教研活动"));
    }
}
