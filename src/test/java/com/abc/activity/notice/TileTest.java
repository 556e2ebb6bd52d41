/*
 * Signs in for real, taps a home-screen tile, and waits up to 10 s for a row the fake server
 * supplies. d.at() then confirms the top screen is the expected one, so a tile that shows the
 * right text on the wrong screen still fails.
 */
package com.abc.activity.notice;

import static org.junit.Assert.assertTrue;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: the school-notice and weekly-plan tiles open their modules. */
@RunWith(RobolectricTestRunner.class)
public class TileTest {
    @Test
    public void noticeTileOpensTheNotices() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("校园公告");
        d.waitForText("消防演练", 10000);
        assertTrue(d.screen(), d.at().equals("GongGaoTongZhi") && d.screen().contains("校园公告"));
    }

    @Test
    public void weekPlanTileOpensTheWeeksPlan() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.openTile("周工作安排");
        d.waitForText("行政例会", 10000);
        assertTrue(d.screen(), d.at().equals("WeekCalender"));
    }
}
