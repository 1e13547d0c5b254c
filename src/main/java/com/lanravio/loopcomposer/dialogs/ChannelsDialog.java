/*
 * Builds a scrolling list with one check box per Instrument value, checked when the loop already
 * has a channel for it. Toggling a box adds or removes that instrument on the loop, rebuilds the
 * activity's layers and then re-applies the enabling rules. All changes act on the loop at once;
 * there is no cancel.
 */
package com.lanravio.loopcomposer.dialogs;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.loops.R;
import com.lanravio.AppConfig;
import com.lanravio.loopcomposer.LoopComposerActivity;
import com.lanravio.track.Instrument;
import com.lanravio.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the instruments of the loop, one check box each. The drums every loop starts with stay,
 * and the tracks tab has room for four layers.
 */
public final class ChannelsDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    /**
     * A box for a new instrument can be checked only while the loop has fewer channels than this.
     */
    private static final int MAX_LAYERS = 4;

    private final LoopComposerActivity activity;
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();

    public ChannelsDialog(final LoopComposerActivity activity) {
        super(activity);
        this.activity = activity;
        setOwnerActivity(activity);
        setTitle(R.string.channels);

        final LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(15, 0, 15, 10);
        final Track loop = activity.getLoop();
        for (final Instrument instrument : Instrument.values()) {
            final CheckBox box = new CheckBox(activity);
            box.setText(instrument.getNameRes());
            box.setTypeface(AppConfig.textTypeface);
            box.setTag(instrument);
            // The initial state comes from the loop itself, so reopening the dialog shows its
            // current instruments.
            box.setChecked(loop.findChannel(instrument) != null);
            // The listener is attached after setChecked, so filling in the initial state adds or
            // removes nothing.
            box.setOnCheckedChangeListener(this);
            boxes.add(box);
            list.addView(box);
        }
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        setContentView(scrollView);
        // Run once here so the limits hold before the user touches anything, not only after the
        // first change.
        updateBoxes();
    }

    @Override
    public void onCheckedChanged(final CompoundButton box, final boolean checked) {
        final Instrument instrument = (Instrument) box.getTag();
        if (checked) {
            activity.getLoop().addInstrument(instrument);
        } else {
            activity.getLoop().removeInstrument(instrument);
        }
        // Layers are rebuilt before the boxes are updated, and updateBoxes reads the channel count
        // after the change.
        activity.reloadLayers();
        updateBoxes();
    }

    private void updateBoxes() {
        final boolean full = activity.getLoop().getChannelCount() >= MAX_LAYERS;
        for (final CheckBox box : boxes) {
            // Drums can never be toggled. At four channels, only the checked boxes stay enabled so
            // they can be removed; for example, drums plus three others leaves exactly those three
            // clickable.
            box.setEnabled(box.getTag() != Instrument.DRUMS && (box.isChecked() || !full));
        }
    }
}
