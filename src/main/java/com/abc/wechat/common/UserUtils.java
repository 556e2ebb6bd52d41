/*
 * Reads the logged-in user stored as a JSON string under UserInfo and exposes its fields. Each
 * getter falls back to an empty string when nothing is stored, and getLogout clears that record.
 */
package com.abc.wechat.common;

import android.content.Context;
import android.text.TextUtils;

import com.abc.wechat.App;
import com.abc.wechat.bean.User;
import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;

public class UserUtils {

    /**
     * Returns null when UserInfo is missing or empty; otherwise fastjson builds a User from the
     * stored text.
     */
    public static User getUserModel(Context context) {
        User user = null;
        String jsondata = Utils.getValue(context, "UserInfo");
        if (!TextUtils.isEmpty(jsondata)) {
            user = JSON.parseObject(jsondata, User.class);
        }
        return user;
    }

    public static String getUserID(Context context) {
        User user = getUserModel(context);
        if (user != null)
            return user.getId();
        else
            return "";
    }


    /**
     * The user name returned here comes from the signature field, the same field GroupGridAdapter
     * shows as a member's nickname.
     */
    public static String getUserName(Context context) {
        User user = getUserModel(context);
        if (user != null)
            return user.getSignature();
        else
            return "";
    }

    public static String getUserPwd(Context context) {
        User user = getUserModel(context);
        if (user != null)
            return user.getPassword();
        else
            return "";
    }

    /**
     * Removing UserInfo makes later getUserModel calls return null, so the getters then return
     * empty strings.
     */
    public static void getLogout(Context context) {
        //退出登录,清除登录信息并退出程序
        EMChatManager.getInstance().logout();
        Utils.RemoveValue(context, "LoginState");
        Utils.RemoveValue(context, "UserInfo");
        App.getInstance2().exit();
    }
}
