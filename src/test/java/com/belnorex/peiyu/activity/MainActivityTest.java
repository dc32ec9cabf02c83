/*
 * Checks that the bottom bar switches between fragments for user 2. Each tap is followed by an
 * idle of the main looper, and the test then asserts that the new tab's fragment is visible while
 * the previous one is hidden rather than removed. The final count of three fragments shows that
 * each tab is added once and reused when it comes back.
 */
package com.belnorex.peiyu.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.belnorex.peiyu.*;
import com.belnorex.peiyu.activity.fragment.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void backend() {
        Session.startBackend();
    }

    @Test
    public void bottomBarAddsEachTabOnceAndShowsOnlyIt() {
        MainActivity activity = Session.startMain(2).get();
        TabHomeFragment home = Session.fragment(activity, TabHomeFragment.class);
        assertTrue(home.isVisible());
        activity.findViewById(R.id.tab_dynamic).performClick();
        // The click only queues a fragment transaction; idling the main looper commits it before
        // the fragment is looked up.
        shadowOf(getMainLooper()).idle();
        TabDynamicFragment dynamic = Session.fragment(activity, TabDynamicFragment.class);
        assertTrue(dynamic.isVisible() && home.isHidden());
        activity.findViewById(R.id.tab_message).performClick();
        shadowOf(getMainLooper()).idle();
        TabMessageFragment message = Session.fragment(activity, TabMessageFragment.class);
        assertTrue(message.isVisible() && dynamic.isHidden());
        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isVisible() && message.isHidden() && activity.findViewById(R.id.tab_home).isSelected());
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }
}
