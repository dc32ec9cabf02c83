// Stand-in for the Tencent AV SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent.av.sdk;

public class AVRoomMulti {

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason);

        void onEndpointsUpdateInfo(int eventId, String[] updateList);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifierList);

        void onCameraSettingNotify(int width, int height, int bitrate);

        void onRoomEvent(int event, int extraCode, Object extraData);
    }

    public static class EnterParam {
        public final int relationId;
        public final long authBits;
        public final String avControlRole;
        public final boolean autoCreateRoom;
        public final boolean enableMic;
        public final boolean enableSpeaker;
        public final boolean degreeFixed;
        public final int audioCategory;
        public final int videoRecvMode;

        EnterParam(Builder b) {
            relationId = b.relationId;
            authBits = b.authBits;
            avControlRole = b.avControlRole;
            autoCreateRoom = b.autoCreateRoom;
            enableMic = b.enableMic;
            enableSpeaker = b.enableSpeaker;
            degreeFixed = b.degreeFixed;
            audioCategory = b.audioCategory;
            videoRecvMode = b.videoRecvMode;
        }

        public static class Builder {
            private final int relationId;
            private long authBits;
            private String avControlRole;
            private boolean autoCreateRoom;
            private boolean enableMic;
            private boolean enableSpeaker;
            private boolean degreeFixed;
            private int audioCategory;
            private int videoRecvMode;

            public Builder(int relationId) {
                this.relationId = relationId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                this.authBits = authBits;
                return this;
            }

            public Builder avControlRole(String avControlRole) {
                this.avControlRole = avControlRole;
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreateRoom) {
                this.autoCreateRoom = autoCreateRoom;
                return this;
            }

            public Builder isEnableMic(boolean enableMic) {
                this.enableMic = enableMic;
                return this;
            }

            public Builder isEnableSpeaker(boolean enableSpeaker) {
                this.enableSpeaker = enableSpeaker;
                return this;
            }

            public Builder audioCategory(int audioCategory) {
                this.audioCategory = audioCategory;
                return this;
            }

            public Builder videoRecvMode(int videoRecvMode) {
                this.videoRecvMode = videoRecvMode;
                return this;
            }

            public Builder isDegreeFixed(boolean degreeFixed) {
                this.degreeFixed = degreeFixed;
                return this;
            }

            public EnterParam build() {
                return new EnterParam(this);
            }
        }
    }

    private final AVContext context;
    private final EventListener listener;
    private final EnterParam enterParam;

    AVRoomMulti(AVContext context, EventListener listener, EnterParam enterParam) {
        this.context = context;
        this.listener = listener;
        this.enterParam = enterParam;
    }

    public EnterParam getEnterParam() {
        return enterParam;
    }

    EventListener getListener() {
        return listener;
    }

    // Other members: someone joined, left or changed their streams.
    public void endpointsUpdate(final int eventId, final String[] ids) {
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                listener.onEndpointsUpdateInfo(eventId, ids);
            }
        });
    }

    // Network side: the room connection is lost.
    public void disconnect(final int reason) {
        context.dropRoom(this);
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                listener.onRoomDisconnect(reason);
            }
        });
    }
}
