/*
 * Opens the 收信箱 tile and then, after going back, the 发信箱 tile. Each list must hold only its own
 * side: a colleague's 教研活动 message in the inbox, and the teacher's own notices in the outbox.
 */
package com.abc.wechat;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: the inbox and the outbox, as the 收信箱 and 发信箱 tiles open them. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    @Test
    public void inboxHoldsWhatColleaguesSentAndOutboxWhatISent() throws Exception {
        AppDriver d = DevLogin.tile("收信箱");
        d.waitForText("教研活动", 5000);
        // The teacher's own 家长会通知 must not appear among the received messages.
        assertFalse(d.screen(), d.screen().contains("家长会通知"));
        d.back();
        d.openTile("发信箱");
        d.waitForText("家长会通知", 5000);
        assertTrue(d.screen(), d.screen().contains("作业提醒") && !d.screen().contains("第七节语文组教研活动"));
    }
}
