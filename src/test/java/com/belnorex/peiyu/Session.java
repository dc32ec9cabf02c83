package com.belnorex.peiyu;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belnorex.peiyu.activity.MainActivity;
import com.belnorex.peiyu.im.ImSessionManager;
import com.belnorex.peiyu.im.av.AvRoomManager;
import com.belnorex.peiyu.model.UserModel;
import com.belnorex.peiyu.util.HttpUtil;
import com.belnorex.peiyu.util.PropertiesUtil;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Test helper: starts the back-end stand-in and signs a user in as the sign-in screen would.
 */
public class Session {
    /** The port of R.string.api_base. */
    public static final int PORT = 18090;

    public static void startBackend() {
        BackendServer.start(PORT);
    }

    /** Loads the user from the back end into UserSession and logs in to IM and AV. */
    public static UserModel signIn(long userId) {
        // A one-element array lets the anonymous callback hand the user back to this method.
        final UserModel[] user = new UserModel[1];
        HttpUtil.get("users?userId=" + userId, new HttpUtil.Callback() {
            @Override
            public void onResult(JSONArray data) {
                // Only the first row of the answer is read.
                user[0] = new UserModel(data.optJSONObject(0));
            }
        });
        await(() -> user[0] != null);
        UserSession.setCurrentUser(user[0]);
        // The signature is built from the id. Login must come before the AV wait, which ends only
        // once the AV context exists and has started.
        ImSessionManager.getInstance().login("" + userId, "sig" + userId);
        await(() -> AvRoomManager.getInstance().getAvContext() != null
                && AvRoomManager.getInstance().getAvContext().isStarted());
        return user[0];
    }

    /** Signs userId in with these PropertiesUtil switches (key, value, ...) and starts MainActivity. */
    public static ActivityController<MainActivity> startMain(long userId, Object... switches) {
        // The field is static, so it is cleared here to keep text from an earlier test out of this
        // start.
        MainActivity.pendingText = "";
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PropertiesUtil.NAME, Context.MODE_PRIVATE).edit();
        // Switches come as key/value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a value that is not an Integer throws ClassCastException.
        for (int i = 0; i < switches.length; i += 2) {
            prefs.putInt(switches[i].toString(), (Integer) switches[i + 1]);
        }
        // commit writes synchronously, so the switches are stored before MainActivity is built.
        prefs.commit();
        signIn(userId);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Returns the first added fragment of that type, or null if there is none.
     */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; the back end answers on other threads. */
    public static void await(BooleanSupplier condition) {
        // Gives up after five seconds. The looper is idled before each check so that callbacks
        // posted to it have run.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
