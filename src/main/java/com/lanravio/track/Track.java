/*
 * Groups one channel per instrument into a track and plays them together when the sequencer
 * forwards a tick. A separate master channel with a null instrument is kept outside the channel
 * list: its mute flag gates the whole track in onTick, and Channel.playColumn multiplies its
 * volume into every sound. Adding or removing an instrument also asks SoundManager to load or
 * unload its sounds, and releaseSounds unloads them all when Sequencer removes the track.
 */
package com.lanravio.track;

import com.lanravio.mixer.MixerActivity;
import com.lanravio.playback.SequencerListener;
import com.lanravio.playback.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Track implements SequencerListener {
    private String name;
    private final ArrayList<Channel> channels;
    /**
     * Master volume for all channels.
     */
    final Channel master;

    public Track(final String name) {
        this.channels = new ArrayList<Channel>();
        this.name = name;

        // Every track starts with a drums channel; this runs before master is assigned, which
        // works because Channel's constructor only stores the track.
        addInstrument(Instrument.DRUMS);

        // create the master volume
        master = new Channel(this, null);
    }

    // non parameterized track
    public Track() {
        this("empty");
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void onTick(final int column) {
        // if the master track is not muted
        if (!master.isMuted()) {
            // if there're steps to be played in any of the channels
            for (final Channel channel : channels) {
                // The mixer is notified only for channels that actually played a step in this
                // column.
                if (channel.playColumn(column)) {
                    if (MixerActivity.isShowing) {
                        MixerActivity.onChannelPlayed(channel.getInstrument(), this);
                    }
                }
            }
        }
    }

    public final void addInstrument(final Instrument instrument) {
        // Duplicates are ignored, so each instrument appears at most once and SoundManager is not
        // asked to load it twice.
        for (final Channel channel : channels) {
            if (channel.getInstrument().equals(instrument)) {
                return; // this instrument is already added
            }
        }

        channels.add(new Channel(this, instrument));
        SoundManager.getInstance().load(instrument);
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final Channel getChannel(final int i) {
        return channels.get(i);
    }

    @Override
    public final void onStop() {

    }

    /**
     * If the instrument is absent, found stays null and remove changes nothing, but unload still
     * runs.
     */
    public final void removeInstrument(final Instrument instrument) {
        Channel found = null;
        for (final Channel channel : channels) {
            if (channel.getInstrument().equals(instrument)) {
                found = channel;
            }
        }

        channels.remove(found);
        SoundManager.getInstance().unload(instrument);
    }

    public final Channel findChannel(final Instrument instrument) {
        for (final Channel channel : channels) {
            if (channel.getInstrument() == instrument) {
                return channel;
            }
        }
        return null;
    }

    @Override
    public final void onStart() {

    }

    public final List<Channel> getChannels() {
        return channels;
    }

    public final int getChannelCount() {
        return channels.size();
    }

    /**
     * Makes sure channels drum is set as first channel.
     */
    public void sortChannels() {
        // Uses Channel.compareTo, that is instrument order, so DRUMS with order 0 comes first.
        Collections.sort(channels);
    }

    public Channel getMaster() {
        return master;
    }

    /**
     * Called by Sequencer.removeTrack; the channel list itself is left as is.
     */
    public void releaseSounds() {
        for (final Channel channel : channels) {
            SoundManager.getInstance().unload(channel.getInstrument());
        }
    }
}
