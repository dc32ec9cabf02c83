// Stand-in for the Tencent AV SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMManager;

public class AVContext {

    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
        public String userSig;
    }

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private boolean started;
    private AVRoomMulti room;

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public int start(StartParam param, final AVCallback cb) {
        String reason = null;
        if (param == null || param.sdkAppId <= 0) {
            reason = "invalid sdkAppId";
        } else if (isEmpty(param.identifier)) {
            reason = "invalid identifier";
        } else if (isEmpty(param.userSig)) {
            reason = "invalid userSig";
        } else if (!param.identifier.equals(TIMManager.getInstance().getLoginUser())) {
            reason = "IM not logged in as " + param.identifier;
        }
        if (reason != null) {
            final String desc = reason;
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onComplete(1004, desc);
                }
            });
            return 0;
        }
        started = true;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onComplete(0, "");
            }
        });
        return 0;
    }

    public boolean isStarted() {
        return started;
    }

    public int stop() {
        started = false;
        room = null;
        return 0;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        final int result;
        if (!started) {
            result = 1101;
        } else if (room != null) {
            result = 10999;
        } else {
            room = new AVRoomMulti(this, listener, param);
            result = 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoomComplete(result);
            }
        });
        return 0;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public int exitRoom() {
        if (room == null) {
            return 1;
        }
        final AVRoomMulti.EventListener listener = room.getListener();
        room = null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoomComplete();
            }
        });
        return 0;
    }

    void dropRoom(AVRoomMulti r) {
        if (room == r) {
            room = null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
