/*
 * Declares call-control methods whose names match those rejectCall() looks up by reflection.
 */
package com.jalmezo.callerflash.phonescreen;

public interface ITelephony {

    void answerRingingCall();

    boolean endCall();

    void silenceRinger();
}
