/*
 * Sets up the IM SDK, logs the user in, and drives an audio/video room session on top of it,
 * reporting each room outcome as an app-wide broadcast Intent. The calls must come in order: init
 * first, then login, whose success starts the AV context through startAvSdk. joinLiveRoom stores
 * the room and owner ids and asks the AV context to enter the room. roomListener turns the SDK's
 * room callbacks into broadcasts and keeps the static roomEntered flag in step. quitRoom uses that
 * flag to decide whether to ask the SDK to exit or to report the exit itself. Connection loss is
 * passed on to the application.
 */
package com.belnorex.peiyu.im;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.belnorex.peiyu.MCApplication;
import com.belnorex.peiyu.R;
import com.belnorex.peiyu.UserSession;
import com.belnorex.peiyu.im.av.AvRoomManager;
import com.belnorex.peiyu.im.event.ConversationSetup;
import com.belnorex.peiyu.im.event.MessageSetup;
import com.belnorex.peiyu.im.event.ProfileSetup;
import com.belnorex.peiyu.util.LogUtil;
import com.belnorex.peiyu.util.SystemUtil;

import java.util.ArrayList;

/**
 * TIM登录管理
 */
public class ImSessionManager {

    /**
     * Set true only after a successful enter. It is cleared on disconnect, on exit completion and
     * on the re-enter path, and quitRoom branches on it.
     */
    private static boolean roomEntered = false;


    // 已经开启了视频摄像头的用户id
    private ArrayList<String> cameraIds = new ArrayList<String>();
    int sdkAppId;
    int accountType;
    private static ImSessionManager instance = null;

    public static ImSessionManager getInstance() {
        if (instance == null) {
            instance = new ImSessionManager();
        }
        return instance;
    }

