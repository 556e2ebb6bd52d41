package com.abc.wechat;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.testing.AppDriver;

/** The teacher 王磊 (head teacher of 高一(1)班, teaching 高一(2)班 too) signed in down to the main screen. */
class DevLogin {
    static AppDriver signedIn() throws Exception {
        OnlyAllBean.instance = null;
        AppDriver d = new AppDriver();
        d.login("wanglei", "123456");
        return d;
    }

    /** Signed in, then the main screen's tile of the module tapped. */
    static AppDriver tile(String module) throws Exception {
        AppDriver d = signedIn();
        d.openTile(module);
        return d;
    }
}
