/*
 * Robolectric tests that drive ImSessionManager against the in-memory Tencent IM stubs and check
 * the broadcasts, toasts, notifications and AV room state that follow. Before each test, a
 * receiver on the application collects every intent whose action is one of the listed names under
 * the prefix P. Each step goes through run(), which clears the collected intents and performs the
 * step. It then idles the main looper, so that callbacks the stubs post there and the broadcasts
 * they cause are delivered, and returns the action names in arrival order. Tests that enter rooms
 * or send messages call Session.signIn first, and cb records logout outcomes into answers.
 */
package com.belnorex.peiyu.im;

import static android.os.Looper.getMainLooper;
import static com.tencent.TIMConversationType.C2C;
import static com.tencent.TIMGroupReceiveMessageOpt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.*;
import com.belnorex.peiyu.*;
import com.belnorex.peiyu.activity.MainActivity;
import com.belnorex.peiyu.im.av.AvRoomManager;
import com.tencent.*;
import com.tencent.av.sdk.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {
    static final String P = "com.belnorex.peiyu.";
    /**
     * Intents caught since the last run() call; tests read extras from got.get(0) right after
     * run() returns.
     */
    final List<Intent> got = new ArrayList<>();
    /**
     * Each cb outcome in call order: "ok" for success, or the Integer error code.
     */
    final List<Object> answers = new ArrayList<>();
    final ImSessionManager im = ImSessionManager.getInstance();
    final TIMManager tim = TIMManager.getInstance();
    final TIMCallBack cb = new TIMCallBack() {
        public void onError(int code, String desc) {
            answers.add(code);
        }

        public void onSuccess() {
            answers.add("ok");
        }
    };

    @BeforeClass
    public static void backend() {
        Session.startBackend();
    }

    @Before
    public void listen() {
        IntentFilter f = new IntentFilter();
        // Every name is prefixed with P and must match the action the app sends, spelling
        // included, or the receiver never sees it.
        for (String a : ("LOGIN_FAIL ENTER_ROOM_SUCCES REENTER_ROOM ENTER_ROOM_FAIL QUITE_ROOM_SUCCES ROOM_DISCONNECT SOMEONE_VOICE"
                + " SOMEONE_SILENCE ACTION_CAMERA_OPEN_IN_LIVE ACTION_CAMERA_CLOSE_IN_LIVE ACTION_SCREEN_SHARE_IN_LIVE"
                + " RECEIVE_PRIVATE_MESSAGE").split(" ")) f.addAction(P + a);
        MCApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, f);
    }

    List<String> run(Runnable r) {
        got.clear();
        r.run();
        // The stub SDK posts its callbacks to the main looper, so without this idle nothing would
        // have been broadcast yet and got would stay empty.
        shadowOf(getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Strips the prefix, so "com.belnorex.peiyu.LOGIN_FAIL" becomes "LOGIN_FAIL".
        for (Intent i : got) names.add(i.getAction().substring(P.length()));
        return names;
    }

    static ShadowNotificationManager nm() {
        return shadowOf(MCApplication.getInstance().getSystemService(NotificationManager.class));
    }

    static AVContext av() {
        return AvRoomManager.getInstance().getAvContext();
    }

    List<String> receive(TIMConversationType type, String sender, TIMGroupReceiveMessageOpt opt) {
        return run(() -> tim.receiveNewMessage(type, "2", sender, opt, new TIMMessage()));
    }

    @Test
    public void initShowsOfflinePushAndLeavesRoomOnDisconnect() {
        // values() yields ReceiveAndNotify first. The title check below therefore shows that the
        // later NotReceive and ReceiveNotNotify pushes left no notification in its place.
        for (TIMGroupReceiveMessageOpt o : values()) {
            run(() -> tim.receiveOfflinePush(new TIMOfflinePushNotification("t" + o, "c", o)));
        }
        assertEquals(1, nm().size());
        assertEquals("tReceiveAndNotify", nm().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        Session.signIn(1);
        run(() -> im.joinLiveRoom(false, 100, 1));
        assertEquals(List.of("QUITE_ROOM_SUCCES"), run(() -> tim.disconnect(6208, "kicked")));
        assertNull(av());
    }

    @Test
    public void loginStartsAvOrFailsAndLogoutAnswers() {
        // An empty signature fails the stub login, which gives LOGIN_FAIL, a toast and no AV
        // context; the later non-empty "sig1" succeeds and starts one.
        assertEquals(List.of("LOGIN_FAIL"), run(() -> im.login("1", "")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败："));
        assertNull(av());
        run(() -> im.login("1", "sig1"));
        assertTrue(av().isStarted());
        run(() -> im.logout(cb));
        // The second logout finds nobody signed in, so the stub answers 6014 and answers ends as
        // "ok", 6014.
        run(() -> im.logout(cb));
        assertEquals(List.of("ok", 6014), answers);
    }

    @Test
    public void customMessageIsSentToConversation() {
        Session.signIn(1);
        String data = "{\"type\":7}";
        TIMMessage msg = im.buildCustomMessage(data);
        // The same JSON bytes must land both in the custom element and in the offline push ext.
        assertArrayEquals(data.getBytes(), ((TIMCustomElem) msg.getElement(0)).getData());
        assertArrayEquals(data.getBytes(), msg.getOfflinePushSettings().getExt());
        run(() -> im.sendMessage(tim.getConversation(C2C, "2"), msg));
        // The conversation was empty before, so the last nine messages are just the one sent.
        assertEquals(List.of(msg), tim.getConversation(C2C, "2").getLastMsgs(9));
    }

    @Test
    public void joinLiveRoomEntersAndAnswers() {
        Session.signIn(1);
        // Joining as the signed-in user 1 enters as Host with the mic on.
        assertEquals(List.of("ENTER_ROOM_SUCCES"), run(() -> im.joinLiveRoom(false, 100, 1)));
        AVRoomMulti.EnterParam p = av().getRoom().getEnterParam();
        assertEquals("Host", p.avControlRole);
        assertTrue(p.enableMic);
        // A join while already in a room re-enters instead, and the broadcast carries the new
        // group 101 and user 2.
        assertEquals(List.of("REENTER_ROOM"), run(() -> im.joinLiveRoom(true, 101, 2)));
        assertEquals(101, got.get(0).getIntExtra("groupId", 0));
        assertEquals(2, got.get(0).getLongExtra("userId", 0));
        assertEquals(List.of("QUITE_ROOM_SUCCES"), run(im::quitRoom));
        Session.signIn(1);
        run(() -> im.joinLiveRoom(false, 102, 2));
        p = av().getRoom().getEnterParam();
        // Joining user 2's room without the flag gives NormalMember with the mic off; with the
        // flag, as for room 103, the mic is on.
        assertEquals("NormalMember", p.avControlRole);
        assertFalse(p.enableMic);
        assertEquals(List.of("QUITE_ROOM_SUCCES"), run(im::quitRoom));
        // Quitting with no room left still broadcasts QUITE_ROOM_SUCCES.
        assertEquals(List.of("QUITE_ROOM_SUCCES"), run(im::quitRoom));
        run(() -> im.joinLiveRoom(true, 103, 2));
        assertTrue(av().getRoom().getEnterParam().enableMic);
        assertEquals(List.of("ROOM_DISCONNECT"), run(() -> av().getRoom().disconnect(1)));
        run(() -> im.logout(cb));
        run(() -> im.startAvSdk("1", "sig1")); // signed out: the AV context does not start
        // With no started AV context the join reports QUITE_ROOM_SUCCES first and then
        // ENTER_ROOM_FAIL, in that order.
        assertEquals(List.of("QUITE_ROOM_SUCCES", "ENTER_ROOM_FAIL"), run(() -> im.joinLiveRoom(false, 104, 2)));
    }

    @Test
    public void memberEventsBecomeBroadcasts() {
        Session.signIn(1);
        run(() -> im.joinLiveRoom(false, 100, 1));
        AVRoomMulti room = av().getRoom();
        String[] want = {"ACTION_CAMERA_OPEN_IN_LIVE", "ACTION_CAMERA_CLOSE_IN_LIVE", "SOMEONE_VOICE",
                "SOMEONE_SILENCE", "ACTION_SCREEN_SHARE_IN_LIVE", "ACTION_CAMERA_CLOSE_IN_LIVE"};
        // Events 3 to 8 map to want[e - 3]; for example, event 5 gives SOMEONE_VOICE, and events 4
        // and 8 both give ACTION_CAMERA_CLOSE_IN_LIVE.
        for (int e = 3; e <= 8; e++) {
            int ev = e;
            assertEquals(List.of(want[e - 3]), run(() -> room.endpointsUpdate(ev, new String[] {"" + ev})));
            // Events 5 and 6 carry the single id as a long "identify" extra, while the others
            // carry it in an "ids" string list.
            if (e == 5 || e == 6) assertEquals(e, got.get(0).getLongExtra("identify", 0));
            else assertEquals(List.of("" + e), got.get(0).getStringArrayListExtra("ids"));
        }
        run(im::quitRoom);
    }

    @Test
    public void newMessageNotifiesOnlyInBackground() {
        Session.signIn(1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With MainActivity in the foreground, a message is only broadcast and posts no
        // notification.
        assertEquals(List.of("RECEIVE_PRIVATE_MESSAGE"), receive(C2C, "2", ReceiveAndNotify));
        main.pause();
        // Runs 600 ms of delayed main-looper work after the pause before any background message
        // arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        receive(C2C, "1", ReceiveAndNotify);
        receive(TIMConversationType.System, "2", ReceiveAndNotify);
        receive(C2C, "2", ReceiveNotNotify);
        // None of these notifies: sender 1 is the signed-in user, System conversations are
        // skipped, and ReceiveNotNotify asks for no notification.
        assertEquals(0, nm().size());
        assertEquals(List.of("RECEIVE_PRIVATE_MESSAGE"), receive(TIMConversationType.Group, "2", ReceiveAndNotify));
        assertEquals(1, nm().size());
        // Tapping the notification must open MainActivity.
        Intent open = shadowOf(nm().getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        NotificationHelper.getInstance().cancelNotification();
        assertEquals(0, nm().size());
    }
}
