/*
 * Paints one cell of a pattern grid from state that setCell copies out of a Step and a flag that
 * setHighlighted sets, and paints nothing while the cell is inactive. The background is chosen in
 * the order highlighted, alternate, normal. A flat or sharp badge then goes in the top-right
 * corner, and for single instruments a note name is written near the bottom. The text Paint is
 * static, so all instances share the one style that the static block sets up.
 */
package com.lanravio.loopcomposer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanravio.AppConfig;
import com.lanravio.Drawables;
import com.lanravio.track.Accidental;
import com.lanravio.track.Instrument;
import com.lanravio.track.Step;

public final class KeyDrawer {

	private boolean active;
	private boolean alternate;
	private boolean highlighted;
	private final int pitchClass;
	private final int index;
	private final Instrument instrument;
	private Accidental accidental;
	private static Paint paint = new Paint();
	
	static {
		KeyDrawer.paint.setColor(Color.WHITE);
		KeyDrawer.paint.setTextSize(AppConfig.keyLabelTextSize);
		KeyDrawer.paint.setAntiAlias(true);
		KeyDrawer.paint.setTextAlign(Paint.Align.CENTER);
		KeyDrawer.paint.setTypeface(Typeface.DEFAULT_BOLD);
		KeyDrawer.paint.setAlpha(150);
	}
	
	public KeyDrawer(final int index, final int pitchClass, final Instrument instrument) {
		this.instrument = instrument;
		this.pitchClass = pitchClass;
		this.index = index;
	}

	/**
	 * The Drawables are shared objects, so each branch sets bounds right before drawing, and
	 * skipping setBounds would paint at the last cell's position.
	 */
	public final void draw(final Canvas canvas, final float x, final float y, final float w, final float h) {
		if (this.active) {
			// The one-pixel inset along the left and top leaves a gap between neighbouring cells.
			final float left = x + 1;
			final float top = y + 1;
			final float width = w - 1;
			final float height = h - 1;
			if (this.highlighted) {
				Drawables.selected.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
				Drawables.selected.draw(canvas);
			} else if (this.alternate) {
				Drawables.alternate.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
				Drawables.alternate.draw(canvas);
			} else {
				Drawables.normal.setBounds((int) left, (int) top, (int) (left + width), (int) (top + height));
				Drawables.normal.draw(canvas);
			}
			if (this.accidental == Accidental.FLAT) {
				// Places a square badge of accidentalSize that sits accidentalMargin in from the
				// right and the top; with left 10, width 50, margin 4 and size 12 it spans x 44 to
				// 56 and top+4 to top+16.
				Drawables.flat.setBounds((int) (left + width - (AppConfig.accidentalMargin + AppConfig.accidentalSize)),
						(int) (top + AppConfig.accidentalMargin), (int) (left + width - AppConfig.accidentalMargin),
						(int) (AppConfig.accidentalMargin + AppConfig.accidentalSize + top));
				Drawables.flat.draw(canvas);
			} else if (this.accidental == Accidental.SHARP) {
				Drawables.sharp.setBounds((int) (left + width - (AppConfig.accidentalMargin + AppConfig.accidentalSize)),
						(int) (top + AppConfig.accidentalMargin), (int) (left + width - AppConfig.accidentalMargin),
						(int) (AppConfig.accidentalMargin + AppConfig.accidentalSize + top));
				Drawables.sharp.draw(canvas);
			}
			String label = "";
			if(this.instrument.isSingle()) {
				// Rows 0 to 7 run from C down through B, A, G, F, E and D to C, and an accidental
				// moves the name by a semitone, so row 1 sharp reads C and row 4 flat reads E.
				switch(this.pitchClass) {
				case 0: // C
					label = this.accidental == Accidental.SHARP? "C#":this.accidental == Accidental.FLAT? "B":"C";
					break;
				case 1: // B
					label = this.accidental == Accidental.SHARP? "C":this.accidental == Accidental.FLAT? "Bb":"B";
					break;
				case 2: // A
					label = this.accidental == Accidental.SHARP? "A#":this.accidental == Accidental.FLAT? "Ab":"A";
					break;
				case 3: // G
					label = this.accidental == Accidental.SHARP? "G#":this.accidental == Accidental.FLAT? "Gb":"G";
					break;
				case 4: // F
					label = this.accidental == Accidental.SHARP? "F#":this.accidental == Accidental.FLAT? "E":"F";
					break;
				case 5: // E
					label = this.accidental == Accidental.SHARP? "F":this.accidental == Accidental.FLAT? "Eb":"E";
					break;
				case 6: // D
					label = this.accidental == Accidental.SHARP? "D#":this.accidental == Accidental.FLAT? "Db":"D";
					break;
				case 7: // C
					label = this.accidental == Accidental.SHARP? "C#":this.accidental == Accidental.FLAT? "B":"C";
					break;
				default:
					label = "X";
				}
			}
			// Non-single instruments keep the empty label, so for them this draws no text.
			canvas.drawText(label, left + width /2, top + height - AppConfig.labelBaseline, paint);
		}
	}

	public final void setCell(final Step step) {
		this.active = step.isOn();
		this.accidental = step.getAccidental();
	}

	public final void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
	}
}
