package com.abc.activity.notice;

import static org.junit.Assert.assertTrue;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the app's start: the school-notice tile opens its module. */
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
}
