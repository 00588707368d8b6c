/*
 * Shows the streams of one event as a tappable list and plays the chosen one as audio. onCreate
 * reads the event id from the intent extras and starts an asynchronous Volley request, whose
 * response fills three parallel collections and calls Listgeneration to build the rows. A row tap
 * stores its index in pos, resolves playable addresses into urls and rebuilds the list, and the
 * rebuild starts or stops playback for that index depending on view_bol. The playing stream's name
 * is kept under NameOfStream in the MyPref preferences, which are wiped on stop, on logout and in
 * onDestroy.
 */
package com.stream.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.stream.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, the music service connection, player preparation and
 * completion, and DRM errors.
 */
public class Stream extends Activity implements View.OnClickListener,
		ServiceConnection, MediaPlayer.OnPreparedListener,
		DrmManagerClient.OnErrorListener, MediaPlayer.OnCompletionListener {
	LinearLayout container;
	private String jsonResponse;
	ImageView back;
	private Bundle extras;
	private ProgressDialog pDialog;
	private String event_id, EventName, Logo,
			urlJsonArryStream;
	private ArrayList<String> url_arr = new ArrayList<String>();
	private ArrayList<String> name_arr = new ArrayList<String>();
	private String link;
	private HashMap<String, String> map_stream_list;
	ArrayList<HashMap<String, String>> streamList_list = new ArrayList<HashMap<String, String>>();
	TextView stream;
	/**
	 * Index of the row whose playback toggles on the next rebuild; starting at 10000, it matches
	 * no row in a list of up to 10000 streams, so the first rebuild starts nothing.
	 */
	int pos = 10000;
	TextView stream_playing;
	public Typeface font;
	ImageView setting;
	private PopupWindow popupWindow;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private DatabaseHandler mydb;
	private SQLiteDatabase db;
	int val_one = 0, val_two = 0;
	/**
	 * view_bol is true when the next toggle should start playback and false when it should stop
	 * it.
	 */
	Boolean view_bol = true, val = true;
	private MusicService mServ;
	private boolean mIsBound = false;
	Boolean animStart = false;
	String namestream = "", position = "";
	/**
	 * Playable addresses resolved for the tapped row; when this list is empty, the row is treated
	 * as having nothing to play.
	 */
	LinkedList<String> urls = new LinkedList<String>();
	/**
	 * Becomes null after stopmusic or logout, and playMusic replaces it with a new player for each
	 * resolved address.
	 */
	MediaPlayer mMediaPlayer = new MediaPlayer();
	String mPls = "";
	int Position = 0;
	int streamInt = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stream_activity);
		// This dialog cannot be cancelled and covers the stream request until a response or an
		// error hides it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		Log.e("view_bol..::", view_bol + "");
		// The service is started as well as bound, so it keeps running after doUnbindService in
		// onDestroy.
		Intent music = new Intent(this, MusicService.class);
		startService(music);

		doBindService();
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();

		mydb = new DatabaseHandler(this);
		db = mydb.getWritableDatabase();
		container = (LinearLayout) findViewById(R.id.container);

		back = (ImageView) findViewById(R.id.back);
		stream = (TextView) findViewById(R.id.stream);
		stream_playing = (TextView) findViewById(R.id.stream_playing);
		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");
		stream.setTypeface(font);
		stream_playing.setTypeface(font);
		back.setOnClickListener(this);
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);

		extras = getIntent().getExtras();
		// Without extras, event_id stays null and string concatenation puts the text null into the
		// request URL.
		if (extras == null) {
			event_id = null;
			EventName = null;
			Logo = null;
		} else {
			event_id = extras.getString("event_id");
			EventName = extras.getString("EventName");
			Logo = extras.getString("Logo");
		}

		urlJsonArryStream = "https://events.example/events/api.php?action=GetAllStreams&eventId="
				+ event_id;

		// The call returns at once; rows appear only when onResponse runs later on the main
		// thread.
		getStream();

		namestream = pref.getString("NameOfStream", "");
		try {
			if (namestream.equals("")) {
				Log.e("NameOfStream", namestream);

			} else {
				Log.e("NameOfStream", namestream);
				stream_playing.setText("Stream: " + namestream);
			}
			Log.e("NameOfStream", namestream);
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		// animate the text
		Animation anim = new AlphaAnimation(0.0f, 1.0f);

		anim.setDuration(500);
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		stream_playing.startAnimation(anim);

		// The policy permits everything, so StrictMode flags no disk or network work done on the
		// UI thread, including the work inside row click handlers.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.setting:
			// The settings icon toggles the popup: a showing popup is dismissed and forgotten,
			// otherwise a new one is inflated and shown under the icon.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			} else {
				LayoutInflater inflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = inflater.inflate(R.layout.popup_menu, null);
				popupWindow = new PopupWindow(popupView,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				TextView fb = (TextView) popupView.findViewById(R.id.fb);
				TextView help = (TextView) popupView.findViewById(R.id.help);
				TextView logout = (TextView) popupView
						.findViewById(R.id.logout);
				fb.setTypeface(font);
				fb.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				help.setTypeface(font);
				logout.setTypeface(font);
				popupWindow.showAsDropDown(setting);
				help.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								Help.class);
						startActivity(i);
						popupWindow.dismiss();
					}
				});
				logout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.e("helloo", "r u dere");
						// After logout the player is released and null; onDestroy checks for this.
						if (mMediaPlayer != null) {
							mMediaPlayer.stop();
							mMediaPlayer.release();
						}
						mMediaPlayer = null;
						// clear wipes every key in MyPref, not only the stream name, and
						// clearTables empties the local tables before the app returns to
						// MainActivity.
						editor.clear();
						editor.commit();
						Intent i = new Intent(getApplicationContext(),
								MainActivity.class);
						mydb.clearTables();
						i.putExtra("finish", true);
						// CLEAR_TOP with NEW_TASK removes any activities above an existing
						// MainActivity instance in its task.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
						Stream.this.finish();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	// here we are getting the values of bounding service in MusicService
	public void onServiceConnected(ComponentName name, IBinder binder) {
		mServ = ((MusicService.ServiceBinder) binder).getService();
	}

	public void onServiceDisconnected(ComponentName name) {
		mServ = null;
	}

	public void doBindService() {
		Intent intent = new Intent(this, MusicService.class);
		// bindService returns before the connection exists, so mServ stays null until
		// onServiceConnected runs.
		bindService(intent, this, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	public void doUnbindService() {
		// The flag keeps unbindService from running twice for a single bind.
		if (mIsBound) {
			unbindService(this);
			mIsBound = false;
		}
	}

	@Override
	public void onDestroy() {
		// the player is null after logout or stopmusic
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
		}
		// The player is released first, then the database is closed, the preferences are wiped and
		// the service is unbound.
		mydb.close();
		editor.clear();
		editor.commit();
		super.onDestroy();
		doUnbindService();
	}

	@Override
	public void onBackPressed() {
		// If the popup is showing, the first back press only closes it and the activity stays.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	public void getStream() {
		showpDialog();
		// making fresh volley request and getting json
		JsonArrayRequest req = new JsonArrayRequest(urlJsonArryStream,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("Response Array", response.toString());

						try {

							jsonResponse = "";
							// Each object must carry id, event_id, url, info and name. A missing
							// key throws JSONException, which leaves the earlier objects in the
							// lists but skips Listgeneration.
							for (int i = 0; i < response.length(); i++) {

								JSONObject stream = (JSONObject) response
										.get(i);

								// converting all string from json
								String id = stream.getString("id");
								String event_id = stream.getString("event_id");

								String url = stream.getString("url");
								String info = stream.getString("info");
								String name = stream.getString("name");
								// array lists of urls and names, by position
								url_arr.add(url);
								// url_arr, name_arr and streamList_list grow together, so index i
								// refers to the same stream in all three.
								name_arr.add(name);

								Log.e("data of list", id + "," + event_id + ","
										+ name + "," + url + "," + info);

								// A fresh map is made for each object because the list keeps a
								// reference to it.
								map_stream_list = new HashMap<String, String>();

								map_stream_list.put("id", id);
								map_stream_list.put("event_id", event_id);
								map_stream_list.put("name", name);
								map_stream_list.put("url", url);
								map_stream_list.put("info", info);

								streamList_list.add(map_stream_list);

							}
							Log.e("size of shit list :::", ""
									+ streamList_list.size());
							// passing the values to Listgeneration()
							Listgeneration();

						} catch (JSONException e) {

							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

						// This runs after both a successful parse and a JSONException.
						hidepDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Response Array", "Error: "
								+ error.getMessage());
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_SHORT).show();
						// hide the progress dialog
						hidepDialog();
					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);
	}

	@SuppressLint("InflateParams")
	public void Listgeneration() {
		// Every row is rebuilt on each call, so only row pos sees the toggle, and every other row
		// comes back with its icon animation not started.
		container.removeAllViews();
		LayoutInflater inflator = LayoutInflater.from(getApplicationContext());
		for (int i = 0; i < streamList_list.size(); i++) {
			final View convertView = inflator.inflate(
					R.layout.custom_list_stream_up, null);
			final LinearLayout layout_stream = (LinearLayout) convertView
					.findViewById(R.id.layout_stream);
			// getting views by id
			final TextView stream_txt_name = (TextView) convertView
					.findViewById(R.id.stream_txt_name);
			final TextView event_id = (TextView) convertView
					.findViewById(R.id.event_id);

			final TextView urltext = (TextView) convertView
					.findViewById(R.id.url);
			final ImageView frame_icon = (ImageView) convertView
					.findViewById(R.id.frame_icon);
			frame_icon.setBackgroundResource(R.drawable.frame_animation_list);
			final AnimationDrawable frameAnimation = (AnimationDrawable) frame_icon
					.getBackground();
			// The tag holds the row index, which the click handler parses back into pos.
			frame_icon.setTag(i);
			// Rows alternate colours: even indices such as 0 get event_bg and odd ones such as 1
			// get background.
			if (i % 2 == 0) {
				layout_stream.setBackgroundColor(getResources().getColor(
						R.color.event_bg));// setting the bg of layout_stream
			} else {
				layout_stream.setBackgroundColor(getResources().getColor(
						R.color.background));// setting the bg of layout_stream
			}

			String name = streamList_list.get(i).get("name");
			stream_txt_name.setText(name);
			stream_txt_name.setTypeface(font);

			String eventid = streamList_list.get(i).get("event_id");
			event_id.setText(eventid);
			final String url = streamList_list.get(i).get("url");
			urltext.setText(url);

			// Example: a first tap on row 2 sets pos to 2 while view_bol is true, so playback
			// starts and view_bol turns false. A later tap on row 5 finds view_bol false and stops
			// playback instead, and a third tap on row 5 starts it.
			if (i == pos && pos != 100000) {
				if (view_bol) {
					Log.e("view_bol while running..::", view_bol + "");
					Log.e("view_bol for true", view_bol + "");

					if (!frameAnimation.isRunning()) {
						frame_icon.setVisibility(View.VISIBLE);
					}
					frameAnimation.start();
					playMusic();

					Log.e("mMediaPlayer_Position", pos + "");
					Position = pos;
					view_bol = false;
					// name_arr shares indices with streamList_list, so this is the name of the
					// tapped row.
					String name2 = name_arr.get(pos); // getting names from array
														// which is associated
														// with the current id
														// in the same position
					if (namestream.trim().equals(name2.trim())) {
						frame_icon.setVisibility(View.VISIBLE);
						frameAnimation.start();
					}

					editor.putString("NameOfStream", name2);
					editor.commit();

					Log.e("view_bol while running..::", view_bol + "");
				} else {
					stopmusic();

					if (frameAnimation.isRunning()) {
						frame_icon.setVisibility(View.INVISIBLE);
						frameAnimation.stop();
					}
					// clear removes all MyPref keys when the edit is committed, so the saved name
					// is gone along with everything else.
					editor.remove("NameOfStream");
					editor.clear();
					editor.commit();
					stream_playing.setText("");
					Log.e("mMediaPlayer_Position_stop", pos + "");
					view_bol = true;
				}
				// here we are getting the value of NameOfStream from the
				// onclick of the title and url
				namestream = pref.getString("NameOfStream", "");
				Log.e("NameOfStream ---", namestream);
				if (urls.size() < 1) {
					if (frameAnimation.isRunning()) {
						frame_icon.setVisibility(View.INVISIBLE);
					}
					// if url size is 0 then clear the sharedpref and again
					// assign the view_bol true for starting up again
					editor.remove("NameOfStream");
					editor.clear();
					editor.commit();
					view_bol = true;
				}
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// pos comes from this row's tag, so the handler uses the index fixed when the
					// row was built.
					pos = Integer.parseInt(frame_icon.getTag().toString());
					mPls = url_arr.get(pos);

					Log.e("mPls", mPls);
					// Addresses are resolved here on the UI thread before the rebuild, so
					// playMusic sees the list for the newly tapped row.
					urls = fGetPlayableUrl(mPls);
					convertView.setSelected(true);
					Log.e("urlssss", urls.toString() + "");
					Log.e("pos::::", pos + ",," + name_arr.get(pos) + "," + mPls);

					Animation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(700);
					anim.setStartOffset(20);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					stream_playing.startAnimation(anim);

					// The rebuild applies the start or stop toggle for the new pos.
					Listgeneration();
				}
			});

			// adding the view to container
			container.addView(convertView);

		}
	}

	// progress dialog while the streams are loading
	private void showpDialog() {
		// Each guard makes repeated show or hide calls harmless.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	private LinkedList<String> fGetPlayableUrl(String mPls2) {
		LinkedList<String> urls;
		// The parser receives this activity as its context.
		UlrStreamParsing oGetStreamingUrl = new UlrStreamParsing(Stream.this);
		urls = oGetStreamingUrl.getStreamingUrl(mPls2);
		return urls;
	}

	/**
	 * Buffering dialog created by each playMusic call and dismissed on preparation, completion, a
	 * DRM error, an empty address list or an exception.
	 */
	ProgressDialog pd;

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("StreamAudioDemo", "prepare finished");
		// pd already exists here, because only players created in playMusic register this
		// listener, and playMusic creates pd first.
		pd.dismiss();

		// here we are getting the value of NameOfStream from the onclick of the
		// title and url
		try {
			if (namestream.equals("")) {
				Log.e("NameOfStream Null", namestream);
				stream_playing.setText("");

			} else {
				Log.e("NameOfStream", namestream);
				stream_playing.setText("Stream: " + namestream);
			}
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		// This starts the field, which holds the last player created in playMusic, not necessarily
		// mp.
		mMediaPlayer.start();
	}

	private void playMusic() {
		try {
			pd = new ProgressDialog(this);
			pd.setMessage("Buffering.....");
			pd.show();
			String url;
			// With an empty list, a toast is shown and the preferences are cleared; the loop below
			// then does not run, so no new player is created.
			if (urls.size() < 1) {
				Log.e("helloooo...", "its null");
				Toast.makeText(getApplicationContext(),
						"There is no song in this stream", Toast.LENGTH_SHORT)
						.show();
				editor.remove("NameOfStream");
				editor.clear();
				editor.commit();
				pd.dismiss();

			}
			for (Iterator<String> it = urls.iterator(); it.hasNext();) {

				// A new player is made for each address, and the one before it is released, so only
				// the last one plays.
				if (mMediaPlayer != null)
					mMediaPlayer.release();
				mMediaPlayer = new MediaPlayer();

				url = it.next();

				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				mMediaPlayer.setOnPreparedListener(this);
				Log.e("mMediaPlayer_url", url);
				mMediaPlayer.setDataSource(url);
				mMediaPlayer.prepareAsync();

				mMediaPlayer.setOnCompletionListener(this);
			}
		} catch (Exception e) {
			// Any failure in creating or preparing a player, such as a bad address, ends up here.
			Log.e("StreamAudioDemo", "" + e.toString());
			pd.dismiss();
			// With nothing playing, Listgeneration's empty-list branch drops the saved name.
			urls.clear();
		}
	}

	/**
	 * mMediaPlayer must be non-null here; the only call is the stop branch of the toggle, after an
	 * earlier start.
	 */
	public void stopmusic() {
		// A player still preparing is released too, so its onPrepared never starts it.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		mMediaPlayer.release();
		mMediaPlayer = null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When playback ends, the buffering dialog is dismissed and a toast is shown.
		pd.dismiss();
		Toast.makeText(getApplicationContext(), "Completed",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * This overload takes a MediaPlayer instead of the DrmManagerClient callback's client; it only
	 * dismisses the buffering dialog and returns false.
	 */
	public boolean onError(MediaPlayer client, DrmErrorEvent event) {
		pd.dismiss();
		return false;
	}

	@Override
	protected void onResume() {
		Log.e("view_bol while on resume..::", view_bol + "");

		super.onResume();
	}

	@Override
	public void onError(DrmManagerClient client, DrmErrorEvent event) {
	}
}
