/*
 * Builds the launcher grid: each bundled theme resource becomes a cell addressed by an
 * android.resource URI, and after them comes one cell per .gif file in the app's external files
 * directory. Both lists feed one ImageAdapter. A tap starts GifsClick in one of two ways. A theme
 * cell passes Activitycheck "one" and its index as pos. A file cell passes "Two" and the file's
 * name, found by subtracting THEMES.length from the grid position.
 */
package com.jalmezo.callerflash.phonescreen;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

/**
 * Launcher screen: a grid of the bundled themes, then the GIF files in the app's external files
 * directory; a tap opens the theme's preview in GifsClick.
 */
public class MainActivity extends AppCompatActivity {
    // In GifsClick's order, so that a cell's index is its "pos".
    static final int[] THEMES = {R.drawable.g1, R.drawable.g2, R.drawable.g12, R.drawable.g20,
            R.drawable.g4, R.drawable.g5, R.drawable.g6, R.drawable.g32};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks for the phone state, call log, contacts, answer-call and call permissions with
        // request code 1; the grid below is built straight after the request, without waiting for
        // the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE}, 1);

        final ArrayList<ImageSetterGetter> images = new ArrayList<>();
        for (int theme : THEMES) {
            images.add(new ImageSetterGetter("android.resource://" + getPackageName() + "/" + theme));
        }
        // The array's order decides which file each cell after the themes shows, and the click
        // listener indexes this same array, so the two stay in step.
        final File[] gifs = getExternalFilesDir(null).listFiles((dir, name) -> name.endsWith(".gif"));
        for (File gif : gifs) {
            images.add(new ImageSetterGetter(gif.getPath()));
        }
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(new ImageAdapter(this, images));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, GifsClick.class);
                // Example: with the 8 themes, position 5 opens theme index 5, while position 9
                // opens gifs[9 - 8], the second file.
                if (position < THEMES.length) {
                    intent.putExtra("Activitycheck", "one").putExtra("pos", position);
                } else {
                    intent.putExtra("Activitycheck", "Two")
                            .putExtra("Position", gifs[position - THEMES.length].getName());
                }
                startActivity(intent);
            }
        });
    }
}
