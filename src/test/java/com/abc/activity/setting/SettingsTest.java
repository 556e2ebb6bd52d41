/*
 * Signs in and opens settings through the main screen's left button, then visits its pages: info,
 * QR code, about, cache clearing, password, account change, log out, account and agreement. The
 * update tests edit the server's ver.json row before launching. They then enter an account on the
 * start screen and wait on the login screen for the version check's popup. One driver is made per
 * test in up, so every test starts fresh.
 */
package com.abc.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.abc.activity.appstart.Login;
import com.abc.activity.appstart.MainActivity;
import com.abc.activity.xiaonei.TongzhiDetail;
import com.abc.activity.xiaonei.TongzhiDetaila;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.oa.R;
import com.abc.testing.AppDriver;
import com.abc.wrapper.DownloadService;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings from the main screen's settings button, and the update check (issue: build and start, jobs 4–5). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private AppDriver d;

    @Before
    public void up() throws Exception {
        d = new AppDriver();
    }

    /**
     * Signs in, taps id_iv_left and waits for Setting; every settings test begins here.
     */
    private void settings() {
        d.login("wanglei", "123456");
        d.click(R.id.id_iv_left);
        d.waitFor(Setting.class);
    }

    /** Has the server's ver.json offer this version. */
    private void offerVersion(String code, String name) {
        // Only rows whose file is ver.json are changed; other app_versions rows keep their values.
        for (JSONObject v : d.server.store.rows("app_versions")) {
            if ("ver.json".equals(v.getString("file"))) {
                v.put("verCode", code);
                v.put("verName", name);
            }
        }
    }

    /** Starts the app, enters lihua's account and waits on the login screen for the update check. */
    private void launchAsLiHua() {
        // The app is started from its launch entry instead of a named screen, so the update check
        // runs as on a real start.
        d.launch();
        d.nextScreen();
        d.type(R.id.edphone, "lihua");
        d.click(R.id.tvgetclass);
        d.waitFor(Login.class);
        // A 3000 settle gives the version check time to answer and show its popup.
        d.settle(3000);
    }

    @Test
    public void infoQrCodeAboutAndClearing() {
        settings();
        d.click(R.id.myinfo);
        assertTrue(d.screen(), d.waitFor(MyInfo.class) != null && d.screen().contains("王磊"));
        d.back();
        d.click(R.id.myinfo1);
        d.waitFor(MyQR_Code.class);
        d.back();
        d.click(R.id.about);
        d.waitFor(About.class);
        d.back();
        d.click(R.id.clear_pic);
        d.click("确认");
        assertEquals("缓存图片成功!", AppDriver.toast());
        d.click(R.id.clean);
        d.click("确认");
        assertEquals("缓存清空成功!", AppDriver.toast());
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() {
        settings();
        d.click(R.id.alter);
        d.waitFor(UpdatePwd.class);
        d.type(R.id.old_psw, "wrong");
        d.type(R.id.new_psw, "654321");
        d.type(R.id.new_psw_confirm, "654321");
        d.click(R.id.updatePwd);
        d.waitForText("原密码错误", 5000);
        d.type(R.id.old_psw, "123456");
        // The wrong old password is kept in the new fields; only the old one is retyped, so the
        // second try must succeed with the same new password.
        d.click(R.id.updatePwd);
        d.settle(1000);
        // The stored password must now be 654321, so the change reached the server.
        JSONObject user = d.server.store.first("users", "user_name", "wanglei");
        assertEquals("654321", user.getString("password"));
    }

    @Test
    public void changeAccountGoesBackToLogin() {
        settings();
        d.click(R.id.genghuan);
        d.waitFor(Login.class);
    }

    @Test
    public void afterChangingAccountTheRepliesGoOutUnderTheNewOne() {
        settings();
        d.click(R.id.genghuan);
        d.waitFor(Login.class);
        d.type(R.id.login_edit_account, "zhaomin");
        d.type(R.id.login_edit_pwd, "123456");
        d.click(R.id.login_btn_login);
        d.waitFor(MainActivity.class);
        d.startAction("com.abc.activity.xiaonei.XiaoneiMain");
        d.click("期末工作安排");
        d.waitFor(TongzhiDetail.class);
        d.click("回复");
        d.waitFor(TongzhiDetaila.class);
        d.type(R.id.edtext, "本周五提交");
        d.click("发送");
        // The reply row is found by message_id 1 and teacher_id 1003, the account signed in after
        // the change, so a reply filed under the earlier account fails.
        JSONObject receipt = d.server.store.find("fsi_recipients", r -> "1".equals(r.get("message_id")) && "1003".equals(r.get("teacher_id"))).get(0);
        assertEquals("本周五提交", receipt.get("reply"));
    }

    @Test
    public void logOutGoesBackToLogin() {
        settings();
        d.click(R.id.tuichu);
        d.waitFor(Exit.class);
        d.click(R.id.exitBtn0);
        d.waitFor(Login.class);
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsIt() {
        offerVersion("190", "1.9.0");
        ComponentName service = new ComponentName(AppDriver.app(), DownloadService.class);
        // bindService on DownloadService is answered with the binder from a service Robolectric
        // builds, so the download can start inside the test.
        shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(DownloadService.class).create().get().onBind(new Intent()));
        launchAsLiHua();
        d.click(R.id.pop_comfirm);
        // Confirming the update must end in an ACTION_VIEW intent within 10 s, the step that hands
        // the downloaded file on.
        Intent install = d.nextIntent(10000);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    @Test
    public void aVersionNewerInTwoPlacesIsOfferedOnce() {
        offerVersion("294", "2.9.4");
        launchAsLiHua();
        // After one cancel, no 发现新版本 text may remain, so a second popup for the same version fails
        // the check.
        d.click(R.id.pop_cancle);
        assertTrue(d.screen(), !d.screen().contains("发现新版本"));
    }

    @Test
    public void theAccountRowShowsTheAccountAndTheAgreementRowTheAgreement() {
        settings();
        d.click("我的账号");
        // The account row's dialog shows the account number; Ok closes it before the agreement row
        // is tapped.
        d.waitForText("您的账号：13800000001", 5000);
        d.click("Ok");
        d.click("用户协议");
        d.waitFor(WebviewActivity.class);
        assertTrue(d.screen(), d.screen().contains("用户协议"));
    }
}
