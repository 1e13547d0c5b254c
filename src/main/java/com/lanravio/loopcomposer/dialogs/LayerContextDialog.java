/*
 * Offers six actions as a choice list and runs the picked one on the layer view the activity shows
 * at that moment. The position of each option in OPTIONS is the index the switch receives, so the
 * two must be kept in the same order.
 */
package com.lanravio.loopcomposer.dialogs;

import android.app.Activity;

import com.loops.R;
import com.lanravio.loopcomposer.LoopComposerActivity;
import com.lanravio.loopcomposer.PatternGridView;
import com.lanravio.ui.choice.ChoiceDialog;

/**
 * The advanced controls of a long press on a layer: they act on the pressed row or on the whole
 * layer shown.
 */
public final class LayerContextDialog extends ChoiceDialog {

    /**
     * Indexes 0 to 5; inserting or reordering an entry shifts every case below it.
     */
    private static final int[] OPTIONS = {R.string.clear_row, R.string.fill_every_2,
            R.string.fill_every_4, R.string.fill_every_8, R.string.mute_layer, R.string.clear_layer};

    private final LoopComposerActivity activity;

    public LayerContextDialog(final LoopComposerActivity activity) {
        super(activity, OPTIONS);
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(final int index, final Activity owner) {
        // The layer is looked up when an option is picked, not when the dialog is built, so it
        // acts on whatever layer is current then.
        final PatternGridView layer = activity.getCurrentLayerView();
        switch (index) {
            case 0:
                layer.clearPressedRow();
                break;
            case 1:
                // The argument is the spacing between filled steps: 2, 4 or 8 for the three fill
                // options.
                layer.fillPressedRow(2);
                break;
            case 2:
                layer.fillPressedRow(4);
                break;
            case 3:
                layer.fillPressedRow(8);
                break;
            case 4:
                layer.toggleMuted();
                break;
            case 5:
                layer.clearLayer();
                break;
        }
    }
}
