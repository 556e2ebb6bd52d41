/*
 * Covers the school calendar, the weekly plan list with its EditWeekCalender form, and the
 * DaiBanGongWen documents page. The calendar and weekly plan are started by class. The documents
 * page is started by action and driven through its WebView: the loaded URL is read from the
 * Robolectric shadow, and the page's script is imitated by calling AppCallBack with a JSON button
 * list. Link handling is triggered through the WebViewClient's shouldOverrideUrlLoading. Saved
 * plan rows are checked in the week_calendar table of the driver's server store.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The school calendar, the weekly plan's form, and the documents page with its header buttons. */
@RunWith(RobolectricTestRunner.class)
public class OfficeScreensTest {
    @Test
    public void schoolCalendarWeekShowsItsAgenda() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(Calendar.class);
        // Waiting for a week range in the header shows which week the calendar opens on. The exam
        // agenda clicked next lies in that week.
        d.waitForText("2026/11/02-2026/11/08", 5000);
        d.click("期中考试");
        d.waitFor(ShowText.class);
        assertTrue(d.screen(), d.screen().contains("期中考试"));
    }

    @Test
    public void weeklyPlanAddNeedsEveryFieldThenLandsInTheCurrentWeek() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(WeekCalender.class);
        // The edit button opens an empty form for a new plan row.
        d.click(R.id.edit);
        d.waitFor(EditWeekCalender.class);
        d.type(R.id.et_week, "星期二");
        d.type(R.id.et_time, "15:00");
        // Submitting with weekday and time but no content is refused on the content field.
        d.click("提交");
        assertEquals("请填写工作内容", AppDriver.toast());
        d.type(R.id.et_content, "安全教育");
        d.type(R.id.et_didian, "报告厅");
        d.type(R.id.et_canjiarenyuan, "班主任");
        d.type(R.id.et_zhuchi, "刘强");
        d.click("提交");
        d.settle(1000);
        // The new row is found by its content. Exactly one such row must exist, and its weekday is
        // stored as typed.
        assertEquals(1, d.server.store.find("week_calendar", r -> "安全教育".equals(r.getString("work_content"))).size());
        assertEquals("星期二", d.server.store.find("week_calendar", r -> "安全教育".equals(r.getString("work_content"))).get(0).getString("week_day"));
        d.back();
        d.start(WeekCalender.class);
        d.waitForText("行政例会", 10000);
        // The new row comes after the existing ones. Selecting the last position scrolls it into
        // view, since the wait reads only texts on screen.
        android.widget.ListView rows = (android.widget.ListView) d.view(R.id.ListView01);
        rows.setSelection(rows.getCount() - 1);
        d.waitForText("安全教育", 5000);
    }

    @Test
    public void weeklyPlanRowIsEdited() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(WeekCalender.class);
        d.waitForText("行政例会", 10000);
        // Tapping an existing row opens the same form filled with that row, and the edit must land
        // on row 1101.
        d.click("行政例会");
        d.waitFor(EditWeekCalender.class);
        d.type(R.id.et_content, "行政扩大会议");
        d.click("提交");
        d.settle(1000);
        assertEquals("行政扩大会议", d.server.store.first("week_calendar", "week_calendar_id", "1101").getString("work_content"));
        d.back();
        d.start(WeekCalender.class);
        d.waitForText("行政扩大会议", 10000);
    }

    @Test
    public void weeklyPlanRowsWeekdayIsEdited() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.start(WeekCalender.class);
        d.waitForText("行政例会", 10000);
        d.click("行政例会");
        d.waitFor(EditWeekCalender.class);
        // A bare digit in the weekday field is stored as typed: week_day holds "2" here, while the
        // add test stores a weekday word.
        d.type(R.id.et_week, "2");
        d.click("提交");
        d.settle(1000);
        assertEquals("2", d.server.store.first("week_calendar", "week_calendar_id", "1101").getString("week_day"));
    }

    @Test
    public void documentsPageOpensForTheUserAndShowsItsButtons() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        // startAction returns the launched activity. It is cast here so AppCallBack can be called
        // on it directly.
        DaiBanGongWen a = (DaiBanGongWen) d.startAction("com.abc.activity.notice.DaiBanGongWen");
        String url = Shadows.shadowOf((WebView) d.view(R.id.webView)).getLastLoadedUrl();
        // Only the ending is compared: the documents path plus a P parameter that starts with the
        // signed-in user.
        assertTrue(url, url.endsWith("/web/daiban.php?P=wanglei`E1001"));
        // the page's script hands its header buttons to the app
        a.AppCallBack("[{'function_name':'button_add','type':'text','link':'" + url + "','text':'发起公文','link_type':'url'}]");
        // settle(300) runs pending work so the header is updated before the screen is read.
        d.settle(300);
        assertTrue(d.screen(), d.screen().contains("发起公文"));
    }

    @Test
    public void documentsPageOpensTheSchoolsLinksInPlaceAndOtherSitesInTheBrowser() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.notice.DaiBanGongWen");
        WebView wv = (WebView) d.view(R.id.webView);
        String url = Shadows.shadowOf(wv).getLastLoadedUrl();
        // base is the loaded URL up to and including its last slash, so base + calendar.php is a
        // page beside the documents page.
        String base = url.substring(0, url.lastIndexOf('/') + 1);
        // A link under base is opened in the same WebView, seen as the last loaded URL becoming
        // that page.
        Shadows.shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, base + "calendar.php");
        d.settle(500);
        assertEquals(base + "calendar.php", Shadows.shadowOf(wv).getLastLoadedUrl());
        // the phone has a browser
        Intent site = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/news.html"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        // The ResolveInfo is registered for this exact view intent, so the package manager finds
        // an activity for it.
        Shadows.shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(site, browser);
        // An outside link leaves as an ACTION_VIEW intent for that URL, while the WebView keeps
        // the calendar page it last loaded.
        Shadows.shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://www.example.com/news.html");
        Intent opened = d.nextIntent(2000);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/news.html", opened.getDataString());
        assertEquals(base + "calendar.php", Shadows.shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void documentsPageShowsAnIconButton() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        DaiBanGongWen a = (DaiBanGongWen) d.startAction("com.abc.activity.notice.DaiBanGongWen");
        String url = Shadows.shadowOf((WebView) d.view(R.id.webView)).getLastLoadedUrl();
        // logo is built from the part of the URL before /web/, so the icon is fetched from the
        // same server as the page.
        String logo = url.substring(0, url.indexOf("/web/")) + "/logo/mk_4.png";
        // An ico-type button hides both text header buttons, shenheng and faqi, and shows the
        // image button imavepic in their place.
        a.AppCallBack("[{'function_name':'button_add','type':'ico','link':'" + url + "','pic':'" + logo + "','link_type':'url'}]");
        d.settle(300);
        assertEquals(View.GONE, d.view(R.id.shenheng).getVisibility());
        assertEquals(View.GONE, d.view(R.id.faqi).getVisibility());
        assertEquals(View.VISIBLE, d.view(R.id.imavepic).getVisibility());
    }
}
