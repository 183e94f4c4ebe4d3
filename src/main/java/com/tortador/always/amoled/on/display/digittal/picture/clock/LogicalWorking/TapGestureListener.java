/*
 * Gesture callbacks that close the clock screen on a double tap, a confirmed single tap or a
 * fling, each only when the matching option in ClockPreferences is on. These three callbacks reach
 * the screen through the static ShowAmoledClocksActivity getter and do nothing when it returns
 * null. The remaining callbacks just log or do nothing. Every callback that returns a boolean
 * returns true, marking the event as handled.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities.ShowAmoledClocksActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

public class TapGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    ClockPreferences sharedPreference_obj;
    /**
     * Never assigned; the constructor only uses its argument to build the preferences.
     */
    Context context;

    public TapGestureListener(Context context) {
       this.sharedPreference_obj = new ClockPreferences(context);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i("iaming", "  onDoubleTap");
        if (null != ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj()){
            if (sharedPreference_obj.getDouble_tap()){
                ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj().finish_layout();
            }
        }
        return  true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.i("iaming", "  onDoubleTapEvent");
        return  true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (null != ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj()){
            if (sharedPreference_obj.getSingle_tap()){
                ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj().finish_layout();
            }
        }else {
            Log.i("iaming", "  onSingleTapConfirmed nullllllll");
        }


        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i("iaming", "  onDown");
        // Returning true from onDown lets a view that passes its touches to the detector keep
        // receiving the rest of the gesture, which the tap and fling checks need.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.i("iaming", "  onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("iaming", "  onSingleTapUp");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i("iaming", "  onScroll");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (null != ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj()){
            if (sharedPreference_obj.getFling_tap()){
                ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj().finish_layout();
            }
        }
        Log.i("iaming", "  onFilling");
        return true;
    }

}
