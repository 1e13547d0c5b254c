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

/**
 * Draws one grid cell: a background chosen by state, a sharp or flat badge at the top right, and a
 * note name for single instruments.
 */
public final class KeyDrawer {

	private boolean active;
	private boolean alternate;
	private boolean highlighted;
	private final int pitchClass;
	private final int index;
	private final Instrument instrument;
	private Accidental accidental;
	/**
	 * This Paint is shared by all instances and set up once at class load, so keyLabelTextSize
	 * must already be set by then.
	 */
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

	public final void draw(final Canvas canvas, final float x, final float y, final float w, final float h) {
		// Inactive cells draw nothing at all.
		if (this.active) {
			// A 1 px inset keeps the grid line visible. For example, x = 10 and w = 40 give bounds
			// 11 to 50.
			final float x2 = x + 1;
			final float y2 = y + 1;
			final float w2 = w - 1;
			final float h2 = h - 1;
			// Highlighted takes priority over alternate.
			if (this.highlighted) {
				Drawables.selected.setBounds((int) x2, (int) y2, (int) (x2 + w2), (int) (y2 + h2));
				Drawables.selected.draw(canvas);
			} else if (this.alternate) {
				Drawables.alternate.setBounds((int) x2, (int) y2, (int) (x2 + w2), (int) (y2 + h2));
				Drawables.alternate.draw(canvas);
			} else {
				Drawables.normal.setBounds((int) x2, (int) y2, (int) (x2 + w2), (int) (y2 + h2));
				Drawables.normal.draw(canvas);
			}
			if (this.accidental == Accidental.FLAT) {
				// The badge is an accidentalSize square, accidentalMargin in from the top and
				// right edges.
				Drawables.flat.setBounds((int) (x2 + w2 - (AppConfig.accidentalMargin + AppConfig.accidentalSize)),
						(int) (y2 + AppConfig.accidentalMargin), (int) (x2 + w2 - AppConfig.accidentalMargin),
						(int) (AppConfig.accidentalMargin + AppConfig.accidentalSize + y2));
				Drawables.flat.draw(canvas);
			} else if (this.accidental == Accidental.SHARP) {
				Drawables.sharp.setBounds((int) (x2 + w2 - (AppConfig.accidentalMargin + AppConfig.accidentalSize)),
						(int) (y2 + AppConfig.accidentalMargin), (int) (x2 + w2 - AppConfig.accidentalMargin),
						(int) (AppConfig.accidentalMargin + AppConfig.accidentalSize + y2));
				Drawables.sharp.draw(canvas);
			}
			String label = "";
			// Instruments that are not single get an empty label.
			if(this.instrument.isSingle()) {
				// Rows run downward from C to the C below. Where no black key exists, a sharp or
				// flat is named by its neighbour: C flat shows B, B sharp shows C, F flat shows E,
				// and E sharp shows F. Any other pitchClass shows "X".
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
			// The label is centred horizontally, with its baseline labelBaseline above the cell
			// bottom.
			canvas.drawText(label, x2 + w2 /2, y2 + h2 - AppConfig.labelBaseline, paint);
		}
	}

	public final void setCell(final Step step) {
		this.active = step.isOn();
		// Only the step's state is copied; the step itself is not kept.
		this.accidental = step.getAccidental();
	}

	public final void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
	}
}
