/*
 * Checks the home tab's three lists and its header buttons under different users and switches. The
 * package-level helpers rows() and home() are also used by TabMainFragmentTest. Switches passed to
 * startMain, such as WHITE_LISTSWITCH or CHAT_FREESWITCH set to 0, change which tabs and buttons
 * user 1 sees. User 2 starts on the second list and gets the verify button and the guide.
 */
package com.belnorex.peiyu.activity.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;
import com.belnorex.peiyu.*;
import com.belnorex.peiyu.activity.*;
import com.belnorex.peiyu.adapter.*;
import com.belnorex.peiyu.view.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TabHomeFragmentTest {

    @BeforeClass
    public static void backend() {
        Session.startBackend();
    }

    /**
     * Returns -1 while the fragment or its view does not exist yet, so an await on a positive
     * count keeps waiting instead of throwing. Otherwise it returns the adapter's data size, which
     * can be smaller than its item count.
     */
    static int rows(TabMainFragment list) {
        return list == null || list.getView() == null ? -1 : ((UserListAdapter) ((RecyclerView) list.getView()
                .findViewById(R.id.recyclerview_list)).getAdapter()).getData().size();
    }

    static TabHomeFragment home(MainActivity activity) {
        return Session.fragment(activity, TabHomeFragment.class);
    }

    private static int line(TabHomeFragment home, int id) {
        return home.getView().findViewById(id).getVisibility();
    }

    @Test
    public void tabsShowEachListOnceAndReloadItWhenShownAgain() {
        final TabHomeFragment home = home(Session.startMain(1, "WHITE_LISTSWITCH", 0).get());
        // The first list holds 10 rows. The second list's fragment is not created until its tab is
        // tapped.
        Session.await(() -> rows(home.mainFragment) == 10);
        assertNull(home.secondMainFragment);
        home.getView().findViewById(R.id.tab_2).performClick();
        Session.await(() -> rows(home.secondMainFragment) == 3);
        assertTrue(home.mainFragment.isHidden());
        assertEquals(View.VISIBLE, line(home, R.id.v_2));
        assertEquals(View.GONE, line(home, R.id.v_1));
        home.getView().findViewById(R.id.tab_3).performClick();
        Session.await(() -> home.attendFragment.getView() != null && ((ListView) home.attendFragment.getView()
                .findViewById(R.id.lv_list)).getCount() == 2);
        assertEquals("晴天", ((ListView) home.attendFragment.getView().findViewById(R.id.lv_list)).getItemAtPosition(0));
        assertEquals(View.VISIBLE, line(home, R.id.v_3));
        // Keeps the first fragment to prove later that it is reused and not rebuilt.
        TabMainFragment first = home.mainFragment;
        home.getView().findViewById(R.id.tab_1).performClick();
        // Returning to tab 1 empties its rows at once and then reloads them, so the count drops to
        // 0 before 10 comes back.
        assertEquals(0, rows(first));
        Session.await(() -> rows(first) == 10);
        assertSame(first, home.mainFragment);
        assertTrue(first.isVisible() && home.attendFragment.isHidden() && home.secondMainFragment.isHidden());
        assertEquals(View.VISIBLE, line(home, R.id.v_1));
    }

    @Test
    public void unverifiedWomanSeesVerifyButtonAndGuide() {
        // For user 2 the first list fragment is never made, the rank button is hidden and the more
        // button opens the web guide.
        MainActivity activity = Session.startMain(2).get();
        TabHomeFragment home = home(activity);
        assertNull(home.mainFragment);
        assertNotNull(home.secondMainFragment);
        assertEquals(View.VISIBLE, line(home, R.id.v_2));
        assertEquals(View.GONE, line(home, R.id.btn_rank));
        assertEquals(View.VISIBLE, line(home, R.id.more));
        home.getView().findViewById(R.id.more).performClick();
        shadowOf(getMainLooper()).idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("赚钱攻略", web.getStringExtra("title"));

        home.showGuide();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The guide is added as the newest decor child and removes itself from the window when it
        // is tapped.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(guide instanceof GuideView);
        guide.performClick();
        assertNull(guide.getParent());
    }

    @Test
    public void rankButtonShowsWhenChatIsNotFreeFollowTabOnlyOnTheWhiteList() {
        // With CHAT_FREESWITCH set to 0, user 1 sees the rank button but neither the more button
        // nor the third tab.
        MainActivity activity = Session.startMain(1, "CHAT_FREESWITCH", 0).get();
        TabHomeFragment home = home(activity);
        assertEquals(View.GONE, line(home, R.id.more));
        assertEquals(View.GONE, line(home, R.id.tab_3));
        home.getView().findViewById(R.id.btn_rank).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(NewRankActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
