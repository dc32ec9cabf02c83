/*
 * Drives MainActivity's dynamic tab for user 2 against the back end and asserts on what the
 * fragment shows and what it starts. The helpers share per-test state: open() fills main,
 * activity, shadow and root and must run first. click() idles the looper and returns the newest
 * dialog, publish() walks the chain of dialogs behind the more button, and started() pops the next
 * launched screen as a short string. The tests cover the list tabs, the three publish choices,
 * camera and gallery results including a recreated activity, and the guide dialog.
 */
package com.belnorex.peiyu.activity.fragment;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.*;
import android.provider.*;
import android.view.*;
import android.widget.*;
import com.belnorex.peiyu.*;
import com.belnorex.peiyu.activity.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TabDynamicFragmentTest {
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private ShadowActivity shadow;
    private View root;

    @BeforeClass
    public static void backend() {
        Session.startBackend();
    }

    /**
     * Keeps the controller so a later test can recreate the activity.
     */
    private TabDynamicFragment open() {
        activity = (main = Session.startMain(2)).get();
        shadow = shadowOf(activity);
        click(activity.findViewById(R.id.tab_dynamic));
        TabDynamicFragment fragment = Session.fragment(activity, TabDynamicFragment.class);
        root = fragment.getView();
        // Waits until the rows spell 晴星柚, the default list's first letters, so that every test
        // starts from a loaded list.
        Session.await(() -> rows().equals("晴星柚"));
        return fragment;
    }

    /** The first letter of each row's nickname. */
    private String rows() {
        ListView list = (ListView) root.findViewById(R.id.lv_list);
        String letters = "";
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's toString must begin with the nickname. An empty list yields an empty
            // string, so the await keeps polling.
            letters += list.getItemAtPosition(i).toString().charAt(0);
        }
        return letters;
    }

    private static Dialog click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
        // Returns the latest dialog Robolectric has seen, which is an older one if this click
        // opened none.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps more, then each id in the newest dialog. */
    private Dialog publish(int... ids) {
        Dialog dialog = click(root.findViewById(R.id.more));
        for (int id : ids) {
            dialog = click(dialog.findViewById(id));
        }
        return dialog;
    }

    /** The next started screen's simple name and its path extra. */
    private String started() {
        Intent intent = shadow.getNextStartedActivity();
        // Strips the ".activity." prefix from the short class name and appends the path extra, so
        // a launch with no path reads "PostVideoActivitynull". When no launch is pending, the
        // result is null.
        return intent == null ? null : intent.getComponent().getShortClassName().substring(".activity.".length())
                + intent.getStringExtra("path");
    }

    @Test
    public void tabsAndSubTabsSwitchTheListTypeAndUnderline() {
        TabDynamicFragment fragment = open();
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.ll_dynamic_content) instanceof NewDynamicFragment);
        int[] tabs = {R.id.tab_2, R.id.tab_3, R.id.tab_1};
        int[] lines = {R.id.v_2, R.id.v_3, R.id.v_1};
        // The expected first letters for tab 2, tab 3 and then tab 1 again, in the same order as
        // tabs.
        String[] types = {"清小", "夏阿", "晴星柚"};
        // Rounds 0 to 2 tap the tabs. Rounds 3 to 5 call setSubTab with (i - 2) % 3, that is 1, 2
        // and 0, and must get the same lists, so sub-tab 1 matches tab 2 and sub-tab 0 matches tab
        // 1.
        for (int i = 0; i < 6; i++) {
            String want = types[i % 3];
            if (i < 3) {
                root.findViewById(tabs[i]).performClick();
            } else {
                fragment.setSubTab((i - 2) % 3);
            }
            Session.await(() -> rows().equals(want));
            for (int line : lines) {
                // Only the tapped rounds check the underlines: exactly the line paired with the
                // tapped tab is shown.
                if (i < 3) {
                    assertEquals(line == lines[i], root.findViewById(line).isShown());
                }
            }
        }
    }

    @Test
    public void publishDialogOpensVideoVoiceOrPhotoDialog() {
        open();
        // Choosing video closes the publish dialog and starts PostVideoActivity with no path.
        assertFalse(publish(R.id.btn_shipin).isShowing());
        assertEquals("PostVideoActivitynull", started());
        publish(R.id.btn_yuyin);
        assertEquals("PostVoiceActivitynull", started());
        // A non-null currentRoom turns the voice choice into a toast with no launch. The finally
        // clears it so later publishes are not blocked.
        UserSession.currentRoom = 7;
        try {
            publish(R.id.btn_yuyin);
        } finally {
            UserSession.currentRoom = null;
        }
        assertEquals("您还在房间内无法发动态哦~", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // The picture-and-text choice opens a second dialog whose take-photo row is visible.
        assertTrue(publish(R.id.btn_tuwen).findViewById(R.id.rl_takephoto).isShown());
    }

    @Test
    public void photoDialogLaunchesCameraOrGalleryAndChecksTheResult() {
        ShadowEnvironment.setExternalStorageState("mounted");
        TabDynamicFragment fragment = open();
        publish(R.id.btn_tuwen, R.id.rl_takephoto);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        // Masking with 0xffff keeps the fragment's own request code, because a request started
        // from a support fragment carries the fragment's index in the upper 16 bits. The camera
        // must use request code 1 and the gallery 2.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + 1, camera.intent.getAction() + (camera.requestCode & 0xffff));
        // Looks up the file path behind the EXTRA_OUTPUT uri, so the path passed to
        // PostPicTextActivity after RESULT_OK can be compared with it.
        Cursor row = activity.getContentResolver().query(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        shadow.receiveResult(camera.intent, RESULT_OK, null);
        assertEquals("PostPicTextActivity" + row.getString(0), started());

        publish(R.id.btn_tuwen, R.id.rl_pickphoto);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + 2, gallery.intent.getAction() + (gallery.requestCode & 0xffff));
        // Drops the gallery launch, so started() sees only what each result below starts.
        shadow.clearNextStartedActivities();
        // null: a file that the query does not find
        for (String path : new String[] {"/a.png", "/b.JPG", "/c.jpeg", null, "/d.gif"}) {
            Intent pick = new Intent(null, Uri.parse("content://g/" + path));
            if (path != null) {
                // A minimal cursor that reports every column as index 0, always has a first row
                // and returns the path for any string.
                shadowOf(activity.getContentResolver()).setCursor(pick.getData(), new BaseCursor() {
                    public int getColumnIndexOrThrow(String column) {
                        return 0;
                    }

                    public boolean moveToFirst() {
                        return true;
                    }

                    public String getString(int column) {
                        return path;
                    }
                });
            }
            // Reset so that a toast from an earlier round is not read as this round's.
            ShadowToast.reset();
            fragment.onActivityResult(2, RESULT_OK, pick);
            // png, JPG and jpeg are accepted, and the suffix case does not matter. A gif or an
            // unfound file must toast and start nothing.
            boolean wrong = path == null || path.endsWith("gif");
            assertEquals(wrong ? null : "PostPicTextActivity" + path, started());
            assertEquals(wrong ? "选择图片文件不正确" : null, ShadowToast.getTextOfLatestToast());
        }
        // A null result intent gives its own error toast.
        fragment.onActivityResult(2, RESULT_OK, null);
        assertEquals("选择图片文件出错", ShadowToast.getTextOfLatestToast());
        assertFalse(publish(R.id.btn_tuwen, R.id.rl_cancle_photo).isShowing());
        ShadowToast.reset();
        // RESULT_CANCELED with a valid image must neither start a screen nor toast.
        fragment.onActivityResult(2, RESULT_CANCELED, new Intent(null, Uri.parse("content://g/a.png")));
        assertNull(started());
        assertNull(ShadowToast.getLatestToast());

        // the system makes the screen anew while the camera is in front
        publish(R.id.btn_tuwen, R.id.rl_takephoto);
        // Drops the camera launch, so the only screen started afterwards comes from the result
        // that follows the recreation.
        shadow.clearNextStartedActivities();
        // recreate() destroys and rebuilds the activity, so the shadow is fetched again for the
        // new instance.
        shadow = shadowOf(main.recreate().get());
        // Two fragments means the restored home and dynamic tabs, with no duplicates added on
        // restore.
        assertEquals(2, main.get().getSupportFragmentManager().getFragments().size());
        // The new fragment instance gets the camera result with null data and still starts
        // PostPicTextActivity with a path, so the photo path outlives the recreation.
        Session.fragment(main.get(), TabDynamicFragment.class).onActivityResult(1, RESULT_OK, null);
        assertTrue(started().startsWith("PostPicTextActivity/"));
    }

    @Test
    public void guideClosesOnTap() {
        // showGuide shows a dialog, and tapping its image must dismiss it.
        open().showGuide();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.img_guide));
        assertFalse(dialog.isShowing());
    }
}
