package com.abc.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** Meetings: the SMS status after saving, the organiser's manual sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    static Intent meeting(Class<?> cls, String id) {
        HashMap<String, String> m = new HashMap<>();
        m.put("meeting_list_id", id);
        SerMap s = new SerMap();
        s.setMap(m);
        Bundle b = new Bundle();
        b.putSerializable("meeting", s);
        return new Intent(AppDriver.app(), cls).putExtras(b);
    }

    @Test
    public void smsStatusShowsAndAFailedOneIsSentAgain() throws Exception {
        AppDriver d = new AppDriver();
        Office.as("liuqiang");
        d.start(meeting(JumpAct.class, "1501"));
        d.click("查看短信发送情况");
        d.waitFor(MeetingMSGAct.class);
        assertTrue(d.screen(), d.screen().contains("李华 | 成功 | 赵敏 | 失败 | 重发"));
        d.click("重发");
        assertTrue(d.screen(), d.screen().contains("赵敏 | 发送中"));
    }

    @Test
    public void manualSignInMarksLateAndSignsInTheRest() throws Exception {
        AppDriver d = new AppDriver();
        Office.as("liuqiang");
        d.start(meeting(ManuallySignAct.class, "1501"));
        assertTrue(d.screen(), d.screen().contains("王磊"));
        d.click("迟到");
        d.click("王磊");
        List<JSONObject> p = d.server.store.find("meeting_people", r -> "1501".equals(r.getString("meeting_list_id")));
        assertEquals("2", p.stream().filter(r -> "1001".equals(r.getString("user_id"))).findFirst().get().getString("sign_in_status"));
        d.click("未签到的全部签到");
        assertTrue(p.stream().noneMatch(r -> "0".equals(r.getString("sign_in_status"))));
    }
}
