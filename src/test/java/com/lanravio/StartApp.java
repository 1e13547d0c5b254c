/*
 * Starts the app through AppTest.startApp, then draws the activity's decor view into an ARGB_8888
 * bitmap of the view's laid-out size and saves it as a PNG. The path comes from the "screen"
 * system property when it is set. The class-level native graphics mode is what lets the canvas
 * draw real pixels.
 */
package com.lanravio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from its launcher activity, lets the splash finish
 * and writes what the activity's window shows to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        final Activity activity = startApp();
        final View screen = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is made absolute so that the printed line names the exact file even when the
        // property holds a relative path.
        final File file = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file);
    }
}
