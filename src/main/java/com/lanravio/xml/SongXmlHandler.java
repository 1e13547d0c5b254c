/*
 * Rebuilds the whole song as a SAX handler, using the element and attribute names SongXmlWriter
 * produces. startDocument clears the track Sequencer, and the song element sets global tempo and
 * length values. Each loop or track element adds a Track, a layer element adds a channel to the
 * latest loop, and a button element turns on a step in the latest layer. An m element turns on a
 * cell in the Sequencer's song grid. endDocument asks the composer screen to lay out and redraw.
 */
package com.lanravio.xml;

import android.content.Context;

import com.lanravio.AppConfig;
import com.lanravio.songcomposer.ComposerMainActivity;
import com.lanravio.track.Accidental;
import com.lanravio.track.Channel;
import com.lanravio.track.Instrument;
import com.lanravio.track.PatternLength;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Track;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class SongXmlHandler extends DefaultHandler {

	private final String defaultLoopName;
	
	private Channel currentLayer;
	private Track currentLoop;
	private final ComposerMainActivity composerActivity;

	/**
	 * The Context must be a ComposerMainActivity, or the cast throws ClassCastException.
	 */
	public SongXmlHandler(final Context composerActivity, final String defaultLoopName) {
		this.defaultLoopName = defaultLoopName;
		this.composerActivity = (ComposerMainActivity) composerActivity;
	}
	
	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
		this.composerActivity.relayout();
		this.composerActivity.invalidateViews();
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
		Sequencer.getInstance().reset();
	}

	@Override
	public final void startElement(final String uri, final String localName, final String qName,
			final Attributes attributes) {
		if (qName.equals("song")) {
			// Every numeric attribute here is required, because a missing one reaches
			// Integer.parseInt as null and throws NumberFormatException.
			AppConfig.bpm = Integer.parseInt(attributes.getValue("bpm"));
			Sequencer.length = PatternLength.fromId(Integer.parseInt(attributes.getValue("time")));
			Sequencer.length.setSteps(Integer.parseInt(attributes.getValue("ls")));
			Sequencer.stepCount = Integer.parseInt(attributes.getValue("sl"));
		} else if (qName.equals("track") || qName.equals("loop")) {
			this.currentLoop = new Track();
			Sequencer.getInstance().addTrack(this.currentLoop);
			// The default name is used only when n is absent, not when it is empty.
			String loopName = attributes.getValue("n");
			if (loopName == null) {
				loopName = this.defaultLoopName;
			}
			this.currentLoop.setName(loopName);
			this.currentLoop.getMaster().setVolume(attributes.getValue("v"));
			this.currentLoop.getMaster().setMuted(attributes.getValue("m"));
			this.currentLoop.getMaster().setLocked(attributes.getValue("s"));
		} else if (qName.equals("layer")) {
			final int id = Integer.parseInt(attributes.getValue("id"));
			final Instrument instrument = Instrument.fromId(id);
			// The channel is looked up again by instrument after adding, and its mute, lock and
			// volume strings go to the setters unparsed.
			this.currentLoop.addInstrument(instrument);
			this.currentLayer = this.currentLoop.findChannel(instrument);
			this.currentLayer.setMuted(attributes.getValue("m"));
			this.currentLayer.setLocked(attributes.getValue("s"));
			this.currentLayer.setVolume(attributes.getValue("v"));
		} else if (qName.equals("button")) {
			final int pitch = Integer.parseInt(attributes.getValue("row"));
			final int position = Integer.parseInt(attributes.getValue("col"));
			Accidental acc = Accidental.NONE;
			final String accidental = attributes.getValue("acc");
			if (accidental != null) {
				// The value must match an Accidental constant name exactly, or valueOf throws.
				acc = Accidental.valueOf(accidental);
			}
			this.currentLayer.setStep(pitch, position, acc);
		} else if (qName.equals("m")) {
			final int pitch = Integer.parseInt(attributes.getValue("row"));
			final int position = Integer.parseInt(attributes.getValue("col"));
			// row is the track index and col the song step, the same axes SongXmlWriter uses for m
			// elements.
			Sequencer.getInstance().setStepOn(pitch, position);
		}
	}


}
