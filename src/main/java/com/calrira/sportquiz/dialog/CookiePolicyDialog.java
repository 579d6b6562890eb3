/*
 * Builds the notice as a plain AlertDialog with the policy text and one accept button. No negative
 * button is set, so acceptance is the only outcome it records, and MainActivity keys off that
 * record.
 */
package com.calrira.sportquiz.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.calrira.sportquiz.R;

/**
 * Cookie notice that MainActivity shows until it is accepted. Accepting stores "accepted" in the
 * "cookie_policy" preferences that MainActivity reads.
 */
public class CookiePolicyDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.cookie_policy)
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // commit() writes synchronously, so the flag is stored before the click
                        // handler returns. The tests read it right after the click. The file name
                        // and key must match what MainActivity reads.
                        getActivity().getSharedPreferences("cookie_policy", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit();
                    }
                })
                .create();
    }
}
