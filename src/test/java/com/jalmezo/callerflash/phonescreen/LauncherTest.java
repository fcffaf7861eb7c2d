/*
 * Starts the app the way the launcher does, loading the class named by the launch intent, and
 * checks the grid. Eight bundled themes and the two files written into the external files
 * directory give ten cells. The test waits until no cell's progress spinner shows. It then clicks
 * each file cell and the third theme cell, and follows the theme into GifsClick and its apply
 * button.
 */
package com.jalmezo.callerflash.phonescreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;

/** The app's start: the launcher intent opens the grid of themes, and a tap opens a preview. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void tearDown() {
        // Glide keeps one instance for the whole process; tearing it down keeps its state from
        // carrying into later tests.
        Glide.tearDown();
    }

    @Test
    public void launcherShowsThemesAndFilesAndOpensPreviews() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(null);
        Files.copy(Paths.get("src/main/res/drawable/g5.gif"), new File(dir, "mine.gif").toPath());
        // This file has a .gif name but no image data, so it still gets a cell, and the spinner
        // check shows that its load ends as well.
        Files.write(new File(dir, "broken.gif").toPath(), "not an image".getBytes());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        // Runs the pending main-looper work so the grid has laid out all its children before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, grid.getChildCount());
        // Sleeping lets the image loads move on and idling runs their callbacks; 100 rounds of 20
        // ms cap the wait at about two seconds.
        for (int i = 0; i < 100 && spinnersShowing(grid) > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, spinnersShowing(grid));

        HashSet<String> files = new HashSet<>();
        for (int i = MainActivity.THEMES.length; i < 10; i++) {
            // Cells 8 and 9 are the files, whose order follows listFiles, so the names are
            // compared as a set.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent preview = shadowOf(activity).getNextStartedActivity();
            assertEquals("Two", preview.getStringExtra("Activitycheck"));
            files.add(preview.getStringExtra("Position"));
        }
        assertEquals(new HashSet<>(Arrays.asList("mine.gif", "broken.gif")), files);

        // Cell 2 is THEMES[2], g12, so apply must store 2 under POS.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        GifsClick gifsClick = Robolectric.buildActivity(GifsClick.class, preview).setup().get();
        assertEquals(R.drawable.g12, shadowOf(gifsClick.imageclick.getBackground()).getCreatedFromResId());
        gifsClick.btnapply.performClick();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("POS", -1));
    }

    /**
     * Counts the cells whose homeprogress view is still visible.
     */
    private static int spinnersShowing(GridView grid) {
        int showing = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.homeprogress).getVisibility() == View.VISIBLE) {
                showing++;
            }
        }
        return showing;
    }
}
