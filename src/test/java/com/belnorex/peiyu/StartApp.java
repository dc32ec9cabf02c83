/*
 * Builds a signed-in MainActivity for user 2 through Session, waits for the home list to fill,
 * then draws the whole window into a bitmap and writes it out as a PNG. The back end is started
 * once for the class in @BeforeClass, before any activity asks it for data. GraphicsMode NATIVE
 * makes Robolectric render real pixels, so the saved image shows the drawn screen.
 */
package com.belnorex.peiyu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnorex.peiyu.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the host would: the back-end stand-in, a signed-in user, then MainActivity;
 * saves the screen as target/main-screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void backend() {
        Session.startBackend();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Session.startMain(2).get();
        // The list is filled by replies that arrive on other threads, so await idles the main
        // looper until the adapter holds more than one item.
        Session.await(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview_list);
            return list != null && list.getAdapter().getItemCount() > 1;
        });
        View screen = activity.getWindow().getDecorView();
        // The decor view already has its laid-out size after setup(); ARGB_8888 keeps full colour
        // and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // module root. PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
