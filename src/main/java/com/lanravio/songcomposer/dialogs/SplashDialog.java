/*
 * Full-screen, non-cancelable splash dialog showing the app title, version and icon. It shows
 * itself from the constructor and hands the activity to a SplashTask, which dismisses it after a
 * short delay.
 */
package com.lanravio.songcomposer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;

public final class SplashDialog extends Dialog {
    public SplashDialog(final Activity activity) {
        super(activity);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.splash_screen);
        // The back key cannot close the splash; only SplashTask's dismiss does.
        setCancelable(false);

        TextView splashScreenTitle = (TextView) findViewById(R.id.splash_screen_title);
        splashScreenTitle.setText(AppConfig.appTitle);
        splashScreenTitle.setTypeface(AppConfig.titleTypeface);
        TextView splashScreenVersion = (TextView) findViewById(R.id.splash_screen_version);
        splashScreenVersion.setText("v" + AppConfig.appVersion);
        splashScreenVersion.setTypeface(AppConfig.titleTypeface);
        TextView splashScreenText = (TextView) findViewById(R.id.splash_screen_text);
        splashScreenText.setTypeface(AppConfig.typeface);

        ImageView splashScreenIcon = (ImageView) findViewById(R.id.splash_screen_icon);
        splashScreenIcon.setImageResource(R.drawable.icon_lite);

        setOwnerActivity(activity);
        show();

        // The task starts last, so the dialog is already showing when the wait begins. The
        // activity passed must be a ComposerMainActivity, because SplashTask casts it to that
        // type.
        new SplashTask(this).execute(new Activity[]{activity});
    }

}
