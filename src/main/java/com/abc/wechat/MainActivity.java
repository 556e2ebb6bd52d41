package com.abc.wechat;

/**
 * 群模块的主界面（退出群后回到这里）
 */
public class MainActivity extends MainActivityQun {
}