    /**
     * AvRoomManager is registered and the IM SDK initialised before any listener is attached, and
     * initConnection runs last.
     */
    public void init() {
        AvRoomManager.register(MCApplication.getInstance());
        TIMManager.getInstance().init(MCApplication.getInstance());//初始化
        TIMManager.getInstance().disableAutoReport(); //关闭自动上报
        // The offline-push listener is installed only in the main process, so other processes of
        // the app never post these notifications.
        if (MsfSdkUtils.isMainProcess(MCApplication.getInstance())) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Only groups set to receive-and-notify produce a system notification. Pushes
                    // with any other option are dropped without a trace.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //接收到离线推送通知时弹出通知栏消息
                        notification.doNotify(MCApplication.getInstance(), R.drawable.logo);
                    }
                }
            });
        }
        initConnection();
    }

    private void initConnection() {
        //初始化各种监听器
        ProfileSetup.init();
        ConversationSetup.init();
        MessageSetup.init();
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtil.d("connected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                LogUtil.d("disconnected");
                // The application is told about the disconnect first, and its IM state is reset
                // afterwards.
                MCApplication.getInstance().handleImDisconnect();
                MCApplication.getInstance().resetImState();
            }

            @Override
            public void onWifiNeedAuth(String name) {

            }
        });
    }


    /**
     * TIM登录
     */
    public void login(final String identifier, final String userSig) {
        // Both values come from manifest meta-data and are kept in fields for startAvSdk, so
        // login must run before it.
        sdkAppId = SystemUtil.getMetaDataInteger("TC_SDKAPPID");
        accountType = SystemUtil.getMetaDataInteger("TC_ACCOUNT_TYPE");
        TIMUser user = new TIMUser();
        // The user object takes the account type and app id as strings, while login itself takes
        // the int sdkAppId.
        user.setAccountType("" + accountType);
        user.setAppIdAt3rd("" + sdkAppId);
        user.setIdentifier(identifier);
        TIMManager.getInstance().disableRecentContact();//不使用IM的最近联系人功能

        TIMManager.getInstance().enableGroupInfoStorage(true); //启用群信息缓存
        //登录
        TIMManager.getInstance().login(sdkAppId, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d("登录失败：" + i + " msg " + s);
                Toast.makeText(MCApplication.getInstance(), "登录失败：" + i + " msg " + s, Toast.LENGTH_SHORT).show();
                // Failure is only logged, shown as a toast and broadcast. Nothing is retried here,
                // and the AV SDK is not started.
                MCApplication.getInstance().sendBroadcast(new Intent("com.belnorex.peiyu.LOGIN_FAIL"));
            }

            @Override
            public void onSuccess() {
                LogUtil.d("IM登录成功,开始启动AVSDK");
                // The returned helper is discarded. Since its instance is created eagerly, this
                // call only ensures that class is loaded.
                NotificationHelper.getInstance();
                // The AV context is started only after IM login succeeds, with the same identifier
                // and signature.
                ImSessionManager.this.startAvSdk(identifier, userSig);

            }
        });
    }


    /**
     * TIM登出
     */
    public void logout(TIMCallBack callBack) {
        //登出
        TIMManager.getInstance().logout(callBack);
    }

    /**
     * 自定义消息类型，失败时返回null
     */
    public TIMMessage buildCustomMessage(String data) {
        // The same bytes of data serve as both the offline-push extension and the custom element
        // payload. A null data throws NullPointerException at getBytes, and callers must check for
        // a null return when addElement reports a non-zero code.
        TIMMessage msg = new TIMMessage();

        //离线推送
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr("您收到一条新消息");
        settings.setExt(data.getBytes());
        msg.setOfflinePushSettings(settings);

        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        if (msg.addElement(elem) != 0) {
            LogUtil.d("addElement failed");
            return null;
        }
        return msg;
    }

    /**
     * 发送TIM消息
     */
    public void sendMessage(TIMConversation conversation, TIMMessage message) {

        // The result is only logged, so the caller gets no signal whether sending worked.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.d("send message failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess(TIMMessage tiMessage) {
                LogUtil.d("SendMsg ok");
            }
        });
    }


    //创建sdk实例
    public void startAvSdk(String identifier, String userSig) {
        // setupContext must come before startContext.
        AvRoomManager.getInstance().setupContext(sdkAppId, accountType + "", identifier, userSig);
        AvRoomManager.getInstance().startContext();
    }

    public void exitAvRoom() {
        // This stops the whole AV context, not just the room. The re-enter path in roomListener
        // calls it before asking receivers to join again.
        AvRoomManager.getInstance().stopContext();
    }


    /**
     * 进入直播间，进入房间
     *
     * @param isAnchor 是否开启麦克风
     * @param id       房间id
     * @param userId   房主的用户id
     */
    public void joinLiveRoom(boolean isAnchor, int id, long userId) {
        // Both ids are kept so that the re-enter broadcast can hand them back to receivers for a
        // fresh joinLiveRoom call.
        groupId = id;
        this.userId = userId;
        enterAvRoom(isAnchor, id, userId);
    }

    private int groupId;
    private long userId;
    /**
     * Passed to enterRoom for the SDK's callbacks, and also called directly by enterAvRoom when
     * the enter request fails at once.
     */
    private AVRoomMulti.EventListener roomListener = new AVRoomMulti.EventListener() {
        @Override
        public void onRoomDisconnect(int reason) {
            roomEntered = false;
            stopTraeService();
            broadcast(new Intent("com.belnorex.peiyu.ROOM_DISCONNECT"));
        }

        /**
         * 房间进入回调
         *
         * @param result 0为成功
         */
        @Override
        public void onEnterRoomComplete(int result) {
            if (result == 0) {
                // The room object is read from the context only after a successful enter and
                // stored in AvRoomManager.
                AvRoomManager.getInstance().setRoom(AvRoomManager.getInstance().getAvContext().getRoom());
                roomEntered = true;
                // The audio service runs only while a room is entered. The disconnect and exit
                // callbacks, and the not-entered branch of quitRoom, stop it again.
                startTraeService();
                broadcast(new Intent("com.belnorex.peiyu.ENTER_ROOM_SUCCES"));
            } else if (result == 10999) {
                roomEntered = false;
                // On this result the context is stopped and receivers get the stored groupId and
                // userId, so they can call joinLiveRoom again.
                getInstance().exitAvRoom();
                broadcast(new Intent("com.belnorex.peiyu.REENTER_ROOM").putExtra("groupId", groupId).putExtra("userId", userId));
            } else {
                // This path also covers the -1 set by enterAvRoom when there is no context. With
                // roomEntered false, quitRoom broadcasts the quit-success action first, so
                // receivers see it before the failure broadcast.
                quitRoom();//退出房间
                String msg = "网络异常,请重试--3--enterAVRoom:FAILED --- result " + result;
                broadcast(new Intent("com.belnorex.peiyu.ENTER_ROOM_FAIL").putExtra("error", msg));
                LogUtil.e(msg);
            }

        }


        /**
         * 房间退出回调
         */
        @Override
        public void onExitRoomComplete() {
            roomEntered = false;
            stopTraeService();
            broadcast(new Intent("com.belnorex.peiyu.QUITE_ROOM_SUCCES"));
        }

        @Override
        public void onEndpointsUpdateInfo(int eventId, String[] updateList) {
            LogUtil.d("onEndpointsUpdateInfo. eventid = " + eventId);
            int i;
            int size = 0;
            switch (eventId) {
                case 3: // 摄像头打开
                    // The list is replaced rather than extended, so the broadcast carries only the
                    // ids in this event.
                    cameraIds.clear();
                    for (i = 0, size = updateList.length; i < size; i++) {
                        String id = updateList[i];
                        cameraIds.add(id);
                        LogUtil.d("camera id " + id);
                    }
                    Intent intent = new Intent("com.belnorex.peiyu.ACTION_CAMERA_OPEN_IN_LIVE");
                    intent.putStringArrayListExtra("ids", cameraIds);
                    broadcast(intent);
                    break;

                case 4: // 摄像头关闭
                    // A new list is built for each close event, and cameraIds is left as it was.
                    ArrayList<String> dataList = new ArrayList<>();
                    for (String id : updateList) {
                        dataList.add(id);
                    }
                    Intent cameraCloseIntent = new Intent("com.belnorex.peiyu.ACTION_CAMERA_CLOSE_IN_LIVE");
                    cameraCloseIntent.putStringArrayListExtra("ids", dataList);
                    broadcast(cameraCloseIntent);

                    break;

                case 1: // 成员进入
                    LogUtil.d("stepin id  " + updateList.length);
                    break;


                case 6: // 成员停止说话
                    for (i = 0; i < updateList.length; i++) {
                        // Each id must be a numeric string. Long.parseLong throws
                        // NumberFormatException otherwise, which ends the loop for the remaining
                        // ids.
                        broadcast(new Intent("com.belnorex.peiyu.SOMEONE_SILENCE").putExtra("identify", Long.parseLong(updateList[i])));
                        Log.d("Zenfer1", "用户没说话了" + updateList[i]);
                    }
                    break;

                case 5: // 成员开始说话
                    //遍历获取所有说话人
                    for (i = 0; i < updateList.length; i++) {
                        broadcast(new Intent("com.belnorex.peiyu.SOMEONE_VOICE").putExtra("identify", Long.parseLong(updateList[i])));
                        Log.d("Zenfer1", "用户说话了" + updateList[i]);
                    }

                    break;
                case 7: // 屏幕分享开启
                    // Screen sharing reuses cameraIds, so a screen-share event overwrites the ids
                    // from the last camera-open event, and the reverse.
                    cameraIds.clear();
                    for (i = 0, size = updateList.length; i < size; i++) {
                        String id = updateList[i];
                        cameraIds.add(id);
                    }
                    Intent screenIntent = new Intent("com.belnorex.peiyu.ACTION_SCREEN_SHARE_IN_LIVE");
                    screenIntent.putStringArrayListExtra("ids", cameraIds);
                    broadcast(screenIntent);
                    break;

                case 8: // 屏幕分享关闭
                    ArrayList<String> screenDataList = new ArrayList<>();
                    for (String id : updateList) {
                        screenDataList.add(id);
                    }

                    Intent screenCloseIntent = new Intent("com.belnorex.peiyu.ACTION_CAMERA_CLOSE_IN_LIVE");
                    screenCloseIntent.putStringArrayListExtra("ids", screenDataList);
                    broadcast(screenCloseIntent);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPrivilegeDiffNotify(int privilege) {

        }

        @Override
        public void onSemiAutoRecvCameraVideo(String[] identifier_list) {

        }

        @Override
        public void onCameraSettingNotify(int width, int height, int bitrate) {

        }

        @Override
        public void onRoomEvent(int event, int extraCode, Object extraData) {

        }
    };

    private void enterAvRoom(boolean isAnchor, int id, long userId) {
        LogUtil.d("createlive joinLiveRoom enterAVRoom " + id);
        final AVContext context = AvRoomManager.getInstance().getAvContext();
        AVRoomMulti.EnterParam.Builder enterParam = new AVRoomMulti.EnterParam.Builder(id);
        // The room owner enters as "Host" with the mic always on. Everyone else enters as
        // "NormalMember" with the mic on only when isAnchor is true. Both roles auto-create the
        // room and enable the speaker.
        if (userId == UserSession.getCurrentUser().getUserId()) {
            enterParam.auth(15L, null)
                    .avControlRole("Host")
                    .autoCreateRoom(true).isEnableMic(true).
                    isEnableSpeaker(true);
        } else {
            enterParam.auth(15L, null)
                    .avControlRole("NormalMember")
                    .autoCreateRoom(true).isEnableMic(isAnchor).
                    isEnableSpeaker(true);
        }
        enterParam.audioCategory(0).videoRecvMode(1);
        enterParam.isDegreeFixed(true);
        // With no AV context, or when the SDK refuses the request, no callback would come: the
        // enter callback's failure path runs here instead.
        int code = context == null ? -1 : context.enterRoom(roomListener, enterParam.build());
        LogUtil.d("EnterAVRoom " + code);
        if (code != 0) {
            roomListener.onEnterRoomComplete(code);
        }
    }

    public void quitRoom() {
        // When entered, exit is requested and onExitRoomComplete later clears the flag and
        // broadcasts. If the context is null, nothing happens and roomEntered stays true. When not
        // entered, the quit is reported at once.
        if (roomEntered) {
            AVContext context = AvRoomManager.getInstance().getAvContext();
            if (context != null) {
                context.exitRoom();
            }
        } else {
            stopTraeService();
            broadcast(new Intent("com.belnorex.peiyu.QUITE_ROOM_SUCCES"));
        }
    }


    private void startTraeService() {
        // Each link is checked, so calling this before the context starts, or after it is torn
        // down, does nothing instead of throwing.
        if (AvRoomManager.getInstance() != null
                && AvRoomManager.getInstance().getAvContext() != null
                && AvRoomManager.getInstance().getAvContext().getAudioCtrl() != null) {
            AvRoomManager.getInstance().getAvContext().getAudioCtrl().startTRAEService();
        }
    }

    private void stopTraeService() {
        if (AvRoomManager.getInstance() != null
                && AvRoomManager.getInstance().getAvContext() != null
                && AvRoomManager.getInstance().getAvContext().getAudioCtrl() != null) {
            AvRoomManager.getInstance().getAvContext().getAudioCtrl().stopTRAEService();
        }
    }

    /**
     * Broadcasts go through the application context, so they reach any registered receiver,
     * whichever activity is showing.
     */
    private void broadcast(Intent intent) {
        MCApplication.getInstance().sendBroadcast(intent);
    }

}
