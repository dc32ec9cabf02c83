/*
 * Enum that ties each system account to its fixed numeric user id, read through getUserId.
 */
package com.belnorex.peiyu.enums;

/**
 * 系统账号
 */
public enum SystemUid {
    /** 发送动态通知的系统账号 */
    DYNAMIC(10000);

    private final long userId;

    SystemUid(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
