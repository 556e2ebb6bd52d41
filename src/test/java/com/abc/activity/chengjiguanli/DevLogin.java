package com.abc.activity.chengjiguanli;

import com.abc.oa.MobileOAApp;
import com.abc.testing.AppDriver;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.model.json.bean.CommonBean;

import org.json.JSONObject;

/** Development only: signs in as Login does, while the start screens wait on other parts. */
class DevLogin {
    static MobileOAApp signIn(String account) throws Exception {
        MobileOAApp a = (MobileOAApp) AppDriver.app();
        a.setApiUrl(CMDConstant.SERVER + "/school/1/api_abc/api-s1.php");
        a.setSchool_id("1");
        a.setStuPicsUrl(CMDConstant.SERVER + "/pics/photos/");
        JSONObject cond = new JSONObject();
        cond.put("USERNAME", account);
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
        CommonBean.getUserAccountId(a);
        a.initclassId();
        return a;
    }
}
