/*
 * Application subclass that stores itself in a static field for global access. On startup it
 * registers foreground tracking, initialises the IM session and starts loading the message-page
 * adverts. Two helpers pass IM teardown on to the session manager.
 */
package com.belnorex.peiyu;

import android.app.Application;

import com.belnorex.peiyu.im.ForegroundTracker;
import com.belnorex.peiyu.im.ImSessionManager;
import com.belnorex.peiyu.util.AdvertUtil;

public class MCApplication extends Application {
    private static MCApplication instance;

    public static MCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before the calls below, because code reached from them needs
        // getInstance; for example, HttpUtil.get, reached through loadMessageAD, reads a string
        // resource through it.
        instance = this;
        ForegroundTracker.register(this);
        ImSessionManager.getInstance().init();
        AdvertUtil.getInstance().loadMessageAD();
    }

    /**
     * IM连接断开时离开直播间
     */
    public void handleImDisconnect() {
        ImSessionManager.getInstance().quitRoom();
    }

    /**
     * 重置IM状态，停止AV上下文
     */
    public void resetImState() {
        ImSessionManager.getInstance().exitAvRoom();
    }
}
