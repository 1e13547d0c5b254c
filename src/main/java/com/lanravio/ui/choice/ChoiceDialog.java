/*
 * Shows a cancelable dialog listing text options, one per string resource, and hands the chosen
 * index to a subclass. Each option's TextView is tagged with its array index and gets an
 * OptionClickListener that calls onOptionSelected with that index and the owner activity, then
 * dismisses the dialog. Subclasses pass the option ids to the constructor and implement
 * onOptionSelected; the title is always the advanced controls string.
 */
package com.lanravio.ui.choice;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loops.R;
import com.lanravio.AppConfig;

public abstract class ChoiceDialog extends Dialog {

    /**
     * An empty id array gives a dialog with just the title.
     */
    protected ChoiceDialog(final Activity owner, final int[] optionsResIds) {
        super(owner);
        setOwnerActivity(owner);

        final LinearLayout contentLayout = new LinearLayout(owner);
        contentLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setPadding(15, 0, 15, 10);

        for (int i = 0; i < optionsResIds.length; i++) {
            final FrameLayout layout = new FrameLayout(owner);
            layout.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

            // add the text views
            final TextView textView = new TextView(owner);
            textView.setText(optionsResIds[i]);
            // OptionClickListener reads this tag back as the selected index, so it must stay an
            // Integer.
            textView.setTag(Integer.valueOf(i));
            textView.setTypeface(AppConfig.textTypeface);

            // adjust the text size
            if (AppConfig.screenScale > 1.0f) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }

            textView.setPadding(0, 7, 0, 7);
            textView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new OptionClickListener(this, owner));

            layout.addView(textView);
            contentLayout.addView(layout);

            // add the divider
            if (i != optionsResIds.length - 1) {
                final ImageView imageView = new ImageView(owner);
                imageView.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.dialog_divider_horizontal_light);
                contentLayout.addView(imageView);
            }
        }

        this.setContentView(contentLayout);

        // Styles the dialog's standard title view rather than a view inside contentLayout.
        final TextView title = (TextView) this.findViewById(android.R.id.title);

        title.setText(R.string.advanced_controls);
        title.setTypeface(AppConfig.titleTypeface);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(20, 0, 20, 0);
        title.setGravity(Gravity.CENTER);

        this.setCancelable(true);
    }

    /**
     * Called on a click, before dismissal; index is the position in the constructor's id array.
     */
    public abstract void onOptionSelected(final int index, final Activity owner);
}
