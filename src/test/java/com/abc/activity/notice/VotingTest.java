/*
 * Walks the voting module from its activity list. The 详情 button opens a web page whose URL is
 * checked, 投票 lists the entrants, and an entrant row's works button opens that entrant's works.
 * Each step waits for the next screen by name before reading it. clickInRow exists because every
 * entrant row carries the same works button, so the row has to be found by its text.
 */
package com.abc.activity.notice;

import com.abc.activity.kaoping.Teacher;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 投票活动 as its tile opens it: the activities, one's page, its entrants, an entrant's works. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {
    /** Clicks the view of this id in the row (of the list with listId) that shows the text. */
    static void clickInRow(AppDriver d, int listId, String text, int id) {
        // Only the list's current child views are searched, so a row not laid out on screen is not
        // found and the call fails.
        ViewGroup list = (ViewGroup) d.view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.screenOf(row).contains(text)) {
                // The button is looked up inside the matched row, so the click reaches that
                // entrant and not the first row that has a button with this id.
                row.findViewById(id).performClick();
                // settle(200) lets the click's effects run before the caller reads the next
                // screen.
                d.settle(200);
                return;
            }
        }
        // The message carries the whole screen text, so a failure shows which rows were present.
        throw new AssertionError("no row with " + text + " on " + d.screen());
    }

    @Test
    public void activityEntrantsAndWorks() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.notice.Active_List");
        d.waitForText("最美教师评选", 10000);
        d.click("详情");
        Office.waitFor(d, "Active_Content");
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) d.view(R.id.webView)).getLastLoadedUrl();
        // The loaded URL must end in /Publicvote/wapcontent?vid= followed by digits; for example
        // …/Publicvote/wapcontent?vid=12 matches.
        assertTrue(url, url.matches(".*/Publicvote/wapcontent\\?vid=\\d+"));
        d.back();
        d.click("投票");
        Office.waitFor(d, "Active_Parter");
        d.waitForText("李华", 10000);
        assertTrue(d.screen(), d.screen().contains("赵敏"));
        clickInRow(d, R.id.listView1, "李华", R.id.works);
        Office.waitFor(d, "Active_Works");
        d.waitForText("运动会", 10000);
        assertTrue(d.screen(), d.screen().contains("课堂"));
    }
}
