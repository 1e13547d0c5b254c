/*
 * Builds a full-screen, untitled dialog whose ViewFlipper holds six inflated tutorial pages,
 * styled with the shared AppConfig typefaces and with smaller text on small screens. The
 * constructor wires the next and previous buttons to NextPageClickListener and
 * PreviousPageClickListener, which read the package-visible fields to flip pages, relabel the
 * buttons and update the counter. It starts on the first page, with the previous button labelled
 * close.
 */
package com.lanravio.tutorial;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loops.R;
import com.lanravio.AppConfig;

public final class TutorialDialog extends Dialog {

	/**
	 * Package-visible so the two click listeners can relabel the buttons and move the flipper.
	 */
	final Button nextButton;
	final Button prevButton;
	final ViewFlipper pageFlipper;
	final TextView pageCounter;

	public TutorialDialog(final Context context) {
		super(context);

		// Window features must be requested before setContentView(), so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.tutorial_dialog);

		pageFlipper = (ViewFlipper) findViewById(R.id.tutorial_content);
		// These in and out animations play on every showNext() and showPrevious() call the
		// listeners make.
		pageFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.tut_in));
		pageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.tut_out));

		// Page 1
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent; each addView() below attaches a page to the flipper, and the
		// order of those calls fixes the page order.
		View view = inflater.inflate(R.layout.tutorial_dialog_01, null);
		((TextView) view.findViewById(R.id.text))
				.setTypeface(AppConfig.regularTypeface);
        // When screenScale is below 1 the text drops to 13, which setTextSize(float) reads as
        // scaled pixels; the same check repeats for every text view on every page.
        if (AppConfig.screenScale<1)
            ((TextView) view.findViewById(R.id.text)).setTextSize(13);

        ((ImageView) view.findViewById(R.id.about_image))
				.setImageResource(R.drawable.icon_lite);
		final TextView title = (TextView) view.findViewById(R.id.about_title);
		// Page 1 shows the app name, icon and version from AppConfig; the title size is set
		// explicitly in sp.
		title.setText(AppConfig.appName);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		title.setShadowLayer(1, 1, 1, Color.LTGRAY);
		title.setGravity(Gravity.LEFT);
		title.setTypeface(AppConfig.titleTypeface);

		final TextView aboutVersion = (TextView) view
				.findViewById(R.id.about_version);
		aboutVersion.setText("v" + AppConfig.appVersion);
		aboutVersion.setGravity(Gravity.LEFT);
		aboutVersion.setTypeface(AppConfig.regularTypeface);

		pageFlipper.addView(view);

		// Page 2
		View view2 = inflater.inflate(R.layout.tutorial_dialog_02, null);
		((TextView) view2.findViewById(R.id.text))
				.setTypeface(AppConfig.regularTypeface);
        if (AppConfig.screenScale<1)
            ((TextView) view2.findViewById(R.id.text)).setTextSize(13);
        pageFlipper.addView(view2);

		// Page 3
		View view3 = inflater.inflate(R.layout.tutorial_dialog_03, null);
		((TextView) view3.findViewById(R.id.text))
				.setTypeface(AppConfig.regularTypeface);
        if (AppConfig.screenScale<1)
            ((TextView) view3.findViewById(R.id.text)).setTextSize(13);
        ((TextView) view3.findViewById(R.id.text2))
				.setTypeface(AppConfig.regularTypeface);
        if (AppConfig.screenScale<1)
            ((TextView) view3.findViewById(R.id.text2)).setTextSize(13);
        pageFlipper.addView(view3);

		// Page 4
		View view4 = inflater.inflate(R.layout.tutorial_dialog_04, null);
		((TextView) view4.findViewById(R.id.text))
				.setTypeface(AppConfig.regularTypeface);
        if (AppConfig.screenScale<1)
            ((TextView) view4.findViewById(R.id.text)).setTextSize(13);
        pageFlipper.addView(view4);

		// Page 5
		View view5 = inflater.inflate(R.layout.tutorial_dialog_05, null);
		((TextView) view5.findViewById(R.id.text))
				.setTypeface(AppConfig.regularTypeface);
        if (AppConfig.screenScale<1)
            ((TextView) view5.findViewById(R.id.text)).setTextSize(13);
        pageFlipper.addView(view5);

		// Page 6
		View view6 = inflater.inflate(R.layout.tutorial_dialog_06, null);
		((TextView) view6.findViewById(R.id.text))
				.setTypeface(AppConfig.regularTypeface);
        if (AppConfig.screenScale<1)
            ((TextView) view6.findViewById(R.id.text)).setTextSize(13);
        ((TextView) view6.findViewById(R.id.text2))
				.setTypeface(AppConfig.regularTypeface);
        if (AppConfig.screenScale<1)
            ((TextView) view6.findViewById(R.id.text2)).setTextSize(13);
        pageFlipper.addView(view6);

		pageCounter = (TextView) findViewById(R.id.tutorial_page_counter);
		pageCounter.setTypeface(AppConfig.regularTypeface);
		// The total is the flipper's child count after the pages are added, so adding or removing
		// a page updates the counter with no further change.
		pageCounter.setText("1/" + pageFlipper.getChildCount());

		nextButton = (Button) findViewById(R.id.btn_tutorial_next);
		nextButton.setTypeface(AppConfig.titleTypeface);
		nextButton.setOnClickListener(new NextPageClickListener(this));

		prevButton = (Button) findViewById(R.id.btn_tutorial_prev);
		prevButton.setTypeface(AppConfig.titleTypeface);
		// The first page has no page before it, so previous starts as close and dismisses the
		// dialog until the user moves forward.
		prevButton.setText(R.string.close);
		prevButton.setOnClickListener(new PreviousPageClickListener(this));
	}
}
