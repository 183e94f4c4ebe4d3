/*
 * Records the charging state in ClockPreferences on power connect and disconnect, for
 * AboveOreoServiceDisplayClocks.show_amoled to read later. When the change breaks the rule of the
 * current charge option and the clock screen is marked as shown, it closes the open
 * ShowAmoledClocksActivity through its static instance.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities.ShowAmoledClocksActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

public class ReceiverChargerDeteect extends BroadcastReceiver
{
    ClockPreferences sharedPreference_obj;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        sharedPreference_obj = new ClockPreferences(context);
        try
        {

            // A null action throws here, and the empty catch below swallows it along with any
            // exception from the activity.
            if (action.equals(Intent.ACTION_POWER_CONNECTED))
            {

                sharedPreference_obj.setCharging_status(true) ;
                Log.i("iamnc", "cahrger connectes");
                // Option 3 falls into show_amoled's last branch, which shows the clock only while
                // not charging, so plugging in closes it.
                if (sharedPreference_obj.getCharge_option()==3)
                {
                    if (sharedPreference_obj.getScreen_status())
                    {

                        if (ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj()!= null){
                            ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj().finish_layout();

                        }
                    }
                }

            }
            else if (action.equals(Intent.ACTION_POWER_DISCONNECTED))
            {
                sharedPreference_obj.setCharging_status(false);
                // Option 2 shows the clock only while charging, so unplugging closes it. Example:
                // with option 2 and the screen status true, removing the charger calls
                // finish_layout.
                if (sharedPreference_obj.getCharge_option()==2)
                {
                    if (sharedPreference_obj.getScreen_status())
                    {
                        if (ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj()!= null)
                        {
                            ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj().finish_layout();

                        }
                    }
                }
                Log.i("iamnc", "cahrger Diss connectes");
            }
        }
        catch (Exception ex)
        {

        }

    }
}
