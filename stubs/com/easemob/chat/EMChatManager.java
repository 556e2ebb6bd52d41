/*
 * Stand-in for the Easemob chat SDK (not the real one): a plain chat service with no server.
 * Only the members the app calls. The signed-in chat user is the one given to login.
 */
package com.easemob.chat;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private String currentUser = "";

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String user) {
        currentUser = user == null ? "" : user;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void logout() {
        currentUser = "";
    }
}
