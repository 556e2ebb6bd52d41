/*
 * Checks that the app's web-page screens load the right server pages into their WebView. The first
 * test signs in, opens each module by its tile or manifest action, and reads the URL the WebView
 * last loaded through its shadow. It then fetches that URL to check the page body. The second test
 * calls the WebView client's URL override to check two cases: an ordinary link loads in the same
 * view, while an attachment link starts a view intent.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.abc.testing.AppDriver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the web-page modules open the user's page from the stand-in; an attach.php link opens a download. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    static String fetch(String url) throws Exception {
        // The credential query joins account and encrypted password with a backtick, which is
        // percent-encoded as %60 before the request is sent.
        try (InputStream in = new URL(url.replace("`", "%60")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String loaded(AppDriver d) {
        return shadowOf((WebView) d.view(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void eachModuleOpensTheUsersPage() throws Exception {
        AppDriver d = Oa.signedIn();
        MobileOAApp app = (MobileOAApp) AppDriver.app();
        // The query the app appends: account, a backtick, then the app's encrypted password.
        String me = "?P=wanglei`" + app.getEncryptPwd();
        d.openTile("校历");
        assertTrue(fetch(loaded(d)).contains("2026-11-10 期中考试"));
        // a second visit opens the same page: the credentials are not added to the address twice
        for (int i = 0; i < 2; i++) {
            d.startAction("com.abc.oa.AttendQuery");
            assertEquals(app.getAttendQueryUrl() + me, loaded(d));
        }
        assertTrue(fetch(loaded(d)).contains("2026-11-03 迟到"));
        d.startAction("com.abc.oa.QingJiaPiJia");
        assertTrue(fetch(loaded(d)).contains("张伟 2026-11-12 2026-11-13 病假 待审批"));
        d.startAction("com.abc.oa.KaoPingQuery");
        assertTrue(fetch(loaded(d)).contains("2026010101"));
        d.startAction("com.abc.oa.WoDePaiKe");
        assertTrue(fetch(loaded(d)).contains("星期1 第1节 高一(1)班 数学"));
        // A wrong password part gets the server's rejection page, so the pages fetched above
        // depended on the credentials.
        assertTrue(fetch(app.getPaiKiUrl() + "?P=wanglei`wrong").contains("登录信息无效"));
    }

    @Test
    public void noticeLinksOpenInPlaceAndAttachmentsDownload() throws Exception {
        AppDriver d = Oa.open("GongGaoTongZhi");
        WebView wv = (WebView) d.view(R.id.webView);
        String page = fetch(loaded(d));
        assertTrue(page, page.contains("关于期中考试安排的通知") && page.contains("attach.php?id=1"));
        String base = loaded(d).substring(0, loaded(d).lastIndexOf('/') + 1);
        // The shadow WebView doesn't follow links itself, so the client's override is called as a
        // tap would call it.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, base + "calendar.php");
        d.settle(500);
        assertEquals(base + "calendar.php", loaded(d));
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, base + "attach.php?id=1");
        // The download's intent may come from a worker thread, so this waits up to 2 s.
        Intent download = d.nextIntent(2000);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(base + "attach.php?id=1", download.getDataString());
        assertEquals("stand-in attachment 期中考试安排.doc", fetch(download.getDataString()));
    }
}
