/*
 * Groups short UI actions that activities repeat, each run against the one Activity given to the
 * constructor. Dialogs, toasts and started activities all use that activity as their context, so
 * calls belong on the main thread while it is alive; the exit dialog is the only action that can
 * finish it.
 */
package english.grammaronline.tran;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Small screen helpers shared by the activities: network state, navigation, dialogs and toasts.
 */
public class Helper {
    private final Activity activity;

    public Helper(Activity activity) {
        this.activity = activity;
    }

    public boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null test comes
        // first; an active but not connected network also gives false.
        return network != null && network.isConnected();
    }

    public void goToActivity(Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    /** kind "info" shows the info icon, any other kind the alert icon. */
    public void warning(String message, String kind) {
        // Example: kind "info" picks ic_dialog_info, while "Info", "warn" or null pick
        // ic_dialog_alert; calling equals on the literal keeps null from throwing, and the null OK
        // listener just closes the dialog.
        new AlertDialog.Builder(activity)
                .setIcon("info".equals(kind) ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setTitle("Warning")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void error(String message) {
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** Asks for a rating before leaving: "Rate" opens the store page, "Exit" closes the screen. */
    public void rateUsFinish() {
        // "Rate" leaves this screen open; only "Exit" finishes it, and dismissing the dialog any
        // other way does neither.
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
