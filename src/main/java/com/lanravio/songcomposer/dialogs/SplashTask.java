/*
 * Waits half a second off the UI thread. Then, on the UI thread, it uses the stored TUTORIAL_SHOWN
 * version code to decide whether to show the tutorial or dialog 9, and finally dismisses the
 * splash. The preference holds the version code for which the tutorial was last handled, with -1
 * meaning never.
 */
package com.lanravio.songcomposer.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.lanravio.songcomposer.ComposerMainActivity;
import com.lanravio.tutorial.TutorialDialog;

final class SplashTask extends AsyncTask {
    private final SplashDialog splashDialog;

    SplashTask(SplashDialog splashDialog) {
        this.splashDialog = splashDialog;
    }

    protected final Object doInBackground(Object[] args) {
        return waitAndReturn((Activity[]) args);
    }

    protected final void onPostExecute(Object object) {
        final ComposerMainActivity activity = (ComposerMainActivity) object;

        try {
            // If the package lookup fails, the tutorial check is skipped, but the splash is still
            // dismissed below.
            int versionCode = activity.getPackageManager()
                    .getPackageInfo("com.loops", 0)
                    .versionCode;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            int tutorialVersion = preferences.getInt("TUTORIAL_SHOWN", -1);

            // For example, a stored 5 with a current 7 takes the upgrade branch; an equal or
            // higher stored value shows nothing.
            if (tutorialVersion == -1) {
                //first run
                preferences.edit().putBoolean("DEMO_DATA", false).commit();
                preferences.edit().putInt("TUTORIAL_SHOWN", versionCode).commit();
                new TutorialDialog(activity).show();
            } else if (versionCode > tutorialVersion) {
                //upgrade
                preferences.edit().putInt("TUTORIAL_SHOWN", versionCode).commit();
                activity.showDialog(9);
            }
        } catch (PackageManager.NameNotFoundException e) {
            //up and running anyway...
        }

        splashDialog.dismiss();
    }

    private static Activity waitAndReturn(Activity[] activities) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // up and running anyway...
        }
        // The first activity is returned unchanged and becomes the argument of onPostExecute.
        return activities[0];
    }
}
