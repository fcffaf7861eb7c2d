/*
 * Reacts to phone-state broadcasts. When the phone starts ringing, it waits one second and then
 * opens the Database activity in a new task, passing the incoming number under IntentKeys.NUMBER.
 * Other states start nothing.
 */
package com.jalmezo.callerflash.phonescreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;

public class InterceptCall extends BroadcastReceiver {

    /**
     * Kept in a field so the delayed Runnable can read the number captured when ringing began.
     */
    String number;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
                TelephonyManager.EXTRA_STATE_RINGING)) {

            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // The Handler binds to the thread running onReceive, the main thread, so the activity
        // start runs there after 1000 ms.
        final Handler handler=new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                        Intent callIntent=new Intent(context, Database.class);
                        callIntent.putExtras(callIntent);
                        callIntent.putExtra(IntentKeys.NUMBER,number);
                        // NEW_TASK is needed to start an activity from a receiver's context.
                        // SINGLE_TOP reuses the activity if it is already on top instead of
                        // stacking another.
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(callIntent);
                }
            },1000);
        }
        else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
                TelephonyManager.EXTRA_STATE_OFFHOOK)) {

            // nothing to do while the call is active

        }

    }


}
