/*
 * Starts the feedback screen directly after signing in, since no screen leads to it. An empty
 * submit must show the failure text and leave the feedback table empty. A filled one must show the
 * thanks toast and store the typed content.
 */
package com.abc.activity.setting;

import static org.junit.Assert.assertEquals;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback (nothing in the app opens it): a report with content is kept, an empty one is turned down. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
    @Test
    public void aReportIsKeptAndAnEmptyOneIsNot() throws Exception {
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        d.start(FeedBackActivity.class);
        d.click("提交");
        d.waitForText("问题反馈不成功，请重新提交", 5000);
        // Zero feedback rows proves the empty report was never stored, not merely refused on
        // screen.
        assertEquals(0, d.server.store.rows("feedback").size());
        d.type(R.id.et_feedbacktitle, "通讯录");
        d.type(R.id.et_feedbackcontent, "希望能按部门排序");
        d.click("提交");
        d.waitForText("问题反馈成功，谢谢反馈", 5000);
        assertEquals("问题反馈成功，谢谢反馈", AppDriver.toast());
        assertEquals("希望能按部门排序", d.server.store.rows("feedback").get(0).get("content"));
    }
}
