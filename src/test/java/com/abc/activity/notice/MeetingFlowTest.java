/*
 * Drives the meeting-management screens started by the action in LIST, reading results both from
 * the screen and from the server's store. newMeeting opens the new-meeting form. pick returns
 * people through a local SUBMIT broadcast carrying the chosen Personnel. edit taps the edit icon
 * of the list row that shows a given name. The tests cover the search box, the sign-in and receipt
 * detail pages, the form's required fields, saving, editing and cancelling a meeting, the sign-in
 * time picker, and the scan that signs a participant in.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.addressbook.Personnel;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** 会议管理 as its tile opens it: the list and its search, a meeting's details and reports, a new meeting, its edit and cancel, the scan. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFlowTest {
    /** The meeting list as its tile opens it, then 发起会议: the new meeting's form. */
    static AppDriver newMeeting() throws Exception {
        // A new driver and a fresh sign-in, so each caller starts from the list with an empty
        // form.
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction(LIST);
        d.waitForText("语文组教研会", 10000);
        d.click("发起会议");
        Office.waitFor(d, "InitMeetingAct");
        return d;
    }

    /**
     * The action the list is started by, shared by newMeeting and the tests.
     */
    static final String LIST = "com.abc.activity.notice.NewMeetingAct";

    @Test
    public void listSearchDetailAndReports() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction(LIST);
        d.waitForText("语文组教研会", 10000);
        assertTrue(d.screen(), d.screen().contains("期中教学工作会 | 已结束"));
        EditText search = (EditText) d.view(R.id.edittext);
        search.setText("教研");
        // Firing the search action on the field runs the search the way the keyboard's search key
        // would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        // The keyword hides the finished meeting; 清除 clears it and brings the meeting back.
        assertFalse(d.screen(), d.screen().contains("期中教学工作会"));
        d.click("清除");
        d.waitForText("期中教学工作会", 5000);
        d.click("期中教学工作会");
        Office.waitFor(d, "MeetingToSeeAct");
        assertTrue(d.screen(), d.screen().contains("手动签到 | 签到详情 | 回执详情 | 短信发送情况 | 上传会议纪要"));
        d.click("签到详情");
        Office.waitFor(d, "ReturnReceiptDetailsAct");
        String s = d.screen();
        // The late list must come after its header, so that name's index must be greater than the
        // header's index.
        assertTrue(s, s.contains("签到名单1人") && s.contains("李华(14:50)") && s.contains("迟到名单1人") && s.indexOf("赵敏") > s.indexOf("迟到名单"));
        d.back();
        d.click("回执详情");
        Office.waitFor(d, "ReturnReceiptDetailsAct");
        s = d.screen();
        // The receipt page lists one unread person and shows the replies, 准时参加 among them.
        assertTrue(s, s.contains("未读名单1人") && s.contains("王磊") && s.contains("李华") && s.contains("准时参加"));
    }

    /**
     * Builds a picked person from an id and a name only.
     */
    static Personnel person(String id, String name) {
        Personnel p = new Personnel();
        p.setUser_id(id);
        p.setTeacher_name(name);
        return p;
    }

    /** Hands the people picked in the address book back to the meeting form, as AddressBookAct does. */
    static void pick(AppDriver d, int button, Personnel... people) {
        // The button's intent is taken with nextIntent. The picks are then sent as the SUBMIT
        // broadcast, with select holding the people and an empty selectDepart list.
        d.click(button);
        d.nextIntent(2000);
        ArrayList<Personnel> sel = new ArrayList<>();
        for (Personnel p : people) sel.add(p);
        LocalBroadcastManager.getInstance(AppDriver.app()).sendBroadcast(new Intent("android.intent.action.SUBMIT")
                .putExtra("select", sel).putExtra("selectDepart", new ArrayList<Object>()));
        // A short wait lets the form handle the broadcast before the next step.
        d.settle(200);
    }

    @Test
    public void newMeetingNeedsItsFieldsThenIsSavedAndCanBeCancelled() throws Exception {
        AppDriver d = newMeeting();
        d.click("发起");
        // Required fields are checked in order: the title first, and the recorder only after the
        // other fields are filled.
        assertEquals("请输入会议主题!", AppDriver.toast());
        d.type(R.id.metting_title, "家长会筹备会");
        d.type(R.id.metting_content, "分工与议程");
        ((TextView) d.view(R.id.meeting_start_time)).setText("2026-12-25 15:00");
        ((TextView) d.view(R.id.meeting_end_time)).setText("2026-12-25 16:00");
        ((TextView) d.view(R.id.meeting_sign_start_time)).setText("14:45");
        ((TextView) d.view(R.id.meeting_sign_end_time)).setText("15:05");
        d.type(R.id.metting_address, "会议室");
        d.click("发起");
        assertEquals("请添加记录人员!", AppDriver.toast());
        pick(d, R.id.metting_btn_jilu, person("1002", "李华"));
        pick(d, R.id.metting_btn_canyu, person("1003", "赵敏"), person("1004", "陈静"));
        // The two participants are shown joined by " | ".
        assertTrue(d.screen(), d.screen().contains("李华") && d.screen().contains("赵敏 | 陈静"));
        d.click("发起");
        assertEquals("会议创建成功", AppDriver.toast());
        JSONObject m = d.server.store.first("meeting", "name", "家长会筹备会");
        // The stored begin time has seconds appended: 15:00 becomes 15:00:00.
        assertEquals("2026-12-25 15:00:00", m.getString("beginTime"));
        // One row per person picked with metting_btn_canyu, so the count is 2. Ids are compared
        // through Store.same by their string form.
        assertEquals(2, d.server.store.find("meeting_people", r -> Store.same(r.get("meeting_list_id"), m.get("meeting_list_id"))).size());
        d.back();
        d.startAction(LIST);
        d.waitForText("家长会筹备会", 10000);
        // its row's edit icon: before the sign-in opens, the organiser edits it all, and may cancel it
        edit(d, "家长会筹备会");
        assertTrue(d.screen(), d.screen().contains("会议编辑"));
        d.type(R.id.metting_address, "三楼会议室");
        d.click("确认修改");
        assertEquals("会议修改成功", AppDriver.toast());
        d.back();
        d.startAction(LIST);
        d.waitForText("家长会筹备会", 10000);
        edit(d, "家长会筹备会");
        assertEquals("三楼会议室", ((TextView) d.view(R.id.metting_address)).getText().toString());
        d.click("取消会议");
        assertEquals("会议已取消", AppDriver.toast());
        // Cancelling sets meeting_status to "3" in the store.
        assertEquals("3", d.server.store.first("meeting", "name", "家长会筹备会").getString("meeting_status"));
        d.back();
        // Back on the list, the cancelled meeting's row shows 已取消.
        d.waitForText("已取消", 10000);
    }

    @Test
    public void signInStartPickedKeepsTheTimeOnly() throws Exception {
        AppDriver d = newMeeting();
        d.click(R.id.meeting_sign_start_time);
        ((android.widget.NumberPicker) d.view(R.id.hour_pv)).setValue(14);
        ((android.widget.NumberPicker) d.view(R.id.minute_pv)).setValue(45);
        d.click(R.id.btn_myinfo_sure);
        // Picking 14 and 45 fills the field with 14:45, the time alone with no date.
        assertEquals("14:45", ((TextView) d.view(R.id.meeting_sign_start_time)).getText().toString());
    }

    /** Taps the edit icon of the list's row that shows the meeting's name. */
    static void edit(AppDriver d, String name) throws Exception {
        // Only the rows the ListView has built are searched, so the row must be on screen. Every
        // matching row gets its edit icon clicked.
        ListView list = (ListView) d.view(R.id.list_meeting);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.screenOf(row).contains(name)) row.findViewById(R.id.edit).performClick();
        }
        // Returns only once the form has opened.
        Office.waitFor(d, "InitMeetingAct");
    }

    @Test
    public void scanOfTheMeetingsCodeSignsIn() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("zhaomin");
        d.startAction(LIST);
        d.waitForText("语文组教研会", 10000);
        d.click(R.id.update);
        LessonEvaluationTest.scanned(d, "不是会议的码");
        // A code that is not a meeting code is refused as not a participant.
        assertEquals("您不是本次会议的参会人员", AppDriver.toast());
        d.click(R.id.update);
        LessonEvaluationTest.scanned(d, "MS1#1502#1766000000");
        assertEquals("签到成功", AppDriver.toast());
        // the organiser sees her signed in
        Teacher.as("wanglei");
        d.startAction(LIST);
        d.click("语文组教研会");
        Office.waitFor(d, "MeetingToSeeAct");
        d.click("签到详情");
        Office.waitFor(d, "ReturnReceiptDetailsAct");
        assertTrue(d.screen(), d.screen().contains("签到名单1人") && d.screen().contains("赵敏("));
    }

    /**
     * Holds the id comparison used against the store's rows.
     */
    static class Store {
        static boolean same(Object a, Object b) {
            // null never matches; otherwise both sides are compared as strings, so 5 and "5"
            // match.
            return a != null && String.valueOf(a).equals(String.valueOf(b));
        }
    }
}
