/*
 * Mirrors the next-page listener: steps back one page, or closes the dialog when already on the
 * first page.
 */
package com.lanravio.tutorial;

import android.view.View;

import com.loops.R;

final class PreviousPageClickListener implements View.OnClickListener {
    final TutorialDialog dialog;

    PreviousPageClickListener(final TutorialDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(final View view) {
        if (dialog.pageFlipper.getDisplayedChild() == 0) {
            dialog.dismiss();
        } else {
            dialog.pageFlipper.showPrevious();
            // Back on the first page, previous becomes close again, matching its initial label.
            if (dialog.pageFlipper.getDisplayedChild() == 0) {
                dialog.prevButton.setText(R.string.close);
            }
        }

        // Leaving the last page restores the next label that the next-page listener turned into
        // close.
        if (dialog.pageFlipper.getDisplayedChild() != (dialog.pageFlipper
                .getChildCount() - 1)) {
            dialog.nextButton.setText(R.string.next);
        }
        dialog.pageCounter.setText((dialog.pageFlipper.getDisplayedChild() + 1)
                + "/" + dialog.pageFlipper.getChildCount());
    }
}
