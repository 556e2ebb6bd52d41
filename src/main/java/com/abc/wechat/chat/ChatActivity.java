package com.abc.wechat.chat;

/**
 * 与一位群成员的单聊（NAME、User_ID、UserInfo_ID、toaccountid）
 */
public class ChatActivity extends ChatActivitya {
}
