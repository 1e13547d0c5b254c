/*
 * Settings dialog for tempo, pattern length and song length. The constructor builds one radio
 * button per PatternLength. onStart, which runs each time the dialog is shown, loads the seek bars
 * and labels from AppConfig.bpm, Sequencer.length and Sequencer.stepCount and attaches the
 * listeners. The listeners only keep the labels, seek bar and radio group in step with each other;
 * nothing is stored until SettingsOkClickListener copies the controls back.
 */
package com.lanravio.songcomposer.dialogs;

import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.track.PatternLength;
import com.lanravio.track.Sequencer;
import com.lanravio.songcomposer.ComposerMainActivity;

public final class SettingsDialog extends Dialog {
    final ComposerMainActivity activity;
    /**
     * Shared with the listeners: the OK listener reads the checked id, and the time signature
     * listeners either check Custom or read the selected preset.
     */
    final RadioGroup timeRadioGroup;

    public SettingsDialog(ComposerMainActivity activity) {
        super(activity);
        this.activity = activity;

        setOwnerActivity(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.settings_dialog);

        timeRadioGroup = (RadioGroup) findViewById(R.id.time_radio_group);

        PatternLength[] patternLengths = PatternLength.values();
        for (PatternLength patternLength : patternLengths) {
            RadioButton button = new RadioButton(activity);
            button.setText(patternLength.getLabel());
            button.setTypeface(AppConfig.typeface);
            // Radio ids come from the PatternLength ids, so PatternLength.fromId can map the
            // checked id back to its enum value; the tag holds the enum itself.
            button.setId(patternLength.getId());
            button.setTag(patternLength);

            // On API level 3, the ThirtyTwo button is created but never added to the group.
            if (Integer.parseInt(Build.VERSION.SDK) != 3
                    || patternLength != PatternLength.ThirtyTwo) {
                timeRadioGroup.addView(button);
            }

            // FourQuarters is the initial selection; onStart replaces it with the current
            // Sequencer.length.
            if (patternLength == PatternLength.FourQuarters) {
                timeRadioGroup.check(button.getId());
            }
        }

        TextView bpmText = (TextView) findViewById(R.id.bpm_text);
        bpmText.setTypeface(AppConfig.typeface);
        TextView timeText = (TextView) findViewById(R.id.time_text);
        timeText.setTypeface(AppConfig.typeface);
        TextView songLengthText = (TextView) findViewById(R.id.sl_text);
        songLengthText.setTypeface(AppConfig.typeface);
    }

    @Override
    protected final void onStart() {
        super.onStart();

        SeekBar bpmSeekBar = (SeekBar) findViewById(R.id.bpm_seekbar);
        TextView bpmTextValue = (TextView) findViewById(R.id.bpm_text_value);
        // The BPM seek bar covers 60 to 140 through an offset of 60; for example, 120 BPM sits at
        // progress 60.
        bpmSeekBar.setMax(80);
        bpmSeekBar.setProgress(AppConfig.bpm - 60);
        bpmTextValue.setText(AppConfig.bpm + "");
        bpmTextValue.setTypeface(AppConfig.typeface);

        Button cancelButton = (Button) findViewById(R.id.settings_cancel_btn);
        cancelButton.setTypeface(AppConfig.typeface);
        cancelButton.setOnClickListener(new SettingsCancelClickListener(this));

        bpmSeekBar.setOnSeekBarChangeListener(new BpmSeekBarListener(this, bpmTextValue));

        SeekBar timeSignatureSeekBar = (SeekBar) findViewById(R.id.ts_seekbar);
        TextView timeSignatureTextValue = (TextView) findViewById(R.id.ts_text_value);
        timeSignatureTextValue.setText(Sequencer.length.getSteps() + "");
        timeSignatureTextValue.setTypeface(AppConfig.typeface);
        // The steps seek bar covers 12 to 32 through an offset of 12; for example, 16 steps sits
        // at progress 4.
        timeSignatureSeekBar.setMax(20);
        timeSignatureSeekBar.setProgress(Sequencer.length.getSteps() - 12);

        timeSignatureSeekBar.setOnSeekBarChangeListener(new TimeSignatureSeekBarListener(this, timeSignatureTextValue));

        timeRadioGroup.check(Sequencer.length.getId());
        timeRadioGroup.setOnCheckedChangeListener(new TimeSignatureRadioListener(this, timeSignatureSeekBar));

        SeekBar songLengthSeekBar = (SeekBar) findViewById(R.id.sl_seekbar);
        TextView songLengthTextValue = (TextView) findViewById(R.id.sl_text_value);
        songLengthTextValue.setText(Sequencer.stepCount + "");
        songLengthTextValue.setTypeface(AppConfig.typeface);
        // The song length seek bar covers 6 to 32 through an offset of 6.
        songLengthSeekBar.setMax(26);
        songLengthSeekBar.setProgress(Sequencer.stepCount - 6);

        songLengthSeekBar.setOnSeekBarChangeListener(new SongLengthSeekBarListener(this, songLengthTextValue));

        Button okButton = (Button) findViewById(R.id.settings_ok_btn);
        okButton.setTypeface(AppConfig.typeface);
        // The OK listener gets the three seek bars found here, so it reads the values on screen at
        // the moment it is pressed.
        okButton.setOnClickListener(new SettingsOkClickListener(this, timeSignatureSeekBar,
                bpmSeekBar, songLengthSeekBar));
    }
}
