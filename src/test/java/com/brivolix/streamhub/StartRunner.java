package com.brivolix.streamhub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (stubs/start.sh, outside the normal test run): MainActivity under Robolectric against
 * the stub backend. Prints the tabs and the texts on screen, and saves the window as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to a minute for the first tab's grid to fill; when time runs out it goes on
        // without failing.
        long deadline = System.currentTimeMillis() + 60000;
        while (!firstTabLoaded(activity) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each pass runs main-looper work, then lets background requests advance.
            Thread.sleep(100);
        }
        // Gives the images a moment to arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        TabLayout tabLayout = activity.tabLayout;
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Every tab needs a custom view with tab_title, or this throws.
            TextView title = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            System.out.println("Tab " + i + ": " + title.getText());
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The window must be laid out by now: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as " + png.getAbsolutePath());
    }

    private boolean firstTabLoaded(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.gridItems);
        return activity.tabLayout.getTabCount() > 0 && grid != null && grid.getAdapter() != null
                && grid.getAdapter().getItemCount() > 0;
    }

    private void printTexts(View view) {
        // Views with no visible area are skipped together with all their children.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
