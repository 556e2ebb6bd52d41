package com.abc.wechat.chat;

import android.app.Activity;

/**
 * 聊天模块界面的基类
 */
public class BaseActivity extends Activity {
}
