/*
 * Process-wide holder for the AV SDK context and the current multi-user room. register must run
 * first, because getInstance returns null until then. After that, setupContext creates the context
 * and fills in its start parameters, and startContext starts it and logs the result code.
 * stopContext stops the context and clears both it and the room, so setupContext must run again
 * before the next start.
 */
package com.belnorex.peiyu.im.av;

import android.app.Application;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.belnorex.peiyu.util.LogUtil;

/**
 * AV SDK上下文和当前房间
 */
public class AvRoomManager {
    private static AvRoomManager instance;

    private final Application app;
    private AVContext avContext;
    private AVContext.StartParam startParam;
    private AVRoomMulti room;

    private AvRoomManager(Application app) {
        this.app = app;
    }

    /**
     * Each call replaces the previous instance along with any context it held.
     */
    public static void register(Application app) {
        instance = new AvRoomManager(app);
    }

    /**
     * register之前为null
     */
    public static AvRoomManager getInstance() {
        return instance;
    }

    public void setupContext(int sdkAppId, String accountType, String identifier, String userSig) {
        // Creates a new context but does not start it; startContext uses the parameters stored
        // below.
        avContext = AVContext.createInstance(app);
        startParam = new AVContext.StartParam();
        startParam.sdkAppId = sdkAppId;
        startParam.accountType = accountType;
        // The third-party app id is sdkAppId written as a decimal string; for example, 1400 gives
        // "1400".
        startParam.appIdAt3rd = "" + sdkAppId;
        startParam.identifier = identifier;
        startParam.userSig = userSig;
    }

    public void startContext() {
        // The call is asynchronous and its result reaches only the log, so callers get no signal
        // when the start finishes.
        avContext.start(startParam, new AVCallback() {
            @Override
            public void onComplete(int result, String errMsg) {
                LogUtil.d("AVContext start: " + result + " " + errMsg);
            }
        });
    }

    public void stopContext() {
        // The guard makes a call with no context, or a second call in a row, do nothing.
        if (avContext != null) {
            avContext.stop();
            avContext = null;
            room = null;
        }
    }

    public AVContext getAvContext() {
        return avContext;
    }

    public void setRoom(AVRoomMulti room) {
        this.room = room;
    }
}
