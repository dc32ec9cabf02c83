/*
 * Process-wide static holder for the logged-in user and the live room that user is in.
 */
package com.belnorex.peiyu;

import com.belnorex.peiyu.model.UserModel;

/**
 * 当前登录用户
 */
public class UserSession {
    /** 用户所在的直播间id，不在直播间时为null */
    public static Integer currentRoom;

    /**
     * Null until setCurrentUser runs; the request classes read its id and sex through
     * getCurrentUser.
     */
    private static UserModel currentUser;

    public static UserModel getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserModel user) {
        currentUser = user;
    }
}
