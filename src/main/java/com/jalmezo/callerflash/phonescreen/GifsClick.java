/*
 * Full-screen incoming-call screen that plays an animated theme behind the caller's number and
 * name. It offers answer and reject buttons, plus an apply button that saves the theme. The
 * "Activitycheck" extra picks one of two modes. "one" shows a built-in GIF resource from an
 * eight-entry list and saves its index. "Two" decodes a GIF file from the app's external files
 * directory and saves its path. Saved choices go to the default shared preferences. There,
 * "callboolean" false means "POS" holds a resource index, and true means "storage" holds a file
 * path. Applying and rejecting end with finish(); answering leaves the screen open.
 */
package com.jalmezo.callerflash.phonescreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifsClick extends AppCompatActivity {
    GifImageView imageclick;
    ImageView callerimg;
    TextView callerno, callername;
    Button btnyes, btnno;
    /**
     * Index into list of the built-in theme being previewed; apply saves this value under "POS".
     */
    int position;
    ArrayList<GridviewModel> list;
    Button btnapply;
    /**
     * Starts from the "Check" extra in mode "one"; submit() flips it together with the apply
     * button's visibility.
     */
    Boolean applied = false;
    SharedPreferences pref;
    Context context;
    String no;
    TelecomManager tm;
    ArrayList<GridviewModel> arr;
    String ActivityCheck="one";

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifs_click);
        // Lets the window lay out beyond the screen bounds, so the theme can reach behind the
        // system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mAdView = findViewById(R.id.adViewm);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only once an ad has actually loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // The interstitial is loaded up front so the apply button can show it at once if it is
        // ready by then.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.mInterstitialAd));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        imageclick = findViewById(R.id.imageclick);
        callerimg = findViewById(R.id.callerimg);
        callerno = findViewById(R.id.callerno);
        callername = findViewById(R.id.callername);
        btnno = findViewById(R.id.btnno);
        btnyes = findViewById(R.id.btnyes);
        btnapply = findViewById(R.id.btnapply);

        btnapply.setVisibility(View.VISIBLE);


        //========for Shared Prefrence============
        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The editor is taken before pref is reassigned. Editor writes therefore go to the
        // "MyPref" file, while every later read and write through pref uses the default shared
        // preferences.
        final SharedPreferences.Editor editor = pref.edit();
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        //*********** intent String-check Activity **********
        ActivityCheck=getIntent().getStringExtra("Activitycheck");
        if (ActivityCheck.equals("one")) {
            //============Sending image in imageclick====================
            list = new ArrayList<>();
            list.add(new GridviewModel(R.drawable.g1));
            list.add(new GridviewModel(R.drawable.g2));
            list.add(new GridviewModel(R.drawable.g12));
            list.add(new GridviewModel(R.drawable.g20));
            list.add(new GridviewModel(R.drawable.g4));
            list.add(new GridviewModel(R.drawable.g5));
            list.add(new GridviewModel(R.drawable.g6));
            list.add(new GridviewModel(R.drawable.g32));
            // The saved index must fall in 0 to 7, matching the list's eight entries. The
            // background it sets is replaced below by the one chosen by the "pos" extra.
            int imageIndex = pref.getInt("images", 0);
            imageclick.setBackgroundResource(list.get(imageIndex).getGifs());

//*******************************************Animation***************************************************
            Animation();
            Bundle extras = getIntent().getExtras();

            // Resets "pos" and "POS" to 0 in the "MyPref" file; commit() writes synchronously.
            editor.putInt("pos", 0);
            editor.commit();

            // Both extras have defaults when absent: "Check" becomes false and "pos" becomes 0,
            // which selects the first entry, g1.
            applied = extras.getBoolean("Check", false);
            position = extras.getInt("pos", 0);

            editor.putInt("POS", 0);
            editor.commit();

            if (applied) {
                btnapply.setVisibility(View.VISIBLE);
            }


            imageclick.setBackgroundResource(list.get(position).getGifs());
            no = extras.getString("no");
            callerno.setText(no);


            //----for contact Name-----------------------
            try {
                // Any exception from the contact lookup or the block below is swallowed by the
                // empty catch, so the name stays blank or as already set.
                callername.setText(getContactName(no, GifsClick.this));

                // getInt without a default returns 0 when "pos" is missing. This block therefore
                // runs for both an absent and a zero "pos", and it repeats the view setup above
                // with the same values.
                if (extras.getInt("pos") == 0) {
                    position = extras.getInt("pos", position);

                    if (applied) {
                        btnapply.setVisibility(View.VISIBLE);
                    }


                    imageclick.setBackgroundResource(list.get(position).getGifs());
                    no = extras.getString("no");
                    callerno.setText(no);

                    callername.setText(getContactName(no, GifsClick.this));

                }
            } catch (Exception e) {

            }


            btnapply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the interstitial is ready, its listener is attached right after show().
                    // The theme is then saved only when the ad closes or fails. Otherwise it is
                    // saved and the screen closes at once.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                // callboolean false marks the saved theme as a built-in index in
                                // "POS", not a file path in "storage".
                                pref.edit().putInt("POS", position).apply();
                                pref.edit().putBoolean("callboolean", false).apply();
                                submit();
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClosed() {
                                pref.edit().putInt("POS", position).apply();
                                pref.edit().putBoolean("callboolean", false).apply();
                                submit();
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }
                        });
                    } else{
                        pref.edit().putInt("POS", position).apply();
                        pref.edit().putBoolean("callboolean", false).apply();
                        submit();
                    }
                }
            });
            // Answering goes through TelecomManager in yes(); rejecting goes through reflection in
            // rejectCall().
            btnyes.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onClick(View v) {
                    yes();
                }
            });
            btnno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    No();
                }
            });
        }else if (ActivityCheck.equals("Two")){
            Animation();
            //========Sending Intent String of Adapter===============
            final String imagesname = getIntent().getStringExtra("Position");
            //---------------------------------------------Path String of gif--------------------------------------
            Log.d("two", getFilesDir()+"/MyFile.gif");
            try {

                // The file name comes from the "Position" extra and is resolved against the app's
                // external files directory. A missing or undecodable file leaves the view empty
                // and only prints the stack trace.
                imageclick.setImageDrawable(new GifDrawable(getExternalFilesDir(null)+"/"+imagesname));

            } catch (Exception e) {
                e.printStackTrace();
            }

            btnapply.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // Stores the full path under "storage" and sets callboolean true, marking the
                    // saved theme as a file rather than a resource index.
                    pref.edit().putString("storage", (getExternalFilesDir(null)+"/"+imagesname)).apply();
                    pref.edit().putBoolean("callboolean", true).apply();
                    submit();

                }
            });


        }

    }

    /**
     * Ends the ringing call by calling the hidden ITelephony methods through reflection. A
     * missing endCall or an access failure is thrown to the caller, and the activity then stays open.
     */
    public void rejectCall() throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {

        // Get the boring old TelephonyManager
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Get the getITelephony() method
        Method methodGetITelephony = telephonyManager.getClass().getDeclaredMethod("getITelephony");

        // Ignore that the method is supposed to be private
        methodGetITelephony.setAccessible(true);

        // Invoke getITelephony() to get the ITelephony interface
        Object telephonyInterface = methodGetITelephony.invoke(telephonyManager);

        // Get the silenceRinger and endCall methods from ITelephony
        Method methodSilenceRinger = null;
        try {
            // silenceRinger is looked up separately so that its absence does not stop endCall from
            // being found.
            methodSilenceRinger = telephonyInterface.getClass().getDeclaredMethod("silenceRinger");
        } catch (NoSuchMethodException e) {
            // Gone from API 21 on: the call is then ended without it.
        }
        Method methodEndCall = telephonyInterface.getClass().getDeclaredMethod("endCall");


        // Invoke silenceRinger() and endCall()
        if (methodSilenceRinger != null) {
            methodSilenceRinger.invoke(telephonyInterface);
        }
        methodEndCall.invoke(telephonyInterface);
        // Reached only when endCall returned without throwing; its boolean result is not checked.
        GifsClick.this.finish();

    }

    //------------contact Name--------
    public String getContactName(String phoneNumber, Context context) {
        // The number is URI-encoded so characters such as '+' or '#' survive as one path segment
        // of the lookup URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        String contactName = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            // Only the first matching row's display name is used. No match, a null cursor or a
            // null name all give an empty string.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        if (contactName == null || contactName.equals("")) {
            contactName = "";
        }
        return contactName;
    }

    //****************************** fuction for yes button ***********************************************************

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void yes() {

        ((TelecomManager) getSystemService(TELECOM_SERVICE)).acceptRingingCall();

    }
    //****************************** fuction for no button ***********************************************************

    public void No() {

        // Each reflection failure is only printed. finish() below then closes the screen whether
        // or not the call was ended.
        try {
            rejectCall();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        finish();

    }

    //****************************************** To finish the activity **********************************************************************
    public void submit() {
        Toast.makeText(GifsClick.this, "theme is apply", Toast.LENGTH_LONG).show();
        // Flips applied and the apply button together: false hides the button and becomes true,
        // while true shows it and becomes false. The activity finishes either way.
        if (applied == false) {

            btnapply.setVisibility(View.GONE);
            applied = true;
        } else if (applied == true) {
            btnapply.setVisibility(View.VISIBLE);
            applied = false;
        }
        GifsClick.this.finish();
    }


//******************************************Animation*******************************************************************
    public void Animation(){
        // Moves the answer button down 100 pixels over 500 ms and back in reverse, forever, so one
        // full bob takes a second. fillAfter false leaves the button at its layout position when
        // the animation stops.
        TranslateAnimation anim=new TranslateAnimation(0f, 0f, 0f, 100f);
        anim.setDuration(500);
        anim.setFillAfter(false);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        btnyes.startAnimation(anim);
    }

}
