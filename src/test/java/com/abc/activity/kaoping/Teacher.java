package com.abc.activity.kaoping;

import com.abc.oa.MobileOAApp;
import com.abc.testing.AppDriver;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Signs a teacher in the way the login screen leaves the app (the school's addresses, the session, the user, the term),
 * through the app's own JsonUtil, so a module's screens can be started as their tiles start them.
 */
public class Teacher {
    public static MobileOAApp as(String account) throws Exception {
        MobileOAApp app = (MobileOAApp) AppDriver.app();
        JsonUtil ju = app.getJsonUtil();
        ju.resolveJson(ju.setRequest("get_api_url").cond(new JSONObject().put("school_id", "1")).requestJsonCenter(CMDConstant.SERVER + "/api_abc/api-center.php"));
        ju.moveToNext();
        app.setApiUrl(ju.getStringColumn("apiUrl"));
        app.setDaiBanGongWenUrl(ju.getStringColumn("daiBanGongWenUrl"));
        app.setFamschinterUrl(ju.getStringColumn("famschinterUrl"));
        JSONObject o = new JSONObject(ju.setRequest("mobile_login")
                .cond(new JSONObject().put("USERNAME", account).put("PASSWORD", "123456")).requestApi());
        app.setSessionId(o.getString("sid"));
        app.setSessionKey(o.getString("key"));
        app.setUserName(account);
        app.setUserPwd("123456");
        app.setEncryptPwd(o.getString("encryptPwd"));
        app.setUserId(o.getString("userId"));
        app.setRealName(o.getString("name"));
        app.setUserPhone(o.getString("mobile_number"));
        app.setSchool_id("1");
        app.setStuPicsUrl(CMDConstant.SERVER + "/pics/photos/");
        app.setSchool_name(o.getString("school_name"));
        app.setSchoolYear(o.getString("cur_school_year"));
        app.setSchoolTerm(o.getInt("cur_school_term"));
        ju.resolveJson(ju.head("get_user_account_id").cond(new JSONObject().put("tsid", account)).requestApi());
        ju.moveToNext();
        app.setAccount_id(ju.getStringColumn("account_id"));
        app.get_teacher_id();
        return app;
    }
}
