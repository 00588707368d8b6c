/*
 * Shows the streams of one event, fetched as a JSON array from the configured server, and lets the
 * user tap a row to start or stop playback on the player shared through MyAppMain, with Facebook
 * sharing from a popup menu and from a prompt shown on each tap. onCreate reads event_id,
 * EventName and Logo from the intent extras, builds the request address and calls getStream. Its
 * Volley callback fills url_arr, name_arr and streamList_list in step and then calls
 * Listgeneration, which rebuilds every row. A tap stores the row index in pos, resolves that row's
 * url into urls and rebuilds again; during the rebuild the row at pos calls playMusic or resets
 * the player, depending on view_bol. The playing stream's name is kept in the "MyPref" preferences
 * under "NameOfStream", and the service bound in onCreate is unbound in onDestroy.
 */
package com.stream.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.stream.AppController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click handler, the MusicService connection, and the prepared and
 * completion listener of the shared player, so those callbacks all land in the methods below.
 */
public class Stream_Activity extends Activity implements OnClickListener,
		ServiceConnection, MediaPlayer.OnPreparedListener,
		DrmManagerClient.OnErrorListener, OnCompletionListener {
	ImageView back_image, setting;
	public Typeface font;
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	String link;
	ShareLinkContent linkContent;
	private String event_id, EventName, Logo, jsonResponse;
	private Bundle extras;
	TextView stream_name, stream_playing;
	/**
	 * Appended by getStream in the same loop as streamList_list, so one index names the same
	 * stream in all three lists.
	 */
	private ArrayList<String> url_arr = new ArrayList<String>();
	private ArrayList<String> name_arr = new ArrayList<String>();

	private SQLiteDatabase db;
	private DatabaseHandler mydb;
	private ProgressDialog pDialog;
	private String urlJsonArryStream;
	private HashMap<String, String> map_stream_list;
	/**
	 * Playable addresses resolved from the tapped row's url; playMusic uses only the first, and an
	 * empty list means the stream has nothing to play.
	 */
	LinkedList<String> urls;
	String urlStream;
	ArrayList<HashMap<String, String>> streamList_list = new ArrayList<HashMap<String, String>>();
	AppSettings mAppSettings;
	private PopupWindow popupWindow;
	LinearLayout container;
	/**
	 * Index of the tapped row; it starts at 10000, so the first build after loading toggles no row
	 * unless the list has more than 10000 entries.
	 */
	int pos = 10000;
	int val_one = 0;
	int val_two = 0;
	/**
	 * True while nothing started here is playing. The tapped row starts playback when it is true
	 * and stops it when it is false, and each path flips it.
	 */
	Boolean view_bol = true;
	Boolean val = true;
	/**
	 * Holds MyAppMain.mMediaPlayer once playMusic has run and stays null until then.
	 */
	MediaPlayer mMediaPlayer;
	private boolean mIsBound = false;
	Boolean animStart = false;
	/**
	 * Buffering dialog created in playMusic; onPrepared, onCompletion, the catch in playMusic and
	 * its empty-list branch dismiss it.
	 */
	ProgressDialog pd;
	/**
	 * Read back from the NameOfStream preference after each toggle: it holds the started stream's
	 * name, or "" after a stop.
	 */
	String namestream = "", position = "";
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * Set when the bind in onCreate connects and cleared when the service disconnects.
	 */
	private MusicService mServ;
	String mPls = "";
	/**
	 * Copy of pos taken when playback starts.
	 */
	int Position = 0;
	int streamInt = 0;
	String[] colors;

	/**
	 * Back moves the whole task to the background instead of finishing this screen, so it stays in
	 * place; any other key gets the default handling. The back image in the nav bar reaches
	 * onBackPressed through onClick.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}


	/**
	 * Builds a link share for the event: fixed title, a description naming EventName and the
	 * sponsor, the event logo as image and the sponsor address as content link. Nothing is shown
	 * when ShareDialog.canShow is false.
	 */
	private void postStatusUpdate() {
		link = "http://listen-app.example/";
		try {
			// The download runs on the calling thread; that is allowed only because onCreate has
			// already set the StrictMode permitAll policy before any tap can reach here.
			URL url = new URL(Logo);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();

			Log.e("bitmap5656",""+myBitmap);
			// The PNG bytes are only logged; the share below refers to the logo by its address.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();
			Log.e("data5656",""+data);

		} catch (Exception e) {
			// The logo is only logged here, so a logo that can't be loaded or decoded doesn't
			// stop the share.
		}
		String sponsor = mAppSettings.getSponsor();
		String sponsorLogo = mAppSettings.getSponsorLogo();
		Log.e("sponsorURL","sponsorURL: "+sponsor);
		Log.e("sponsorLogo","sponsorLogo: "+sponsorLogo);
		// EventName and Logo come from the launching intent and are null when it carried no
		// extras.
		String mydescription = "I'm listening "+EventName +" - Sponsored by: \n"+sponsor +" \nUsing Stream App \n"+link+" \n";
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			Profile.getCurrentProfile();
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle("Stream App")
					.setContentDescription(mydescription)
					.setImageUrl(Logo == null ? null : Uri.parse(Logo))
					.setContentUrl(sponsor == null ? null : Uri.parse(sponsor))
					.build();
			shareDialog.show(linkContent);
		}

	}
	/**
	 * Forwards each activity result to callbackManager so the Facebook SDK can complete the share
	 * dialog's flow.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Initialised before the CallbackManager and ShareDialog below are created.
		FacebookSdk.sdkInitialize(this);
		setContentView(R.layout.stream_activity);
		
		mAppSettings = AppSettings.getInstance(this);
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		urls = new LinkedList<String>();
		pDialog = new ProgressDialog(this);
		// Showing progress dialog before making http request
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		Log.e("view_bol..::", "" + view_bol);
		Intent music =new Intent(this, MusicService.class);
		// Starting the service as well as binding keeps it running after doUnbindService in
		// onDestroy.
		startService(music);
		doBindService();
		pref = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);
		editor = pref.edit();

		mydb = new DatabaseHandler(this);
		db = mydb.getWritableDatabase();

		LinearLayout lLayout = (LinearLayout) findViewById(R.id.navbar);
		// The AppSettings colours must be strings Color.parseColor accepts, such as "#RRGGBB", or
		// it throws and onCreate fails.
		lLayout.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));
		LinearLayout LL1 = (LinearLayout) findViewById(R.id.LL1);
		LL1.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));

		container = (LinearLayout) findViewById(R.id.container);
		back_image = (ImageView) findViewById(R.id.back);
		stream_name = (TextView) findViewById(R.id.stream);
		stream_name.setTextColor(Color.parseColor(mAppSettings.getColor()));
		stream_playing = (TextView) findViewById(R.id.stream_playing);
		font = Typeface.createFromAsset(getAssets(),
				"fonts/PRIME REGULAR.OTF");
		stream_name.setTypeface(font);
		stream_playing.setTypeface(font);

		back_image.setOnClickListener(this);
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);

		extras = getIntent().getExtras();
		if (extras == null) {
			event_id = null;
			EventName = null;
			Logo = null;

		} else {
			event_id = extras.getString("event_id");
			EventName = extras.getString("EventName");
			Logo = extras.getString("Logo");
		}


		// With no extras event_id is null and string joining turns it into the text "null" at the
		// end of the address.
		urlJsonArryStream = mAppSettings.getServer() + "/events/api.php?action=GetAllStreams&eventId="
				+ event_id;

		// Returns at once; the rows appear later, when the Volley response is delivered on the
		// main thread.
		getStream();
		try {
			if (namestream.equals("")) {
				Log.e("NameOfStream", namestream);

			} else {

				Log.e("NameOfStream", namestream);
				stream_playing.setText("Stream: " + namestream);// display the
																// string into
																// TextView

			}
			Log.e("NameOfStream", namestream);
		} catch (NullPointerException e1) {

			e1.printStackTrace();
		}
		// Makes the "now playing" label blink: alpha 0 to 1 over 500 ms, reversing, without end.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(500);
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		stream_playing.startAnimation(anim);

		// Allow network access on the main thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Set at the end of onCreate, so it covers the logo downloads that later taps trigger on
		// the main thread, not the code above.
		StrictMode.setThreadPolicy(policy);

	}

	/**
	 * The settings icon toggles the popup menu: a second tap dismisses it and drops the reference,
	 * and the next tap inflates a fresh popup with new listeners.
	 */
	@Override
	@SuppressLint("InflateParams")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting:
			if (popupWindow != null && popupWindow.isShowing()) {

				popupWindow.dismiss();
				popupWindow = null;
			} else {
				// We need to get the instance of the LayoutInflater
				LayoutInflater inflater = (LayoutInflater) getBaseContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.popup_menu, null);
				popupWindow = new PopupWindow(layout,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				Button facebook_text = (Button) layout.findViewById(R.id.fb);
				// Each popup entry takes the theme colour from AppSettings.
				facebook_text.setTextColor(Color.parseColor(mAppSettings
						.getColor()));
				TextView help_text = (TextView) layout.findViewById(R.id.help);
				help_text.setTextColor(Color.parseColor(mAppSettings
						.getColor()));
				TextView logout_text = (TextView) layout
						.findViewById(R.id.logout);
				logout_text.setTextColor(Color.parseColor(mAppSettings
						.getColor()));
				facebook_text.setTypeface(font);
				facebook_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						postStatusUpdate();
						popupWindow.dismiss();
					}
				});
				help_text.setTypeface(font);
				logout_text.setTypeface(font);
				// The help and logout listeners are attached after the popup is shown, but within
				// this same main-thread call, so no tap can reach them first.
				popupWindow.showAsDropDown(setting);
				help_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								Help.class);
						startActivity(i);
						popupWindow.dismiss();
					}
				});
				// Logout stops the player, clears the preferences and the database tables, then
				// opens MainActivity with flags that empty the task, so no earlier screen remains
				// to go back to.
				logout_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e("helloo", "r u dere");
						if (mMediaPlayer != null) {
							mMediaPlayer.stop();
						}
						editor.clear();
						editor.commit();
						Intent i = new Intent(getApplicationContext(),
								MainActivity.class);
						mydb.clearTables();
						i.putExtra("finish", true);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();

					}
				});

			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	/**
	 * The cast works only because MusicService hands back its ServiceBinder for this in-process
	 * bind.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mServ = ((MusicService.ServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mServ = null;
	}

	/**
	 * The flag is set right after bindService so doUnbindService unbinds once and then does
	 * nothing.
	 */
	public void doBindService() {
		Intent i = new Intent(this, MusicService.class);
		bindService(i, this, Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	public void doUnbindService() {
		if (mIsBound) {
			unbindService(this);
			mIsBound = false;
		}
	}

	/**
	 * With the popup open this only closes it; otherwise it opens Event_Name without finishing
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {

			Intent i = new Intent(getApplicationContext(), Event_Name.class);
			startActivity(i);
		}

	}

	/**
	 * Shows the blocking progress dialog and queues a GET on the AppController queue; both the
	 * success and the error callback hide the dialog again.
	 */
	public void getStream() {

		showpDialog();

		JsonArrayRequest req = new JsonArrayRequest(urlJsonArryStream,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("Response Array", response.toString());

						try {
							// Parsing json array response
							// loop through each json object
							jsonResponse = "";

							// Each object must carry id, event_id, url, info and name, or
							// getString throws; the catch then shows a toast, the rows parsed
							// before the bad one stay in the lists, and Listgeneration is not
							// called.
							for (int i = 0; i < response.length(); i++) {

								JSONObject stream = (JSONObject) response.get(i);
								String id = stream.getString("id");
								String event_id= stream.getString("event_id");
								String url = stream.getString("url");
								String info = stream.getString("info");
								String name= stream.getString("name");
								url_arr.add(url);
								name_arr.add(name);

								Log.e("data of list",
												id + ","
														+ event_id + "," +name+","+ url + ","+info);

								// put in stream_list hashmap

								map_stream_list = new HashMap<String, String>();
								map_stream_list.put("id", id);
								map_stream_list
										.put("event_id", event_id);
								map_stream_list.put("name", name);
								map_stream_list.put("url", url);
								map_stream_list.put("info", info);
								streamList_list.add(map_stream_list);

							}
							Log.e("size of shit list :::",
									"" + streamList_list.size());

							// put the list data in listviews::::
							Listgeneration();

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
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

	/**
	 * Rebuilds every row from scratch on each call, after loading and after each tap, so the
	 * per-row state lives in fields (pos, view_bol, urls), not in the views. Rows alternate
	 * event_bg and background by index parity, and the row at pos runs the play or stop toggle
	 * while it is being built.
	 */
	@SuppressLint("InflateParams")
	public void Listgeneration() {

		container.removeAllViews();

		LayoutInflater inflator = LayoutInflater
				.from(getApplicationContext());

		for (int i = 0; i < streamList_list.size(); i++) {
			final View convertView = inflator.inflate(
					R.layout.custom_list_stream_up, null);

			LinearLayout layout_stream = (LinearLayout) convertView
					.findViewById(R.id.layout_stream);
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
			// The tag keeps the row index for the click handler; the fourth row gets tag 3, so
			// tapping it sets pos to 3.
			frame_icon.setTag(i);

			if (i % 2 == 0) {
				layout_stream.setBackgroundColor(getResources().getColor(
						R.color.event_bg));
			} else {
				layout_stream.setBackgroundColor(getResources().getColor(
						R.color.background));
			}

			String name = streamList_list.get(i).get("name");
			stream_txt_name.setText(name);
			stream_txt_name.setTypeface(font);
			final String eventid = streamList_list.get(i).get("event_id");
			event_id.setText(eventid);
			String url = streamList_list.get(i).get("url");
			urltext.setText(url);

			// Tapped row: start playback when idle, otherwise stop it
			if (i == pos && pos != 100000) {
				urlStream = url;

				if (view_bol == true) {
					Log.e("view_bol while running..::", "" + view_bol);
					Log.e("view_bol for true", "" + view_bol);

					playMusic();
					// Shows and starts the frame animation 8 seconds after playMusic, however long
					// preparing takes.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							if (!frameAnimation.isRunning()) { // if it's not
																// running,
																// then start it
								frame_icon.setVisibility(View.VISIBLE);

							}
							frameAnimation.start();
						}
					}, 8000);

					// For multiple streams

					if (!namestream.equals("")) {
						Log.e("NameOfStream Null22", namestream);

						editor.clear();// clear preferences
						editor.commit();// commit into preferences
						stream_playing.setText("");
					}
					Log.e("mMediaPlayer_Position",""+mMediaPlayer);
					Position = pos;
					view_bol = false;
					// name_arr, url_arr and streamList_list are filled in the same loop, so pos
					// indexes all three consistently.
					String name2 = name_arr.get(pos);
					editor.putString("NameOfStream", name2);// Saving string
															// into preferences
					editor.commit();
					Log.e("view_bol while running..::", "" + view_bol);

				} else {
					// Stop path: hides and stops this row's frames and resets the shared player.
					if (frameAnimation.isRunning()) {
						frame_icon.setVisibility(View.INVISIBLE);
					}
					frameAnimation.stop();
					// reset() stops the player whether it is playing, buffering, completed or failed.
					mMediaPlayer.reset();

					editor.remove("NameOfStream");// clear preferences
					editor.clear();// clear preferences
					editor.commit();// commit into preferences
					stream_playing.setText("");

					Log.e("mMediaPlayer_Position_stop",""+pos);

					view_bol = true;
					Log.e("view_bol while stop..::", "" + view_bol);

				}

				// After a start this is the name just saved; after a stop it is "", since the
				// preferences were cleared.
				namestream = pref.getString("NameOfStream", "");
				// When the tapped stream resolved to no address, the start is undone: the saved
				// name is cleared and view_bol goes back to true, so the next tap tries to play
				// again instead of stopping.
				if (urls.size() < 1) {
					if (frameAnimation.isRunning()) {
						frame_icon.setVisibility(View.INVISIBLE);
					}
					editor.remove("NameOfStream");// clear preferences
					editor.clear();// clear preferences
					editor.commit();// commit into preferences
					view_bol = true;
				}

			}
			// The order matters: the share prompt opens without blocking, pos comes from the tag,
			// urls is resolved from the row's url, and only then does the rebuild run the toggle
			// for the new pos.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showShareDialog();

					pos = Integer.parseInt(frame_icon.getTag().toString());

					mPls =
							url_arr.get(pos);
					Log.e("mPls",mPls);

					// fGetPlayableUrl already stores its result in urls; the assignment here
					// stores the same list again.
					urls = fGetPlayableUrl(mPls);

					convertView.setSelected(true);

					Log.e("urlssss", "" + urls.toString());
					Log.e("pos::::",
							pos + ","
									+ name_arr.get(pos) +","+mPls);

					Animation anim = new AlphaAnimation(0.0f, 1.0f);
					anim.setDuration(700);
					anim.setStartOffset(20);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					stream_playing.startAnimation(anim);

				Listgeneration();

				}
			});

			container.addView(convertView);// This is use for add the custom
											// list in xml file.
		}
	}

	
	/**
	 * The isShowing checks keep a second show or dismiss from acting on the dialog twice.
	 */
	private void showpDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	/**
	 * Delegates the conversion of the row's url into playable addresses to UlrStreamParsing, built
	 * with this activity as context, and keeps the result in the urls field.
	 */
	private LinkedList<String> fGetPlayableUrl(String mPls) {

		UlrStreamParsing oGetStreamingUrl = new UlrStreamParsing(this);
		urls = oGetStreamingUrl.getStreamingUrl(mPls);
		return urls;
	}

	/**
	 * Called when prepareAsync from playMusic finishes: it closes the buffering dialog, sets the
	 * label from namestream and starts the player if it is not already playing.
	 */
	@Override
	public void onPrepared (MediaPlayer mp){
		Log.e("StreamAudioDemo", "prepare finished");
		pd.setMessage("Playing.....");
		pd.dismiss();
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
		if (!mMediaPlayer.isPlaying()) {
			mp.start();

		}
		else{
			mp.stop();
		}

	}

	/**
	 * Points mMediaPlayer at the shared player, shows the buffering dialog, resets the player and
	 * hands it the first resolved address for asynchronous preparing; onPrepared then starts
	 * playback. With an empty urls the toast and preference clearing run, the reset still happens
	 * and the loop does nothing, so the player stays idle.
	 */
	private void playMusic() {
		 mMediaPlayer = MyAppMain.mMediaPlayer;

		try {
			pd = new ProgressDialog(this);
			pd.setMessage("Buffering.....");
			pd.setCancelable(false);
			pd.show();
			
			if(urls.size()<1){
				Log.e("helloooo...", "its null");
				Toast.makeText(getApplicationContext(), "There is no song in this stream", Toast.LENGTH_SHORT).show();
				editor.remove("NameOfStream");// clear preferences
				editor.clear();// clear preferences
				editor.commit();// commit into preferences
				pd.dismiss();
			}
			
			// reset() returns the player to the idle state, which setDataSource requires, from
			// whatever state an earlier stream, played here or on another stream screen, left it in.
			mMediaPlayer.reset();
			Log.e("mMediaPlayer_url", "nullllllllllllllllll");
			
			for (String url : urls){
				mMediaPlayer = MyAppMain.mMediaPlayer;
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setOnPreparedListener(this);
				Log.e("mMediaPlayer_url", "http://audio-host.example/home/track06.mp3");
				mMediaPlayer.setDataSource(url);
				mMediaPlayer.prepareAsync();
				// Registering after prepareAsync is enough, because completion can only follow a
				// start in onPrepared.
				mMediaPlayer.setOnCompletionListener(this);
				// The shared player takes one address at a time, so the first one is played.
				break;
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			// Nothing is preparing, so no onPrepared will dismiss the dialog.
			pd.dismiss();
		}

	}

	/**
	 * Runs when a finite stream reaches its end; it closes the dialog and shows a toast, leaving
	 * view_bol unchanged.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		pd.dismiss();
		Toast.makeText(getApplicationContext(), "Completed", Toast.LENGTH_LONG)
				.show();
	}

	public boolean onError(MediaPlayer client, DrmErrorEvent event) {
		pd.dismiss();
		return false;
	}

	/**
	 * Required by DrmManagerClient.OnErrorListener; DRM errors are not handled.
	 */
	@Override
	public void onError(DrmManagerClient client, DrmErrorEvent event) {

	}

	
	public void FBSHARE() {

	}
	/**
	 * Clears the preferences so a saved NameOfStream does not outlive this screen, closes the
	 * database and unbinds from the music service.
	 */
	@Override
	public void onDestroy() {
		// This resets the shared player from MyAppMain, not a private copy, so the next stream
		// screen can play on it.
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();

		}
		mydb.close();
		editor.clear();// clear preferences
		editor.commit();// commit into preferences
		super.onDestroy();
		doUnbindService();

	}
	

    /**
     * Picks the prompt wording from AppSettings.getLocal: "pl", "en" or "de". Any other value,
     * null included, shows no prompt. Yes calls shareStream.
     */
    public void showShareDialog(){
    	
    	
        String local = mAppSettings.getLocal();
        if ("pl".equals(local)) {

            String title = "Podziel się na facebooku";
            String yes = "Tak";
            String no = "Nie";

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(title);
            builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shareStream();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(no, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
      else if ("en".equals(local)) {

          String title = "Share on Facebook";
          String yes = "Yes";
          String no = "No";

          AlertDialog.Builder builder = new AlertDialog.Builder(this);

          builder.setMessage(title);
          builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                  shareStream();
                  dialog.dismiss();
              }
          });
          builder.setNegativeButton(no, new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
              }
          });

          builder.show();
      }
          else  if ("de".equals(local)) {

              String title = "Auf Facebook teilen";
              String yes = "Ja";
              String no = "Nein";

              AlertDialog.Builder builder = new AlertDialog.Builder(this);

              builder.setMessage(title);
              builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      shareStream();
                      dialog.dismiss();
                  }
              });
              builder.setNegativeButton(no, new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                  }
              });

              builder.show();
          }
    }

	/**
	 * Shares the stream being played: the description uses namestream and urlStream, the sponsor
	 * logo is the image and the sponsor address is the link. The prompt is answered after the
	 * tap's rebuild, so both fields already reflect that tap: the new name after a start, "" after
	 * a stop.
	 */
	private void shareStream() {
		link = "http://listen-app.example/";
		try {
			// A null Logo makes the URL constructor throw MalformedURLException, and a logo that
			// can't be decoded leaves myBitmap null; the catch absorbs both.
			URL url = new URL(Logo);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();

			Log.e("bitmap5656",""+myBitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();
			Log.e("data5656",""+data);

		} catch (Exception e) {
		}

		// Null sponsor values are passed to the builder as null instead of being parsed.
		String sponsorURL = mAppSettings.getSponsor();
		String sponsorLogo = mAppSettings.getSponsorLogo();
		Log.e("sponsorURL","sponsorURL: "+sponsorURL);
		Log.e("sponsorLogo","sponsorLogo: "+sponsorLogo);
		// urlStream is the tapped row's url.
		String mydescription = "I'm already listening to "+namestream +",Using STREAM app "+urlStream;
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			Profile.getCurrentProfile();
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle("Stream App")
					.setContentDescription(mydescription)
					.setImageUrl(sponsorLogo == null ? null : Uri.parse(sponsorLogo))
					.setContentUrl(sponsorURL == null ? null : Uri.parse(sponsorURL))
					.build();
			shareDialog.show(linkContent);
		}
	}

}
