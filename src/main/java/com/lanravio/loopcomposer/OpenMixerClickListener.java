/*
 * Click handler that hides the options menu and opens MixerActivity, passing the current loop's id
 * under the "loop_id" extra so the mixer works on the same loop.
 */
package com.lanravio.loopcomposer;

import android.content.Intent;
import android.view.View;

import com.lanravio.mixer.MixerActivity;

final class OpenMixerClickListener implements View.OnClickListener {
    final OptionsMenu menu;
    final LoopComposerActivity activity;

    OpenMixerClickListener(OptionsMenu menu, LoopComposerActivity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.menu.hide();
        Intent intent = new Intent(this.activity, MixerActivity.class);
        intent.putExtra("loop_id", this.activity.getLoopId());
        this.activity.startActivity(intent);
    }
}
