/*
 * Keeps the shared is-calling preference in step with the call state reported through the
 * PhoneStateReceiver callbacks it overrides. The start of an incoming or outgoing call sets the
 * flag to true. An ended incoming or outgoing call, or a missed call, sets it to false, and an
 * answered call leaves it as it was. AboveOreoServiceDisplayClocks reads this flag on screen off
 * and does not show the clock while it is true.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import android.content.Context;
import android.util.Log;

import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

import java.util.Date;

/**
 * Phone state receiver that records in the preferences whether a call is in progress.
 *
 */
public class IncomingCallReceiver extends PhoneStateReceiver {
    /**
     * Replaced on every callback by a new ClockPreferences built from that callback's context, so
     * an earlier instance is never reused.
     */
    ClockPreferences sharedPreference_obj;
    @Override
    protected void onIncomingCallStarted(Context context, String number, Date start) {
        Log.i("iaminc"," onIncomingCallStarted ");
        sharedPreference_obj = new ClockPreferences(context);
        sharedPreference_obj.setIscalling(true);

    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number, Date start) {
        Log.i("iaminc"," onOutgoingCallStarted ");
        sharedPreference_obj = new ClockPreferences(context);
        sharedPreference_obj.setIscalling(true);

    }

    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {
        Log.i("iaminc"," onIncomingCallEnded ");
        sharedPreference_obj = new ClockPreferences(context);
        sharedPreference_obj.setIscalling(false);
    }

    @Override
    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end) {
        Log.i("iaminc"," onOutgoingCallEnded ");
        sharedPreference_obj = new ClockPreferences(context);
        sharedPreference_obj.setIscalling(false);
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start) {
        Log.i("iaminc"," onMissedCall ");
        sharedPreference_obj = new ClockPreferences(context);
        sharedPreference_obj.setIscalling(false);

    }

    @Override
    protected void onCallAnswered(Context context, String number, Date start) {
        Log.i("iaminc"," onCallAnswered ");

    }
}
