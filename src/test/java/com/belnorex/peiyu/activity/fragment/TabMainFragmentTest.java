/*
 * Exercises the user list inside the home tab for user 1: paging at the end, pull to refresh, the
 * banner and notice header, and row taps that open a profile or play one voice clip at a time.
 * Each test reaches the list through home().mainFragment and waits on rows() from
 * TabHomeFragmentTest, because the back end answers on other threads.
 */
package com.belnorex.peiyu.activity.fragment;

import static android.os.Looper.getMainLooper;
import static com.belnorex.peiyu.activity.fragment.TabHomeFragmentTest.home;
import static com.belnorex.peiyu.activity.fragment.TabHomeFragmentTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.drawable.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.belnorex.peiyu.*;
import com.belnorex.peiyu.activity.*;
import com.belnorex.peiyu.adapter.*;
import com.flyco.banner.banner.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.*;

@RunWith(RobolectricTestRunner.class)
public class TabMainFragmentTest {

    @BeforeClass
    public static void backend() {
        Session.startBackend();
    }

    private static RecyclerView list(TabMainFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview_list);
    }

    private static String started(MainActivity activity) {
        // Fails with a NullPointerException when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listLoadsPagesAtTheEndAndReplacesRowsOnPull() {
        TabMainFragment fragment = home(Session.startMain(1).get()).mainFragment;
        Session.await(() -> rows(fragment) == 10);
        BGARefreshLayout refresh = (BGARefreshLayout) fragment.getView().findViewById(R.id.recyclerview_refresh);
        // No refresh is running once the first page has loaded.
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
        flingToEnd(list(fragment));
        // Reaching the end loads another page, which adds 2 rows for 12 in all.
        Session.await(() -> rows(fragment) == 12);
        flingToEnd(list(fragment));
        // Pull to refresh replaces the 12 rows with a fresh first page of 10 and then returns to
        // idle.
        refresh.beginRefreshing();
        Session.await(() -> rows(fragment) == 10 && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
    }

    private static void flingToEnd(RecyclerView list) {
        // Stops any running scroll first. The large scrollBy then moves to the end, and the fling
        // scrolls further the same way, which the test relies on to load the next page.
        list.stopScroll();
        list.scrollBy(0, 100000);
        list.fling(0, 10000);
    }

    @Test
    public void firstLoadShowsBannersAndNoticeAlsoInALaterList() {
        MainActivity activity = Session.startMain(1, "CHAT_FREESWITCH", 0).get();
        TabHomeFragment home = home(activity);
        // The first load gives the adapter 12 items against 10 data rows, so both counts are
        // awaited.
        Session.await(() -> rows(home.mainFragment) == 10 && list(home.mainFragment).getAdapter().getItemCount() == 12);
        // Scrolls back to the top so the header that holds the banner is laid out and can be
        // found.
        list(home.mainFragment).scrollToPosition(0);
        Session.await(() -> home.mainFragment.getView().findViewById(R.id.sib_simple_usage) != null);
        SimpleImageBanner banner = (SimpleImageBanner) home.mainFragment.getView().findViewById(R.id.sib_simple_usage);
        // Banner images arrive asynchronously, so a click is tried only after the first one has a
        // drawable.
        Session.await(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        // The first banner starts MatchingActivity for a result, and the second starts
        // NewRankActivity.
        banner.getChildAt(0).performClick();
        Intent match = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MatchingActivity.class.getName(), match.getComponent().getClassName());
        banner.getChildAt(1).performClick();
        assertEquals(NewRankActivity.class.getName(), started(activity));

        String notice = ((TextView) home.mainFragment.getView().findViewById(R.id.tv_run)).getText().toString();
        // The notice is a single line containing 活动. The second list must show the same text once
        // it loads.
        assertTrue(notice.contains("活动") && !notice.contains("\n"));
        assertEquals(View.VISIBLE, home.mainFragment.getView().findViewById(R.id.ll_notice).getVisibility());
        home.getView().findViewById(R.id.tab_2).performClick();
        Session.await(() -> rows(home.secondMainFragment) == 3);
        assertEquals(notice, ((TextView) home.secondMainFragment.getView().findViewById(R.id.tv_run)).getText().toString());
    }

    @Test
    public void rowsOpenTheUserAndPlayOneClipAtATime() {
        MainActivity activity = Session.startMain(1).get();
        TabMainFragment fragment = home(activity).mainFragment;
        Session.await(() -> rows(fragment) == 10);
        UserListAdapter adapter = (UserListAdapter) list(fragment).getAdapter();
        View first = list(fragment).getLayoutManager().findViewByPosition(1);
        // Tapping the row at position 1 opens PersonInfoActivity with that item's userId.
        first.performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(adapter.getItem(1).getUserId(), person.getLongExtra("userId", 0));

        ImageView[] play = new ImageView[3];
        // Registers a 5000 ms clip for each of the first three rows that has a sound record, so
        // ShadowMediaPlayer can prepare and play it. Rows without a sound record are skipped.
        for (int i = 0; i < 3; i++) {
            play[i] = (ImageView) list(fragment).getLayoutManager().findViewByPosition(i).findViewById(R.id.img_play);
            if (adapter.getItem(i).getSoundRecord() != null) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(adapter.getItem(i).getSoundRecord()),
                        new ShadowMediaPlayer.MediaInfo(5000, 0));
            }
        }
        play[1].performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(((AnimationDrawable) play[1].getDrawable()).isRunning());
        // Starting row 2 must stop row 1's animation.
        play[2].performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(((AnimationDrawable) play[1].getDrawable()).isRunning());
        assertTrue(((AnimationDrawable) play[2].getDrawable()).isRunning());
        // Tapping row 0 stops row 2 and leaves row 0 without a running animation as well.
        play[0].performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(((AnimationDrawable) play[2].getDrawable()).isRunning());
        assertFalse(((AnimationDrawable) play[0].getDrawable()).isRunning());
    }
}
