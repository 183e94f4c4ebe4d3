/*
 * Keeps one state machine across separate receiver objects. onReceive maps each broadcast to a
 * call state, or, for an outgoing call, records only the dialled number. onCallStateChanged
 * compares that state with the last one and fires exactly one of the six abstract callbacks, which
 * subclasses implement. The static fields are shared by every subclass instance in the process.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the NEW_OUTGOING_CALL and PHONE_STATE broadcasts into call events. A receiver object lives
 * for one broadcast, so the last state, the start time, the number and whether the call was
 * incoming are kept in static fields between broadcasts.
 */
public abstract class PhoneStateReceiver extends BroadcastReceiver {

    /**
     * Starts at idle, so the first ringing or offhook broadcast after the process starts counts as
     * a change.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // Only the number is kept; the state is unchanged until the following offhook
            // broadcast reports the call.
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A missing or unknown state string is treated as idle.
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        }
        // The incoming number extra may be null; it is stored only on the ringing branch.
        onCallStateChanged(context, state, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
    }

    protected abstract void onIncomingCallStarted(Context context, String number, Date start);

    protected abstract void onOutgoingCallStarted(Context context, String number, Date start);

    protected abstract void onIncomingCallEnded(Context context, String number, Date start, Date end);

    protected abstract void onOutgoingCallEnded(Context context, String number, Date start, Date end);

    protected abstract void onMissedCall(Context context, String number, Date start);

    protected abstract void onCallAnswered(Context context, String number, Date start);

    /**
     * idle → ringing: incoming started; ringing → offhook: answered; idle → offhook: outgoing
     * started; ringing → idle: missed; offhook → idle: the call ended. A repeated state is
     * ignored.
     */
    void onCallStateChanged(Context context, int state, String number) {
        // Repeats of one state, which the broadcasts can send more than once, fire nothing and
        // leave the fields as they are.
        if (lastState == state) {
            return;
        }
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            isIncoming = true;
            callStartTime = new Date();
            // Overwrites any number left over from an outgoing broadcast, so the later callbacks
            // for this call report the caller.
            savedNumber = number;
            onIncomingCallStarted(context, number, callStartTime);
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                // Keeps the start time from the ring, so the time spent ringing counts as part of
                // the call.
                onCallAnswered(context, savedNumber, callStartTime);
            } else {
                isIncoming = false;
                callStartTime = new Date();
                // Uses savedNumber from the outgoing call broadcast, which may be null if none
                // arrived.
                onOutgoingCallStarted(context, savedNumber, callStartTime);
            }
        } else if (lastState == TelephonyManager.CALL_STATE_RINGING) {
            // Ringing straight to idle is a missed call. For example, idle → ringing → idle fires
            // incoming started, then missed.
            onMissedCall(context, savedNumber, callStartTime);
        } else if (isIncoming) {
            // Offhook to idle: isIncoming tells the two ends apart. idle → ringing → offhook →
            // idle fires incoming started, answered, then incoming ended with the ring's start
            // time.
            onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
        } else {
            onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
        }
        // Updated only after the callback, so each branch above compares against the previous
        // state.
        lastState = state;
    }
}
