/*
 * Saves, loads, deletes and shares loops as XML files named after the loop with a .dbp extension
 * in a MyLoops folder on external storage, reporting each outcome with a toast. saveLoop()
 * serializes the track Sequencer through SongXmlWriter, loadLoop() reads the file back and hands
 * it to SongXmlHandler through a SAX parser, and both record the name in currentLoopName on
 * success. shareLoop() saves first and only builds the send intent when that save succeeded.
 */
package com.lanravio.storage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.loops.R;
import com.lanravio.track.Sequencer;
import com.lanravio.ui.prompt.MessageDialog;
import com.lanravio.xml.SongXmlHandler;
import com.lanravio.xml.SongXmlWriter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class LoopStorage {

	/**
	 * Name of the last loop saved or loaded without error; null until then.
	 */
	public static String currentLoopName = null;	
	
	public static Dialog createTutorialDialog(final Activity activity) {
		return new MessageDialog(activity);
	}

	public static void shareLoop(Context context, Sequencer sequencer,
			String loopName) {
		if (saveLoop(context, loopName, sequencer)) {
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, context
					.getString(R.string.email_title)
					+ " " + loopName);
			// The attached URI points at the same MyLoops path that saveLoop() has just written.
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
					+ Environment.getExternalStorageDirectory() + "/MyLoops/"
					+ loopName + ".dbp"));
			shareIntent.setType("text/xml");
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					context.getString(R.string.email_text));
			context.startActivity(Intent.createChooser(shareIntent, "Title:"));
		}
	}

	public static void deleteLoop(Context context, String loopName) {
		final String storageState = Environment.getExternalStorageState();

		// Nothing happens, not even a toast, when storage is not mounted.
		if (storageState.contains(Environment.MEDIA_MOUNTED)) {
			final File sdCard = Environment.getExternalStorageDirectory();
			final File dir = new File(sdCard, "MyLoops");
			final File file = new File(dir, loopName + ".dbp");
			// File.delete() returns false rather than throwing when the file is missing, so both
			// outcomes end in a toast.
			final boolean deleted = file.delete();
			if (deleted) {
				Toast.makeText(context, context.getString(R.string.file_deleted, file.getPath()),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, context.getString(R.string.unable_to_delete_file, file.getPath()),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public static boolean saveLoop(Context context, String loopName,
			Sequencer sequencer) {
		boolean success = false;

		String content = SongXmlWriter.toXml(sequencer);
		// Encoded with the platform default charset.
		byte[] payload = content.getBytes();

		final String storageState = Environment.getExternalStorageState();

		if (storageState.contains(Environment.MEDIA_MOUNTED)) {
			try {
				final File sdCard = Environment.getExternalStorageDirectory();
				final File dir = new File(sdCard, "MyLoops");
				// Only the MyLoops folder itself is created, not any missing parents.
				if (!dir.exists()) {
					dir.mkdir();
				}

				final File file = new File(dir, loopName + ".dbp");
				// Opening the output stream truncates an existing file, so saving under an
				// existing name replaces that loop.
				file.createNewFile();
				final FileOutputStream outputStream = new FileOutputStream(file);
				try {
					outputStream.write(payload);
				} finally {
					// Closing in finally releases the file even when the write throws; that
					// IOException then reaches the catch below and success stays false.
					outputStream.close();
				}
				currentLoopName = loopName;
				success = true;
				Toast.makeText(context, context.getString(R.string.loop_correctly_saved_to, file.getPath()),
						Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(context,
						context.getString(R.string.error_while_saving_to_sd_card) + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, R.string.sd_card_is_not_mounted_unable_to_save_file_,
					Toast.LENGTH_LONG).show();
		}

		return success;
	}

	/**
	 * Returns true or throws; the parsed song is handled entirely by SongXmlHandler, which
	 * receives the context and the loop name.
	 */
	private static boolean parseLoop(byte[] input, Context context,
			String loopName) throws IOException, SAXException {

		SAXParser parser = null;
		try {
			parser = SAXParserFactory.newInstance().newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final XMLReader reader = parser.getXMLReader();
		// Loop files may come from other users; do not resolve external entities
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		final SongXmlHandler handler = new SongXmlHandler(context, loopName);

		reader.setContentHandler(handler);
		reader.parse(new InputSource(new ByteArrayInputStream(input)));

		return true;
	}

	public static void loadLoop(Context context, String loopName) {
		final String storageState = Environment.getExternalStorageState();

		if (storageState.contains(Environment.MEDIA_MOUNTED)) {
			try {
				final File sdCard = Environment.getExternalStorageDirectory();
				final File dir = new File(sdCard, "MyLoops");
				final File file = new File(dir, loopName + ".dbp");

				final FileInputStream inputStream = new FileInputStream(file);
				// The buffer is sized from available() and filled one read() at a time before the
				// stream is closed.
				final int size = inputStream.available();
				final byte[] buffer = new byte[size];

				try {
					for (int i = 0; i < size; i++) {
						buffer[i] = (byte) inputStream.read();
					}
				} finally {
					inputStream.close();
				}
				// currentLoopName and the success toast are reached only when parsing finishes
				// without an exception.
				parseLoop(buffer, context, loopName);
				currentLoopName = loopName;
                Toast.makeText(context,context.getString(R.string.loop_correctly_loaded, loopName),
                        Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				// Any failure, from a missing file to malformed XML, lands here and is shown with
				// the loop name and the exception message.
				e.printStackTrace();
				Toast.makeText(
                        context,
                        context.getString(R.string.error_while_loading_loop, loopName) + "\n"+e.getMessage(),
                        Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, R.string.sd_card_is_not_mounted_unable_to_load_file_,
					Toast.LENGTH_LONG).show();
		}
	}
}
