/*
 * Exercises the lesson-evaluation module with meetings held in the server's store. A copy of
 * meeting 1502 saved as 1503 serves as a lesson, and copied attendee rows set its sign-in state.
 * The tests move from the meeting list through the sign menu to the QR-code page, the attendee web
 * page and the evaluation. The evaluation entry refuses a teacher who has not signed in to the
 * tapped meeting. Scans go through scan and scanned, which type a code into the capture screen,
 * and each code's expiry and validity show in the toasts it produces.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.abc.activity.huiyi.Huiyiguanli;
import com.abc.activity.huiyi.MybQR_Code;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.code.CaptureActivity;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 听课评课 as its tile opens it: the lessons, a lesson's menu, its sign-in code and its attendee page; the QR sign-ins and the evaluation they open. */
@RunWith(RobolectricTestRunner.class)
public class LessonEvaluationTest {
    @Test
    public void lessonMenuLeadsToItsCodeAndAttendees() throws Exception {
        AppDriver d = new AppDriver();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject m = new JSONObject(true);
        // putAll copies the columns of 1502 into the new row; the id, name and date are then
        // overwritten.
        m.putAll(d.server.store.first("meeting", "meeting_list_id", "1502"));
        m.put("meeting_list_id", "1503");
        m.put("name", "公开课评议");
        m.put("meeting_date", today);
        d.server.store.insert("meeting", "meeting_list_id", m);
        Teacher.as("wanglei");
        d.start(new Intent("com.abc.activity.notice.Meeting").putExtra("Type", "听课评课"));
        // List rows read as name, " | 时间:", then the meeting date, so today's date must appear.
        assertTrue(d.screen(), d.screen().contains("公开课评议 | 时间:" + today));
        d.click("公开课评议");
        d.waitFor(Meeting_Sign.class);
        assertTrue(d.screen(), d.screen().contains("课程信息 | 进行评价 | 听课签到"));
        d.click("听课签到");
        MybQR_Code qr = d.waitFor(MybQR_Code.class);
        // The code page must hold a drawable in its image view once it opens.
        assertTrue(d.screen(), Shadows.shadowOf(((android.widget.ImageView) d.view(com.abc.oa.R.id.imageView1)).getDrawable()) != null);
        d.back();
        d.click("课程信息");
        d.waitFor(Huiyiguanli.class);
        d.click("参会人员");
        WebviewActivity web = d.waitFor(WebviewActivity.class);
        String url = Shadows.shadowOf((android.webkit.WebView) web.findViewById(com.abc.oa.R.id.webview)).getLastLoadedUrl();
        // The attendee page loads a URL ending in the copied meeting's id, 1503.
        assertTrue(url, url.endsWith("/web/meeting.php?meetID=1503"));
    }

    @Test
    public void evaluationAsksForTheTappedMeetingsSignIn() throws Exception {
        AppDriver d = new AppDriver();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Meeting 1502 gets today's date so that it appears in the list.
        d.server.store.first("meeting", "meeting_list_id", "1502").put("meeting_date", today);
        // a later meeting of the list, which she has signed in to
        JSONObject m = new JSONObject(true);
        m.putAll(d.server.store.first("meeting", "meeting_list_id", "1502"));
        m.put("meeting_list_id", "1503");
        m.put("name", "公开课评议");
        d.server.store.insert("meeting", "meeting_list_id", m);
        JSONObject p = new JSONObject(true);
        p.putAll(d.server.store.first("meeting_people", "meeting_list_id", "1502"));
        p.put("meeting_list_id", "1503");
        // The attendee is marked signed in only for 1503. Tapping 1502 must therefore still refuse
        // the evaluation.
        p.put("sign_in_status", "1");
        d.server.store.insert("meeting_people", null, p);
        Teacher.as("zhaomin");
        d.start(new Intent("com.abc.activity.notice.Meeting").putExtra("Type", "听课评课"));
        d.click("语文组教研会");
        d.waitFor(Meeting_Sign.class);
        d.click("进行评价");
        assertEquals("你还未签到.", AppDriver.toast());
        // After the refusal, the sign menu remains the current activity.
        assertTrue(d.screen(), d.current() instanceof Meeting_Sign);
    }

    /** Scans the text with the scanner that the button opens, and hands its result back. */
    static void scan(AppDriver d, String button, String text) {
        d.click(button);
        // The button opens the capture screen; scanned feeds it the text.
        scanned(d, text);
    }

    /** On the scanner that the screen opened: scans the text and hands its result back. */
    static void scanned(AppDriver d, String text) {
        d.waitFor(CaptureActivity.class);
        // The code is typed into the capture screen's text field, and capture_ok hands it back.
        d.type(R.id.capture_text, text);
        d.click(R.id.capture_ok);
        d.back();
    }

    @Test
    public void scansSignInToTheLessonAndToTheMeeting() throws Exception {
        AppDriver d = new AppDriver();
        d.server.store.first("meeting", "meeting_list_id", "1502").put("meeting_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        d.login("lihua", "123456");
        d.openTile("听课评课");
        d.waitForText("语文组教研会", 10000);
        // a lesson's code counts for five minutes, and signs a teacher in once
        scan(d, "扫码签到", "PK@" + (System.currentTimeMillis() - 6 * 60 * 1000) + "@1201");
        // The first code is stamped 6 × 60 × 1000 = 360000 ms before now, which is past the five
        // minutes, so it is refused as expired. The next code, stamped now, signs in.
        assertTrue(AppDriver.toast(), AppDriver.toast().startsWith("二维码过期"));
        scan(d, "扫码签到", "PK@" + System.currentTimeMillis() + "@1201");
        assertEquals("签到成功", AppDriver.toast());
        d.waitFor(ShowText.class);
        d.back();
        scan(d, "扫码签到", "PK@" + System.currentTimeMillis() + "@1201");
        // A second code for the same lesson is answered as already signed in.
        assertEquals("您已签到", AppDriver.toast());
        // the meeting's menu (to one without the meeting-management right): a participant's own code signs them in
        d.click("语文组教研会");
        d.waitFor(Meeting_Sign.class);
        d.click("进行评价");
        assertEquals("你还未签到.", AppDriver.toast());
        d.click("课程信息");
        d.waitFor(Huiyiguanli.class);
        scan(d, "扫码签到", "MS1#1502#1");
        // The first code is refused as invalid from this scan button; the next code is accepted.
        assertEquals("二维码无效  重新签到", AppDriver.toast());
        scan(d, "扫码签到", "MY#1003#1");
        assertTrue(AppDriver.toast(), AppDriver.toast().startsWith("签到成功"));
        Teacher.as("zhaomin");
        d.start(new Intent("com.abc.activity.notice.Meeting").putExtra("Type", "听课评课"));
        // After the scans she is listed as not started yet but signed in.
        assertTrue(d.screen(), d.screen().contains("语文组教研会 | 时间:") && d.screen().contains("【未开始,已签到】"));
        // signed in, she may evaluate: the meeting's content
        d.click("语文组教研会");
        d.waitFor(Meeting_Sign.class);
        d.click("进行评价");
        // Once signed in, the evaluation opens the meeting's content screen instead of the toast.
        d.waitFor(com.abc.activity.huiyi.MeetingaTopic.class);
        assertTrue(d.screen(), d.screen().contains("语文组教研会 | 会议内容"));
    }
}
