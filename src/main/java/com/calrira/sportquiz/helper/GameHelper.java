/*
 * Handles a failed connection of a Google API client for the given activity. When the failure has
 * a resolution, it starts the resolution flow, which reports back to the activity with the given
 * request code. Otherwise it shows the message as a long toast. It returns true only when the
 * resolution flow was started.
 */
package com.calrira.sportquiz.helper;

import android.app.Activity;
import android.content.IntentSender;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult connectionResult, int requestCode, String message)
    {
        boolean resolved = false;

        if(connectionResult.hasResolution())
        {
            try
            {
                // The outcome of the resolution comes back in the activity's onActivityResult
                // under requestCode.
                connectionResult.startResolutionForResult(activity, requestCode);

                resolved = true;
            }
            catch (IntentSender.SendIntentException sendException)
            {
                // If the resolution intent cannot be sent, it tries to connect again instead, and
                // any error from that attempt is only printed.
                try
                {
                    client.connect();
                }
                catch (Exception connectException)
                {
                    connectException.printStackTrace();
                }

                resolved = false;
            }
        }
        else
        {
            // With no resolution available, the user sees only the given message.
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

            resolved = false;
        }

        return resolved;
    }
}
