/*
 * Checks the message tab's conversation list, its call and advert headers, and long-press
 * deletion, with conversations created through TIMManager. open() first creates a C2C conversation
 * for each peer so that they appear in the first load, then starts MainActivity, switches to the
 * message tab and fills the shared fields. receive() delivers a new message from a peer, and
 * started() asserts and pops the next launched screen.
 */
package com.belnorex.peiyu.activity.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.belnorex.peiyu.*;
import com.belnorex.peiyu.activity.*;
import com.belnorex.peiyu.model.*;
import com.belnorex.peiyu.util.*;
import com.tencent.*;
import java.time.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TabMessageFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TabMessageFragment messages;
    private ListView list;

    @BeforeClass
    public static void backend() {
        Session.startBackend();
    }

    private void open(long userId, String... peers) {
        for (String peer : peers) {
            // Conversations created before startMain show up in the list's first load.
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        }
        controller = Session.startMain(userId);
        activity = controller.get();
        click(activity.findViewById(R.id.tab_message));
        messages = Session.fragment(activity, TabMessageFragment.class);
        list = messages.listView;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void receive(String peer) {
        TIMManager.getInstance().receiveNewMessage(TIMConversationType.C2C, peer, peer,
                TIMGroupReceiveMessageOpt.ReceiveAndNotify, new TIMMessage());
    }

    private Intent started(Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void conversationsReloadOnBroadcastsAndShowingAgainAndResumeCancelsNotice() {
        open(1, "3");
        assertEquals(1, messages.conversationAdapter.getCount());
        // A conversation created later stays out of the list until something reloads it.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "14");
        assertEquals(1, messages.conversationAdapter.getCount());
        // The REFRESH_PRIVATE_MESSAGE broadcast reloads the list and picks up peer 14.
        activity.sendBroadcast(new Intent("com.belnorex.peiyu.REFRESH_PRIVATE_MESSAGE"));
        shadowOf(getMainLooper()).idle();
        assertEquals(2, messages.conversationAdapter.getCount());
        // A new message from peer 5 also reloads the list.
        receive("5");
        shadowOf(getMainLooper()).idle();
        assertEquals(3, messages.conversationAdapter.getCount());
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "6");
        // Leaving the tab and coming back reloads once more, and peer 6 lands as the fourth row
        // after the headers.
        click(activity.findViewById(R.id.tab_home));
        click(activity.findViewById(R.id.tab_message));
        assertEquals("6", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list)
                .findViewById(R.id.text_nick)).getText());

        NotificationManager notices = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The looper is advanced 600 ms after pause before the message arrives. That message
        // raises one notification, and resume cancels it.
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        receive("3");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(notices).size());
        controller.resume();
        assertEquals(0, shadowOf(notices).size());
    }

    @Test
    public void callHeaderShowsTheCountAndOpensRecordsAndFriends() {
        open(1);
        // Waits for the call count from the back end, which is expected to be 3 for user 1.
        Session.await(() -> messages.callNumText.getVisibility() == View.VISIBLE);
        assertEquals("3", messages.callNumText.getText().toString());
        // A count of 0 hides the badge as INVISIBLE rather than GONE.
        messages.setCallNum(0);
        assertEquals(View.INVISIBLE, messages.callNumText.getVisibility());
        // The badge's parent row opens the call records; the more button opens friends with userId
        // 1 and type 5.
        click((View) messages.callNumText.getParent());
        started(CallRecordsActivity.class);
        click(messages.more);
        Intent friends = started(FriendActivity.class);
        assertEquals(1, friends.getLongExtra("userId", 0));
        assertEquals(5, friends.getIntExtra("type", 0));
    }

    @Test
    public void advertHeaderAndRowsOpenTheirScreens() {
        // Adverts load asynchronously, so the test waits for them before opening. The message from
        // 10000 creates that conversation first.
        Session.await(() -> !AdvertUtil.getInstance().getMessageAD().isEmpty());
        receive("10000");
        open(1, "3");
        assertEquals("【陪语会员】" + AdvertUtil.getInstance().getMessageAD().get(0).getDesc(), messages.adDescView.getText().toString());
        click((View) messages.adDescView.getParent());
        started(AppAdvertActivity.class);
        // With the advert header present, position 3 is peer 3's chat. Position 2 starts
        // DynamicMessageActivity, after which conversation 10000 has no unread messages.
        list.performItemClick(null, 3, 0);
        assertEquals(3, started(ChatActivity.class).getLongExtra("userId", 0));
        list.performItemClick(null, 2, 0);
        started(DynamicMessageActivity.class);
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10000").getUnreadMessageNum());
    }

    @Test
    public void withoutAdvertsRowsFollowTheCallHeader() {
        List<AdvertsModel> before = AdvertUtil.getInstance().getMessageAD();
        // Waits until the list object is replaced by the loaded one, then empties it so that the
        // advert header is left out.
        Session.await(() -> AdvertUtil.getInstance().getMessageAD() != before);
        AdvertUtil.getInstance().getMessageAD().clear();
        open(1, "3");
        // Only the call header remains, so position 1 is peer 3's row.
        assertEquals(1, list.getHeaderViewsCount());
        list.performItemClick(null, 1, 0);
        assertEquals(3, started(ChatActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void longPressAsksAndDeletesOnlyOnConfirm() {
        open(1, "3", "14");
        // The negative button comes first and keeps the conversation; the positive button then
        // deletes it. Peer 3 is the first row after the headers both times.
        for (int button : new int[] {R.id.btn_neg, R.id.btn_pos}) {
            int first = list.getHeaderViewsCount();
            View row = list.getAdapter().getView(first, null, list);
            list.getOnItemLongClickListener().onItemLongClick(list, row, first, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("确定删除与3的会话吗?", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            click(dialog.findViewById(button));
            assertFalse(dialog.isShowing());
        }
        // Only peer 14 is left, both in the adapter and in TIMManager's list.
        assertEquals(1, messages.conversationAdapter.getCount());
        assertEquals("14", messages.conversationAdapter.getItem(0).getPeer());
        assertEquals(1, TIMManager.getInstance().getConversionList().size());
    }
}
