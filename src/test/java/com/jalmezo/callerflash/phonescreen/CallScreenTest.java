/*
 * Drives the theme preview and the incoming-call screen through Robolectric. open builds a
 * GifsClick from an intent. ring sends a ringing phone-state broadcast and builds the Database
 * screen from the intent that starts about a second later. Most tests apply a theme in the preview
 * first, so the preferences the apply button writes are the ones the call screen reads. The
 * Contacts provider answers name lookups, and two shadows record answer and end-call requests.
 */
package com.jalmezo.callerflash.phonescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.internal.telephony.ITelephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

/** Previewing and applying a theme, then the incoming-call screen that shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreenTest.AnsweringTelecom.class)
public class CallScreenTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Registers Contacts under the contacts authority, so the call screen's name lookup finds
        // Ann for 555 and nothing for any other number.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void appliedBundledThemeShowsWhenThePhoneRings() {
        GifsClick preview = open(new Intent().putExtra("Activitycheck", "one").putExtra("pos", 3));
        // pos 3 is THEMES[3], g20; a bundled theme is set as the view's background, not as its
        // drawable.
        assertEquals(R.drawable.g20, shadowOf(preview.imageclick.getBackground()).getCreatedFromResId());
        assertTrue(preview.btnyes.getAnimation() != null);
        preview.btnapply.performClick();
        assertEquals("theme is apply", ShadowToast.getTextOfLatestToast());
        // The defaults of -1 and true are values apply must overwrite, so these asserts fail if
        // the keys were never written.
        assertEquals(3, prefs.getInt("POS", -1));
        assertEquals(false, prefs.getBoolean("callboolean", true));
        assertTrue(preview.isFinishing());

        // The ring comes after apply, so the call screen reads the POS just stored and shows g20
        // again.
        Database call = ring("555");
        assertEquals(R.drawable.g20, shadowOf(call.imageclick.getBackground()).getCreatedFromResId());
        assertEquals("555", call.callerno.getText().toString());
        assertEquals("Ann", call.callername.getText().toString());
        assertEquals(View.GONE, call.btnapply.getVisibility());
    }

    @Test
    public void appliedDownloadedGifShowsWhenThePhoneRings() throws Exception {
        File gif = new File(app.getExternalFilesDir(null), "mine.gif");
        // Gives the "mine.gif" preview a real, decodable GIF file in the directory the preview
        // reads from.
        Files.copy(Paths.get("src/main/res/drawable/g5.gif"), gif.toPath());
        GifsClick preview = open(new Intent().putExtra("Activitycheck", "Two").putExtra("Position", "mine.gif"));
        assertTrue(preview.imageclick.getDrawable() instanceof GifDrawable);
        preview.btnapply.performClick();
        // Applying a file stores its full path under storage and sets callboolean, which makes
        // Database show that file instead of a bundled theme.
        assertEquals(gif.getPath(), prefs.getString("storage", null));
        assertEquals(true, prefs.getBoolean("callboolean", false));
        assertTrue(preview.isFinishing());

        Database call = ring("777");
        assertTrue(call.imageclick.getDrawable() instanceof GifDrawable);
        // 777 has no contact row, so the name field stays empty.
        assertEquals("", call.callername.getText().toString());
    }

    @Test
    public void missingDownloadedGifLeavesThePreviewEmpty() {
        GifsClick preview = open(new Intent().putExtra("Activitycheck", "Two").putExtra("Position", "gone.gif"));
        // gone.gif was never written, so the preview opens with no drawable rather than failing.
        assertNull(preview.imageclick.getDrawable());
    }

    @Test
    public void otherPhoneStatesOpenNothing() {
        // An off-hook state, not ringing: even after two seconds, past the delay ring waits for,
        // no activity has started.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void answerAcceptsTheRingingCall() {
        Database call = ring("555");
        call.btnyes.performClick();
        // Shadow.extract returns the AnsweringTelecom that the class-level Config installs, so its
        // flag shows what the answer button did.
        AnsweringTelecom telecom = Shadow.extract(app.getSystemService(TelecomManager.class));
        assertTrue(telecom.answered);
    }

    @Test
    public void declineClosesTheCallScreen() {
        // A static TelephonyManager setting is turned off for this test only; the finally block
        // restores the saved value so later tests start from the same static state.
        boolean cached = ReflectionHelpers.getStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled");
        ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", false);
        try {
            Database call = ring("555");
            call.btnno.performClick();
            assertTrue(call.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(TelephonyManager.class, "sServiceHandleCacheEnabled", cached);
        }
    }

    @Test
    @Config(shadows = EndingTelephony.class)
    public void declineEndsTheCallWhereThereIsNoSilenceRinger() {
        // ended is static and outlives the test, so it is cleared before the ring.
        EndingTelephony.ended = false;
        Database call = ring("555");
        call.btnno.performClick();
        assertTrue(EndingTelephony.ended);
        assertTrue(call.isFinishing());
    }

    private GifsClick open(Intent intent) {
        // setup drives the activity through creation to resume, so its views are bound and the
        // returned fields can be used.
        return Robolectric.buildActivity(GifsClick.class, intent.setClass(app, GifsClick.class)).setup().get();
    }

    /** A ringing broadcast opens the call screen one second later. */
    private Database ring(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // After 900 ms nothing has started and after 100 ms more the call screen has, which pins
        // the delay to more than 900 ms and at most 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent callIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(Database.class.getName(), callIntent.getComponent().getClassName());
        // The call screen is built from the intent the broadcast produced, so its extras, the
        // number among them, are the real ones.
        return Robolectric.buildActivity(Database.class, callIntent).setup().get();
    }

    /** The contacts provider, with one contact: Ann, at 555. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single value in the row fits a projection of one column, the name.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The lookup URI ends in the phone number, so only 555 gets a row; every other number
            // gets an empty cursor.
            if ("555".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"Ann"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Records the answer, which Robolectric's own TelecomManager shadow does not. */
    @Implements(TelecomManager.class)
    public static class AnsweringTelecom extends ShadowTelecomManager {
        /**
         * Set by acceptRingingCall and read by the test through Shadow.extract.
         */
        boolean answered;

        @Implementation
        @Override
        protected void acceptRingingCall() {
            answered = true;
        }
    }

    /** Hands out an ITelephony that has endCall but no silenceRinger, as from API 21 on. */
    @Implements(TelephonyManager.class)
    public static class EndingTelephony extends ShadowTelephonyManager {
        static boolean ended;

        @Implementation
        protected static ITelephony getITelephony() {
            return new ITelephony.Default() {
                public boolean endCall() {
                    ended = true;
                    return true;
                }
            };
        }
    }
}
