package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

/**
 * Starts AboveOreoServiceDisplayClocks only when the main-service preference is on and the API level is
 * below 26. On 26 and above this receiver does nothing.
 */
public class PhoneOnReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {

            ClockPreferences sharedPreference_obj = new ClockPreferences(context);
           Log.i("iamingf", " onrecive = "+sharedPreference_obj.getClock_mainservice());

            // IF ON SERVICE IS ACTIVATE THEN START SERVICE
            if(sharedPreference_obj.getClock_mainservice() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            {
                    Intent i = new Intent(context,AboveOreoServiceDisplayClocks.class);
                    context.startService(i);
            }

    }
}
