/*
 * Exercises the contacts and in-app messaging screens. The first test walks from a department to
 * one teacher, checks that the call intent carries her number, and checks that her timetable page
 * loads the app's timetable URL with her login and the encrypted password. The second reaches the
 * same contact through a search intent. The third picks two teachers, sends a message, checks the
 * SMS text, waits for the success dialog that closes the screen, and finds the message among the
 * sent ones.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 10 and 11: a department's contacts (timetable, call), and messages between teachers. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMessagesTest {
    @Test
    public void aDepartmentsContacts() throws Exception {
        AppDriver d = Oa.open("PingJiaoChaXun");
        d.click("各班老师评教结果");
        d.next();
        d.click("数学组");
        d.next();
        d.waitForText("赵敏", 5000);
        // Only 数学组's teachers are listed, so 王磊 must be absent.
        assertTrue(d.screen(), d.screen().contains("赵敏") && d.screen().contains("13800000003") && !d.screen().contains("王磊"));
        d.click("赵敏");
        d.click("拨打电话");
        Intent call = d.nextIntent(2000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
        d.click("赵敏");
        d.click("查看排课表");
        d.next();
        MobileOAApp app = (MobileOAApp) AppDriver.app();
        // The URL is the timetable address, then ?P=, the login name, a backquote and the
        // encrypted password.
        assertEquals(app.getPaiKiUrl() + "?P=zhaomin`" + app.getEncryptPwd(),
                shadowOf((WebView) d.view(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void searchesTheContacts() throws Exception {
        AppDriver d = Oa.signedIn();
        // The query arrives as the SearchManager.QUERY extra, as a system search delivers it; only
        // names holding 赵 may show.
        d.start(new Intent(Intent.ACTION_SEARCH).setClass(AppDriver.app(), TongXunLu.class).putExtra(SearchManager.QUERY, "赵"));
        d.waitForText("赵敏", 5000);
        assertTrue(d.screen(), !d.screen().contains("王磊"));
        d.click("赵敏");
        d.click("拨打电话");
        assertEquals("tel:13800000003", d.nextIntent(2000).getDataString());
    }

    @Test
    public void sendsToTeachersThenReadsSentMessages() throws Exception {
        AppDriver d = Oa.open("XiaoNeiHuDong");
        d.click("发送信息");
        d.next();
        d.waitForText("lihua_李华", 5000);
        d.click("lihua_李华");
        d.click("zhaomin_赵敏");
        assertTrue(d.screen(), d.screen().contains("已选中2项"));
        d.click("确定");
        d.back();
        d.next();
        // The picked names come back joined, each followed by a comma, the last one too.
        assertTrue(d.screen(), d.screen().contains("lihua_李华,zhaomin_赵敏,"));
        d.type(R.id.dhrxmET, "明早八点开会");
        d.click("发送");
        // This reads the last text handed to SmsManager, checked before the server's reply is
        // awaited.
        assertEquals("2@示例学校：明早八点开会", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // the server's reply to the send to the picked teachers closes the screen
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !Oa.shown("发送成功"); ) d.settle(100);
        assertTrue(Oa.shown("发送成功"));
        // isFinishing is true once the screen has called finish, even before it is destroyed.
        assertTrue(d.current().isFinishing());
        d.back();

        d.click("已发信息");
        d.next();
        d.waitForText("明早八点开会", 5000);
        d.click("明早八点开会");
        d.next();
        d.waitForText("内容：明早八点开会", 5000);
        assertTrue(d.screen(), d.screen().contains("对象：lihua_李华,zhaomin_赵敏,") && d.screen().contains("内容：明早八点开会"));
    }
}
