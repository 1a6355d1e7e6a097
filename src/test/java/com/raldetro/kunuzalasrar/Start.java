/*
 * Launches HomeActivity through the app's launcher intent and prints the chapter title, the loaded
 * URL and each drawer row, marking the checked one. It then renders the whole window into a bitmap
 * and writes it as a PNG. NATIVE graphics mode makes draw produce real pixels rather than an empty
 * image.
 */
package com.raldetro.kunuzalasrar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, prints what the home screen shows and saves it to
 * target/home.png. Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Uses the manifest's launcher intent, so the activity gets the same intent a launcher
        // would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.raldetro.kunuzalasrar");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        System.out.println("Chapter: " + activity.tv_title.getText());
        System.out.println("WebView: " + shadowOf(activity.webView).getLastLoadedUrl());
        ListView list = activity.findViewById(R.id.listDrawer);
        for (int i = 0; i < activity.itemsOfListView.length; i++) {
            System.out.println("Drawer row " + i + ": " + activity.itemsOfListView[i]
                    + (i == list.getCheckedItemPosition() ? " (checked)" : ""));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which setup() has already measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist under the working directory, or FileOutputStream
        // throws. For PNG the quality value 100 is ignored, because the format is lossless.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/home.png");
    }
}
