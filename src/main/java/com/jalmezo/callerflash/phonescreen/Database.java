package com.jalmezo.callerflash.phonescreen;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.view.View;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Incoming-call screen opened by InterceptCall: GifsClick's bundled-theme screen, handed the
 * applied theme and the caller's number, without the apply button.
 */
public class Database extends GifsClick {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The extras are set before super.onCreate so GifsClick opens this as a bundled-theme
        // screen: the applied "POS" (0 if none was stored) and the caller's number under "no".
        getIntent().putExtra("Activitycheck", "one")
                .putExtra("pos", prefs.getInt("POS", 0))
                .putExtra("no", getIntent().getStringExtra(IntentKeys.NUMBER));
        super.onCreate(savedInstanceState);
        btnapply.setVisibility(View.GONE);
        // callboolean=true selects the downloaded GIF at the stored path over the bundled theme.
        if (prefs.getBoolean("callboolean", false)) {
            try {
                // Clearing the background keeps the bundled theme drawn by super.onCreate from
                // showing behind the GIF.
                imageclick.setBackground(null);
                imageclick.setImageDrawable(new GifDrawable(prefs.getString("storage", "")));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
