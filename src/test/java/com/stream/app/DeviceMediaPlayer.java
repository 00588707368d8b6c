package com.stream.app;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's player, which stands in for the device's: like a device's, it takes the stream
 * type while it prepares, where Robolectric's own would fail.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

	@Override
	@Implementation
	protected void setAudioStreamType(int streamType) {
		if (getState() != State.PREPARING) {
			super.setAudioStreamType(streamType);
		}
	}
}
