/*
 * Advances the tutorial dialog one page, or closes it on the last page, keeping the button labels
 * and the page counter in step.
 */
package com.lanravio.tutorial;

import android.view.View;

import com.loops.R;

final class NextPageClickListener implements View.OnClickListener {
    final TutorialDialog dialog;

    NextPageClickListener(final TutorialDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(final View view) {
        if (dialog.pageFlipper.getDisplayedChild() == (dialog.pageFlipper.getChildCount() - 1)) {
            dialog.dismiss();
        } else {
            dialog.pageFlipper.showNext();
            // Arriving on the last page relabels next as close, so the following click dismisses
            // the dialog.
            if (dialog.pageFlipper.getDisplayedChild() == (dialog.pageFlipper
                    .getChildCount() - 1)) {
                dialog.nextButton.setText(R.string.close);
            }
        }

        if (dialog.pageFlipper.getDisplayedChild() != 0) {
            dialog.prevButton.setText(R.string.previous);
        }
        // The counter is one-based: with six pages, child index 2 shows "3/6".
        dialog.pageCounter.setText((dialog.pageFlipper.getDisplayedChild() + 1)
                + "/" + dialog.pageFlipper.getChildCount());
    }
}
