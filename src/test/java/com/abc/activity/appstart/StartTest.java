/*
 * Robolectric tests of the app's start-up path and main screen, driven through AppDriver against
 * the test server that the driver reaches as d.server. They cover account lookup, school choice
 * and login, saved passwords and auto-login, the main screen's tiles, binding a phone by its Wi-Fi
 * MAC, and work done in the background. Several tests replace a Store command or route with a
 * wrapper that blocks on a Semaphore, to show the screen keeps going while a request is pending.
 * Each such test puts the real handler back in a finally block so the normal server answers again.
 */
package com.abc.activity.appstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.abc.activity.setting.Setting;
import com.abc.oa.R;
import com.abc.testing.AppDriver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

/** The start: account, school, login, and the main screen's tiles (issue: build and start, jobs 1–3). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each test gets a new driver from up.
     */
    private AppDriver d;

    @Before
    public void up() throws Exception {
        d = new AppDriver();
    }

    private List<String> path(String account, String password, String school) {
        List<String> screens = new ArrayList<>();
        // Runs a full login and records each reported screen description up to its first colon,
        // e.g. "Login: ..." is kept as "Login", giving the screen path in order.
        d.login(account, password, school, s -> screens.add(s.substring(0, s.indexOf(':'))));
        return screens;
    }

    @Test
    public void unknownAccountIsToldSoAndStays() {
        d.launch();
        d.nextScreen();
        assertEquals("Zhanghaoshuru", d.at());
        d.type(R.id.edphone, "nobody");
        d.click(R.id.tvgetclass);
        d.waitForText("未找到相应学校", 5000);
        // No further screen may start within half a second, so the app stays on account entry
        // after the not-found message.
        assertNull(d.nextIntent(500));
    }

    @Test
    public void accountInOneSchoolGoesStraightToLogin() {
        // An account in one school skips the school picker entirely, so the path has three screens
        // and the school argument is null.
        assertEquals(List.of("Zhanghaoshuru", "Login", "MainActivity"), path("lihua", "123456", null));
    }

    @Test
    public void accountInTwoSchoolsPicksOneThenLogsInThere() {
        // With two schools the picker sits between account entry and login, and the chosen
        // school's name must show on the main screen.
        assertEquals(List.of("Zhanghaoshuru", "SelectSchool", "Login", "MainActivity"), path("wanglei", "123456", "第二实验中学"));
        assertTrue(d.screen(), d.screen().contains("第二实验中学"));
    }

    @Test
    public void firstLoginSwitchesTheSchool() {
        d.launch();
        d.nextScreen();
        d.type(R.id.edphone, "wanglei");
        d.click(R.id.tvgetclass);
        d.nextScreen();
        d.view(R.id.selectlist);
        d.click("选择");
        d.waitFor(Login.class);
        // From Login, add_school opens FirstLogin, where tapping a school and going back must
        // leave that school shown.
        d.click(R.id.add_school);
        d.waitFor(FirstLogin.class);
        d.waitForText("第二实验中学", 5000);
        d.click("第二实验中学");
        d.back();
        assertTrue(d.screen(), d.screen().contains("第二实验中学"));
    }

    @Test
    public void searchingAgainAfterLeavingTheWaitListsEachSchoolOnce() throws Exception {
        d.launch();
        d.nextScreen();
        d.type(R.id.edphone, "wanglei");
        d.click(R.id.tvgetclass);
        d.nextScreen();
        d.click("选择");
        d.waitFor(Login.class);
        d.click(R.id.add_school);
        d.waitFor(FirstLogin.class);
        d.waitForText("第二实验中学", 5000);
        View search = d.view(R.id.button2);
        search.performClick();
        d.settle(100);
        // the user leaves the wait with back and searches again while the first search still runs
        ShadowDialog.getLatestDialog().cancel();
        search.performClick();
        Thread.sleep(3000); // both searches' one-second wait and their answers
        d.settle(300);
        d.ready();
        // Two schools, each listed once, even though both searches answered into the same list.
        assertEquals(d.screen(), 2, ((ListView) d.view(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void aLoginWithSavePasswordUncheckedKeepsNoPassword() {
        assertEquals("MainActivity", path("lihua", "123456", null).get(2));
        // After a login with save-password unchecked, neither preferences file may hold the
        // password as any value.
        for (String file : new String[] {"sp_demo", "perference"})
            assertFalse(file, AppDriver.app().getSharedPreferences(file, Context.MODE_PRIVATE).getAll().containsValue("123456"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // A rejected password leaves Login as the third screen, and the server's own message must
        // be shown.
        assertEquals("Login", path("lihua", "bad", null).get(2));
        d.waitForText("用户名或密码错误", 5000);
    }

    @Test
    public void theNextStartShowsTheAdPageAndAutoLoginThenTakesItToTheMainScreen() {
        path("lihua", "123456", null);
        d.launch();
        // After one login, the next launch opens SevenActivity, whose web view must have loaded
        // the ad page.
        d.waitFor(SevenActivity.class);
        String url = Shadows.shadowOf((WebView) d.view(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/web/ad.php"));
        d.click("跳过");
        d.waitFor(Login.class);
        ((CheckBox) d.view(R.id.savePwdCB)).setChecked(true);
        ((CheckBox) d.view(R.id.autoLoginCB)).setChecked(true);
        // With both boxes checked, the password is typed again so that this login is the one
        // saved.
        d.type(R.id.login_edit_pwd, "123456");
        d.click(R.id.login_btn_login);
        d.waitFor(MainActivity.class);
        // The third launch passes the ad page and reaches the main screen without anything being
        // typed.
        d.launch();
        d.waitFor(SevenActivity.class);
        d.click("跳过");
        d.waitFor(MainActivity.class);
    }

    @Test
    public void tilesOpenTheirModulesOrSayWhatIsMissing() {
        d.login("wanglei", "123456");
        d.page(1);
        assertTrue(d.screen(), d.screen().contains("校园公告"));
        d.openTile("校园网站");
        assertEquals("WebAppQiaotaoActivity", d.at());
        d.back();
        d.page(2);
        d.click("图书借阅");
        // For a module that is not open, tip_t2 on the prompt opens PresetAct, and submitting its
        // form must add exactly one reservations row.
        d.click(R.id.tip_t2);
        assertEquals("PresetAct", d.next().getClass().getSimpleName());
        d.type(R.id.xuqiu, "请开通图书借阅");
        d.click(R.id.tijiaoa);
        // Polls up to 50 times at 100 ms, because the request's row appears asynchronously.
        for (int i = 0; i < 50 && d.server.store.rows("reservations").isEmpty(); i++) d.settle(100);
        assertEquals(1, d.server.store.rows("reservations").size());
    }

    @Test
    public void aModuleRequestIsSentWhileTheFormStaysUp() {
        d.login("wanglei", "123456");
        d.page(2);
        d.click("图书借阅");
        d.click(R.id.tip_t2);
        d.next();
        d.type(R.id.xuqiu, "请开通图书借阅");
        // With zero permits the wrapped handler blocks until release or its 5-second timeout,
        // whichever comes first.
        Semaphore go = new Semaphore(0);
        // The real handler is read by reflection from the store's command map so the wrapper can
        // call it and the finally block can restore it.
        Store.Command real = ReflectionHelpers.<Map<String, Store.Command>>getField(d.server.store, "commands").get("reservation_module");
        // the request's answer comes when the test lets it go, as on a slow network (at most 5 s on)
        d.server.store.command("reservation_module", (req, st) -> {
            go.tryAcquire(5, TimeUnit.SECONDS);
            return real.run(req, st);
        });
        try {
            d.click(R.id.tijiaoa);
            // While the answer is held back the form must stay open, so the submit does not wait
            // on the network.
            assertFalse(d.current().isFinishing());
            go.release();
            d.waitForText("提交成功", 5000);
            assertEquals(1, d.server.store.rows("reservations").size());
            // After the success toast the form closes itself.
            assertTrue(d.current().isFinishing());
        } finally {
            d.server.store.command("reservation_module", real);
        }
    }

    @Test
    public void aPagesFileUploadOpensTheChooserAndGetsThePickedFile() {
        d.login("wanglei", "123456");
        d.page(1);
        d.openTile("校园网站");
        WebView wv = (WebView) d.view(R.id.webView);
        Uri[][] picked = new Uri[1][];
        // Calls the page's chrome client as a file input would; true means it took over the
        // callback and started a chooser.
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, v -> picked[0] = v, null));
        Intent chooser = d.nextIntent(1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Feeding the chooser a result with a content Uri must reach the callback as its first
        // element.
        shadowOf(d.current()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        assertEquals("content://media/external/images/1", picked[0][0].toString());
    }

    @Test
    public void turningAutoUpdateOnChecksForANewVersionWhileTheScreenGoesOn() {
        d.launch();
        d.nextScreen();
        d.type(R.id.edphone, "lihua");
        d.click(R.id.tvgetclass);
        d.waitFor(Login.class);
        // the check that the screen starts with has ended (it marks the version as seen last)
        for (int i = 0; i < 100 && AppDriver.app().getSharedPreferences("GetImprint", Context.MODE_PRIVATE).getAll().isEmpty(); i++) d.settle(100);
        Semaphore go = new Semaphore(0);
        AtomicInteger answered = new AtomicInteger();
        Store.Route real = ReflectionHelpers.<Map<String, Store.Route>>getField(d.server.store, "routes").get("/abcserver/apk/");
        // the update server answers when the test lets it, as on a slow network (at most 5 s on)
        d.server.store.route("/abcserver/apk/", (path, query, body) -> {
            go.tryAcquire(5, TimeUnit.SECONDS);
            answered.incrementAndGet();
            return real.serve(path, query, body);
        });
        try {
            // Two taps must leave the box checked while no answer has come yet; releasing two
            // permits must then let exactly two requests through.
            d.click(R.id.updateCB);
            d.click(R.id.updateCB);
            assertTrue(((CheckBox) d.view(R.id.updateCB)).isChecked());
            assertEquals(0, answered.get());
            go.release(2);
            for (int i = 0; i < 50 && answered.get() < 2; i++) d.settle(100);
            assertEquals(2, answered.get());
        } finally {
            d.server.store.route("/abcserver/apk/", real);
        }
    }

    @Test
    public void aClassTeachersTileLooksItsClassUpWhileTheScreenGoesOn() {
        d.login("wanglei", "123456");
        Semaphore go = new Semaphore(0);
        // The class-teacher lookup is held back the same way, to show the tile's tap does not wait
        // for it.
        Store.Command real = ReflectionHelpers.<Map<String, Store.Command>>getField(d.server.store, "commands").get("check_class_teacher");
        // the lookup's answer comes when the test lets it go, as on a slow network (at most 5 s on)
        d.server.store.command("check_class_teacher", (req, st) -> {
            go.tryAcquire(5, TimeUnit.SECONDS);
            return real.run(req, st);
        });
        try {
            d.page(3);
            ((View) d.findText("学籍管理").getParent()).findViewById(R.id.imageView1).performClick();
            // Nothing may start while the lookup is held.
            assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
            go.release();
            // Once released, the next screen must receive the looked-up class id as class_id.
            assertEquals("101", d.nextIntent(10000).getStringExtra("class_id"));
        } finally {
            d.server.store.command("check_class_teacher", real);
        }
    }

    @Test
    public void theMainScreensPagesLetGoOfTheModeBroadcastWhenItGoes() {
        d.login("wanglei", "123456");
        d.back();
        // After backing out of the main screen, no receiver for the content-type action may
        // remain.
        assertFalse(shadowOf(AppDriver.app()).hasReceiverForIntent(new Intent("com.abc.android.ACTIVITY_CONTENT_TYPE")));
    }

    @Test
    public void aModuleNeedingARightTheUserLacksSaysSo() {
        // This account lacks the right that the teacher management module needs, so tapping it
        // must say so.
        d.login("zhaomin", "123456");
        d.page(1);
        d.click("教师管理");
        d.waitForText("没有权限", 5000);
    }

    @Test
    public void longPressAddsATileToMyAppsAndListModeShowsTheSame() {
        d.login("wanglei", "123456");
        d.page(1);
        // A long press offers a tip whose tap adds the tile to page 0; type_layout then switches
        // to list mode, where the notices show as one combined entry.
        d.longClick("会议管理");
        d.click(R.id.tip_text);
        d.page(0);
        assertTrue(d.screen(), d.screen().contains("会议管理"));
        d.click(R.id.type_layout);
        d.page(1);
        assertTrue(d.screen(), d.screen().contains("校园公告&通知公告"));
    }

    /** This phone as one whose Wi-Fi MAC is mac (null: the phone as it came). */
    private static void phone(String mac) {
        // A new WifiInfo replaces the connection info; with a null mac it keeps the shadow's
        // default MAC, which is the phone as it came.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (mac != null) shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) AppDriver.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** From the start, the account's login on the Login screen (its answer is left to the caller). */
    private void tryLogin(String account) {
        d.launch();
        d.nextScreen();
        // Depending on earlier logins the start shows the ad page or account entry first, so each
        // is passed only if it is shown.
        if (d.at().equals("SevenActivity")) d.click("跳过");
        if (d.at().equals("Zhanghaoshuru")) {
            d.type(R.id.edphone, account);
            d.click(R.id.tvgetclass);
        }
        d.waitFor(Login.class);
        d.type(R.id.login_edit_account, account);
        d.type(R.id.login_edit_pwd, "123456");
        d.click(R.id.login_btn_login);
    }

    @Test
    public void aBoundPhoneIsTheOnlyOneUntilUnbound() {
        d.login("liuqiang", "123456");
        d.click(R.id.id_iv_left);
        d.waitFor(Setting.class);
        d.click("绑定本机");
        d.click("确认");
        d.click(R.id.genghuan);
        // Once bound, a login from a different MAC is refused as an unauthorized phone, while the
        // default MAC still gets through.
        phone("aa:bb:cc:dd:ee:01");
        tryLogin("liuqiang");
        d.waitForText("非授权手机", 10000);
        phone(null);
        tryLogin("liuqiang");
        d.waitFor(MainActivity.class);
        d.click(R.id.id_iv_left);
        d.waitFor(Setting.class);
        d.click("解除绑定");
        d.click("确认");
        d.click(R.id.genghuan);
        // After unbinding, the other MAC may log in again.
        phone("aa:bb:cc:dd:ee:01");
        tryLogin("liuqiang");
        d.waitFor(MainActivity.class);
    }

    @Test
    public void theWaitingAccountsPhoneAuthenticatesThenLogsIn() {
        tryLogin("sunli");
        // An account awaiting authentication has its phone authenticated on the first login, and
        // the default MAC is stored on its user row without colons.
        d.waitForText("账户自动认证成功", 10000);
        assertEquals("020000000000", d.server.store.first("users", "user_name", "sunli").get("mac_address"));
        d.click(R.id.login_btn_login);
        d.waitFor(MainActivity.class);
    }

    @Test
    public void anotherPhoneFailsTheWaitingAccountsCheck() {
        phone("aa:bb:cc:dd:ee:02");
        tryLogin("sunli");
        d.waitForText("认证不成功", 10000);
        // A different MAC fails the check and stores no MAC for the account.
        assertNull(d.server.store.first("users", "user_name", "sunli").get("mac_address"));
    }
}
