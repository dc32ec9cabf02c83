package com.belnorex.peiyu.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnorex.peiyu.R;
import com.belnorex.peiyu.Session;
import com.belnorex.peiyu.activity.fragment.TabDynamicFragment;
import com.belnorex.peiyu.activity.fragment.TabHomeFragment;
import com.belnorex.peiyu.activity.fragment.TabMessageFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
