/*
 * Serializes the track Sequencer into one XML string. A song element holds the tempo and length
 * attributes plus the app name and version. Inside it come one loop element per Track, a layer
 * element per Channel, and a button element per step that is on. A final content element lists
 * every song cell that is on. The element and attribute names are the ones SongXmlHandler reads
 * back.
 */
package com.lanravio.xml;

import android.util.Xml;

import com.lanravio.AppConfig;
import com.lanravio.track.Accidental;
import com.lanravio.track.Channel;
import com.lanravio.track.Sequencer;
import com.lanravio.track.Step;
import com.lanravio.track.Track;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class SongXmlWriter {

	public static String toXml(final Sequencer sequencer) {
		final XmlSerializer serializer = Xml.newSerializer();
		final StringWriter writer = new StringWriter();
		// If serialization throws IOException, the caller gets this placeholder instead of a
		// partial document.
		String xml = "<error>";
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "song");
			serializer.attribute("", "bpm", AppConfig.bpm + "");
			serializer.attribute("", "createdWith", AppConfig.appName + "");
			serializer.attribute("", "version", AppConfig.versionName + "");
			serializer.attribute("", "version_code", AppConfig.versionCode + "");
			serializer.attribute("", "time", Sequencer.length.getId() + "");
			serializer.attribute("", "ls", Sequencer.length.getSteps() + "");
			serializer.attribute("", "sl", Sequencer.stepCount + "");
			for (final Track track : sequencer.getTracks()) {
				writeLoop(serializer, track);
			}
			writeContent(serializer, sequencer);
			serializer.endTag("", "song");
			serializer.endDocument();
			xml = writer.toString();
		} catch (final IOException e) {
		}
		return xml;
	}

	private static void writeLayer(final XmlSerializer serializer, final Channel channel)
			throws IOException {
		// Every step position and row is scanned, but only steps that are on are written, using
		// each Step's own pitch and position rather than the loop indices.
		for (int i = 0; i < Sequencer.length.getSteps(); ++i) {
			for (int k = 0; k < channel.getRowCount(); ++k) {
				final Step step = channel.getStep(i, k);
				if (step.isOn()) {
					serializer.startTag("", "button");
					serializer.attribute("", "row", step.getPitch() + "");
					serializer.attribute("", "col", step.getPosition() + "");
					// acc is left out when there is no accidental, and SongXmlHandler reads its
					// absence back as NONE.
					if (step.getAccidental() != null && step.getAccidental() != Accidental.NONE) {
						serializer.attribute("", "acc", step.getAccidental() + "");
					}
					serializer.endTag("", "button");
				}
			}
		}
	}

	private static void writeLoop(final XmlSerializer serializer, final Track track)
			throws IOException {
		serializer.startTag("", "loop");
		serializer.attribute("", "n", track.getName());
		serializer.attribute("", "v", track.getMaster().getVolumePercent() + "");
		// Flags are written as 1 or 0, for loops and layers alike.
		serializer.attribute("", "m", track.getMaster().isMuted() ? "1" : "0");
		serializer.attribute("", "s", track.getMaster().isLocked() ? "1" : "0");
		for (final Channel layer : track.getChannels()) {
			serializer.startTag("", "layer");
			serializer.attribute("", "id", layer.getInstrument().getId() + "");
			serializer.attribute("", "m", (layer.isMuted() ? 1 : 0) + "");
			serializer.attribute("", "s", (layer.isLocked() ? 1 : 0) + "");
			serializer.attribute("", "v", layer.getVolumePercent() + "");
			writeLayer(serializer, layer);
			serializer.endTag("", "layer");
		}
		serializer.endTag("", "loop");
	}

	private static void writeContent(final XmlSerializer serializer, final Sequencer sequencer)
			throws IOException {
		serializer.startTag("", "content");
		// The song grid is scanned step by step, and each cell that is on becomes an m element, so
		// track 2 on at step 5 gives row 2, col 5.
		for (int i = 0; i < Sequencer.stepCount; ++i) {
			for (int k = 0; k < sequencer.getTrackCount(); ++k) {
				if (sequencer.isStepOn(i, k)) {
					serializer.startTag("", "m");
					serializer.attribute("", "row", k + "");
					serializer.attribute("", "col", i + "");
					serializer.endTag("", "m");
				}
			}
		}
		serializer.endTag("", "content");
	}
}
