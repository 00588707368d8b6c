package com.stream.app;

import android.media.MediaPlayer;

/**
 * Holds the player that the stream screen shares, so a stream goes on playing between screens.
 */
public class MyAppMain {
	public static MediaPlayer mMediaPlayer = new MediaPlayer();
}
