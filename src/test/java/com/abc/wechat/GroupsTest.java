/*
 * Covers the 群沟通 group list that /api/im serves. An inactive group asks to be activated instead of
 * opening a chat. Activating it stores an easemob_group_id on the im_groups row, after which the
 * group opens ChatActivitya with its members, settings and member search. Another test renames a
 * group to a name with a comma. The last test wraps the /api/im route, fetched through reflection
 * on Store, to hold the activeGroup request, and puts the original route back in finally.
 */
package com.abc.wechat;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.abc.wechat.chat.ChatActivity;
import com.abc.wechat.chat.ChatActivitya;
import com.abc.wechat.chat.QunPep;
import com.abc.wechat.view.activity.GroupSettingActivity;
import com.abc.wechat.view.activity.SearchUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 9: the 群沟通 tile (the office groups) from /api/im, activating one, its chat, members and settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    @Test
    public void activatesAGroupThenChatsInIt() throws Exception {
        AppDriver d = DevLogin.tile("群沟通");
        d.waitForText("政教处办公群", 5000);
        // only the office groups; an inactive one opens no chat
        assertFalse(d.screen(), d.screen().contains("家校群 |") || d.screen().contains("学科群 |"));
        d.click("政教处办公群");
        assertTrue(d.screen(), d.screen().contains("请激活群"));
        // No intent within 300 ms shows that tapping the inactive group started no chat.
        assertNull(d.nextIntent(300));
        d.click("激活");
        d.waitForText("激活群成功", 5000);
        // Activation stores eg705 as easemob_group_id on im_groups row 705.
        assertEquals("eg705", d.server.store.first("im_groups", "im_group_id", "705").getString("easemob_group_id"));
        d.click("确定");
        // the list asked again shows it active
        assertFalse(d.screen(), d.screen().contains("激活"));
        d.click("政教处办公群");
        ChatActivitya chat = d.waitFor(ChatActivitya.class);
        assertEquals("705", chat.getIntent().getStringExtra("im_group_id"));
        d.type(R.id.et_sendmessage, "周五升旗仪式");
        d.click(R.id.btn_send);
        // The sent text is shown in the chat as 我: followed by the message.
        assertTrue(d.screen(), d.screen().contains("我: 周五升旗仪式"));
        d.click(R.id.img_right);
        d.waitFor(QunPep.class);
        d.waitForText("刘强", 5000);
        d.back();
        d.click(R.id.img_setting);
        d.waitFor(GroupSettingActivity.class);
        // The settings title counts three members, and 李华 and 教师 appear on the screen.
        assertTrue(d.screen(), d.screen().contains("聊天信息(3)") && d.screen().contains("李华") && d.screen().contains("教师"));
        d.click(R.id.img_right);
        d.waitFor(SearchUserActivity.class);
        d.type(R.id.et_search, "李");
        d.settle(100);
        // Typing 李 into the member search keeps 李华 and drops 刘强.
        assertTrue(d.screen(), d.screen().contains("李华") && !d.screen().contains("刘强"));
        // a member's own chat
        d.back();
        d.click("刘强");
        // Tapping a member in the settings opens a one-to-one ChatActivity, with their name in the
        // NAME extra.
        assertEquals("刘强", d.waitFor(ChatActivity.class).getIntent().getStringExtra("NAME"));
    }

    @Test
    public void aGroupNameWithACommaIsListedWhole() throws Exception {
        AppDriver d = DevLogin.signedIn();
        java.util.Map<String, Object> name = new java.util.HashMap<>();
        // A comma inside the name checks that it reaches the list as one entry and is not split.
        name.put("group_name", "政教处,德育办公群");
        d.server.store.update("im_groups", "im_group_id", "705", name);
        d.openTile("群沟通");
        // Only the whole name passes; a split would show 政教处 and 德育办公群 apart.
        d.waitForText("政教处,德育办公群", 5000);
    }

    @Test
    public void theActivateTapDoesNotWaitForTheServer() throws Exception {
        AppDriver d = DevLogin.tile("群沟通");
        d.waitForText("政教处办公群", 5000);
        // Store.route(String) is reached through reflection to get the current /api/im handler,
        // which is then both wrapped and restored.
        Method route = Store.class.getDeclaredMethod("route", String.class);
        route.setAccessible(true);
        Store.Route im = (Store.Route) route.invoke(d.server.store, "/api/im");
        Semaphore go = new Semaphore(0);
        // a slow network: activeGroup answers when the test lets it go (or after 3 s)
        d.server.store.route("/api/im", (p, q, b) -> {
            // Only bodies that mention activeGroup are held, and tryAcquire gives up after 3 s so
            // the test cannot hang. Other /api/im calls go straight through.
            if (b.contains("activeGroup")) go.tryAcquire(3, TimeUnit.SECONDS);
            return im.serve(p, q, b);
        });
        try {
            d.click("激活");
            // This is checked right after the tap. If the tap waited on the request, the 3 s
            // timeout would have passed and the success text would already show.
            assertFalse(d.screen(), d.screen().contains("激活群成功"));
            go.release();
            d.waitForText("激活群成功", 5000);
        } finally {
            // The original route goes back even when an assertion above fails.
            d.server.store.route("/api/im", im);
        }
    }
}
