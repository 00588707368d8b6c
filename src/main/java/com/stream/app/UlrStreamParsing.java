package com.stream.app;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Turns a stream's url into the addresses that can be played: the entries of a .pls or .m3u
 * playlist, or the address itself.
 */
public class UlrStreamParsing {

	public UlrStreamParsing(Context context) {
	}

	/**
	 * Downloads a playlist on the calling thread. A playlist that can't be read, or that lists no
	 * http or https address, gives an empty list.
	 */
	public LinkedList<String> getStreamingUrl(String url) {
		LinkedList<String> urls = new LinkedList<String>();
		String lower = url.toLowerCase(Locale.ROOT);
		boolean pls = lower.endsWith(".pls");
		if (!pls && !lower.endsWith(".m3u")) {
			urls.add(url);
			return urls;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (pls) {
						// Only the FileN= entries of a .pls name addresses.
						if (!line.toLowerCase(Locale.ROOT).matches("file\\d+=.*")) {
							continue;
						}
						line = line.substring(line.indexOf('=') + 1).trim();
					} else if (line.startsWith("#")) {
						continue;
					}
					if (line.startsWith("http://") || line.startsWith("https://")) {
						urls.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Log.e("UlrStreamParsing", "Reading " + url + " failed: " + e);
			urls.clear();
		}
		return urls;
	}
}
