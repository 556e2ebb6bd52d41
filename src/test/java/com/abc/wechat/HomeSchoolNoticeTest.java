/*
 * Checks the sent-notices list under the 家校沟通 tile and the screens beneath it. A notice opens
 * TongzhiDetail with read and unread counts per class. A class opens HuizhiDetail with its names,
 * and a parent there can be texted. The search box, driven through its IME search action, filters
 * the list, and a notice found that way still opens its own detail. open() is the shared start and
 * waits until the first notice has loaded.
 */
package com.abc.wechat;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.abc.activity.jiaxiao.HuizhiDetail;
import com.abc.activity.jiaxiao.TongzhiDetail;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the sent home-school notices (the 家校沟通 tile), a notice's classes and a class's receipt. */
@RunWith(RobolectricTestRunner.class)
public class HomeSchoolNoticeTest {
    private AppDriver open() throws Exception {
        AppDriver d = DevLogin.tile("家校沟通");
        d.waitForText("元旦放假通知", 5000);
        return d;
    }

    @Test
    public void aNoticeShowsItsClassesAndAClassItsReceipt() throws Exception {
        AppDriver d = open();
        String list = d.screen();
        // 元旦放假通知 is known to be present from open(). A missing later title would index at -1 and
        // fail one of the comparisons, so this pins both presence and order.
        assertTrue(list, list.indexOf("元旦放假通知") < list.indexOf("作业提醒") && list.indexOf("作业提醒") < list.indexOf("家长会通知"));
        assertTrue(list, list.contains("主任 王磊"));
        d.click("元旦放假通知");
        d.waitFor(TongzhiDetail.class);
        d.waitForText("高一(2)班", 5000);
        // Both of the notice's classes are shown, each with read and unread counts, in this order.
        assertTrue(d.screen(), d.screen().contains("高一(1)班 | 已读 3人 | 未读 3人 | 高一(2)班 | 已读 3人 | 未读 2人"));
        d.click("高一(1)班");
        d.waitFor(HuizhiDetail.class);
        assertTrue(d.screen(), d.screen().contains("未读  3人") && d.screen().contains("已读  3人") && d.screen().contains("李娜"));
        // 赵磊 is in 高一(2)班, so his absence shows the receipt is limited to the tapped class.
        assertFalse(d.screen(), d.screen().contains("赵磊"));
        // a parent on the receipt gets a text
        d.click("李娜");
        d.click(R.id.ivmessage);
        Intent sms = d.nextIntent(1000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The text goes out as an ACTION_SENDTO smsto: intent to the same number the caller-id
        // test rings for 李娜's parent.
        assertEquals("smsto:13900000014", sms.getDataString());
    }

    @Test
    public void aPersonalNoticeShowsThePersonsReceipt() throws Exception {
        AppDriver d = open();
        d.click("作业提醒");
        d.waitFor(TongzhiDetail.class);
        d.click("回执详情");
        d.waitFor(HuizhiDetail.class);
        // The receipt of a notice sent to one person shows that person under the read list, with a
        // count of 1.
        assertTrue(d.screen(), d.screen().contains("已读名单(未备注)   1人 | 李娜"));
    }

    @Test
    public void theSearchKeepsMatchingNoticesOnly() throws Exception {
        AppDriver d = open();
        EditText box = (EditText) d.view(R.id.edittext);
        box.setText("放假");
        // onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key, which is what
        // runs the filter here.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        assertTrue(d.screen(), d.screen().contains("元旦放假通知") && !d.screen().contains("家长会通知"));
        box.setText("运动会");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        // A term that matches no notice leaves none of the earlier ones listed, so each search
        // replaces the previous result.
        assertFalse(d.screen(), d.screen().contains("放假") || d.screen().contains("作业提醒"));
    }

    @Test
    public void aNoticeFoundBySearchOpensItself() throws Exception {
        AppDriver d = open();
        EditText box = (EditText) d.view(R.id.edittext);
        box.setText("家长会");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        d.settle(200);
        d.click("家长会通知");
        d.waitFor(TongzhiDetail.class);
        // The detail shows the tapped notice, not the one at that position in the unfiltered list.
        assertTrue(d.screen(), d.screen().contains("家长会通知") && !d.screen().contains("元旦放假通知"));
    }
}
