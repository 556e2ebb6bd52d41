package com.abc.edu;

import com.abc.oa.MobileOAApp;
import com.abc.testing.AppDriver;
import com.abc.xxzh.global.CMDConstant;

import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Signs in as Login does, while the start screens wait on other parts; and names the screens that a
 * test needs, so that it waits (is skipped) while one of them is still out of the build.
 */
class DevLogin {
    /** Skips the test while one of these classes is not built (it waits on another part's screens). */
    static void needs(String... classes) {
        for (String c : classes) {
            try {
                Class.forName(c);
            } catch (ClassNotFoundException e) {
                assumeTrue(c + " waits on other parts", false);
            }
        }
    }

    /** An intent for the app's screen of this class name. */
    static Intent screen(String cls) {
        return new Intent().setClassName(AppDriver.app(), cls);
    }

    /** Follows started screens until one of this simple name is on top. */
    static Activity waitAt(AppDriver d, String simpleName) {
        long end = System.currentTimeMillis() + 20000;
        while (!d.at().equals(simpleName)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("expected " + simpleName + ", at " + d.screen());
            Intent i = d.nextIntent(1000);
            if (i != null) d.start(i);
        }
        return d.current();
    }

    static void signIn() throws Exception {
        MobileOAApp a = (MobileOAApp) AppDriver.app();
        String s = CMDConstant.SERVER;
        a.setApiUrl(s + "/school/1/api_abc/api-s1.php");
        a.setSchool_id("1");
        a.setPicsUrl(s + "/pics/photos/");
        a.setPicsQryUrl(s + "/pics/query.php");
        a.setFavourUrl(s + "/pics/favour.php");
        a.setPicKaoDscUrl(s + "/pics/kaoqin/");
        a.setPicHead(s + "/pics/head");
        JSONObject cond = new JSONObject();
        cond.put("USERNAME", "wanglei");
        cond.put("PASSWORD", "123456");
        JSONObject o = new JSONObject(a.getJsonUtil().setRequest("mobile_login").cond(cond).requestApi());
        a.setUserName(o.getString("userName"));
        a.setUserId(o.getString("userId"));
        a.setUserPwd(o.getString("pwd"));
        a.setRealName(o.getString("name"));
        a.setSchoolYear(o.getString("cur_school_year"));
        a.setSchoolTerm(o.getInt("cur_school_term"));
        a.setSessionId(o.getString("sid"));
        a.setSessionKey(o.getString("key"));
        a.setSchool_name(o.getString("school_name"));
        a.get_teacher_id();
        a.initclassId();
    }
}
