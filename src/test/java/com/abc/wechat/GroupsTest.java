package com.abc.wechat;

import android.content.Intent;

import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.abc.wechat.chat.ChatActivitya;
import com.abc.wechat.chat.QunPep;
import com.abc.wechat.view.activity.GroupSettingActivity;
import com.abc.wechat.view.activity.SearchUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 9: the groups from /api/im, activating one, its chat, members and settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private AppDriver open(String appType) throws Exception {
        AppDriver d = DevLogin.signedIn();
        d.start(new Intent("com.abc.wechat.view.activity.GroupListActivity").putExtra("app_type", appType));
        return d;
    }

    @Test
    public void activatesAGroupThenChatsInIt() throws Exception {
        AppDriver d = open("1");
        d.waitForText("高一2班家校群", 5000);
        // an inactive group opens no chat
        d.click("高一2班家校群");
        assertTrue(d.screen(), d.screen().contains("请激活群"));
        assertNull(d.nextIntent(300));
        d.click("激活");
        d.waitForText("激活群成功", 5000);
        assertEquals("eg702", d.server.store.first("im_groups", "im_group_id", "702").getString("easemob_group_id"));
        d.click("确定");
        assertFalse(d.screen(), d.screen().contains("激活"));
        d.click("高一2班家校群");
        ChatActivitya chat = d.waitFor(ChatActivitya.class);
        d.type(R.id.et_sendmessage, "明天带齐作业");
        d.click(R.id.btn_send);
        assertTrue(d.screen(), d.screen().contains("我: 明天带齐作业"));
        d.click(R.id.img_right);
        d.waitFor(QunPep.class);
        d.waitForText("赵父", 5000);
        d.back();
        d.click(R.id.img_setting);
        d.waitFor(GroupSettingActivity.class);
        assertTrue(d.screen(), d.screen().contains("聊天信息(3)") && d.screen().contains("李华") && d.screen().contains("家长"));
        d.click(R.id.img_right);
        d.waitFor(SearchUserActivity.class);
        d.type(R.id.et_search, "赵");
        d.settle(100);
        assertTrue(d.screen(), d.screen().contains("赵父") && !d.screen().contains("李华"));
    }

    @Test
    public void theGroupHomeSortsGroupsByKind() throws Exception {
        AppDriver d = DevLogin.signedIn();
        d.start(MainActivityQun.class);
        d.waitForText("学科群", 5000);
        assertTrue(d.screen(), d.screen().contains("家校群 | 2 | 办公群 | 1 | 学科群 | 1"));
        d.click("办公群");
        d.click("教务处办公群");
        assertEquals("教务处办公群", d.waitFor(ChatActivitya.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void officeAndSubjectGroupsAreApart() throws Exception {
        AppDriver d = open("2");
        d.waitForText("教务处办公群", 5000);
        assertFalse(d.screen().contains("家校群 |"));
        assertFalse(d.screen().contains("高一数学学科群"));
    }
}
