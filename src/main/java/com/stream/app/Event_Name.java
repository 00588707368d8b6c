/*
 * Shows the home screen for one event. It takes the event code from the local database or, on
 * first entry, from the launching intent and stores it, then asks the server for the event's name,
 * id and logo. When that reply arrives, the name and logo are shown and a second request fetches
 * the event's sponsors, whose website and logo are saved in AppSettings. The eventID, EventName
 * and logo fields filled by the first reply are passed as extras when a tile opens the stream,
 * news, questions, documents or sponsor screen. A settings popup offers help, a Facebook share
 * built from the saved sponsor values, and logout, which clears the database tables.
 */
package com.stream.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.stream.AppController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles the five section tiles and the settings
 * icon.
 */
public class Event_Name extends Activity implements View.OnClickListener {
	private ImageView setting;
	public Typeface font;
	/**
	 * Null whenever the popup has been closed through a path that resets it; every open/close
	 * check tests both null and isShowing, so a dismissed but non-null popup is also treated as
	 * closed.
	 */
	private PopupWindow popupWindow;
	private ProgressDialog pDialog;
	/**
	 * urlJsonObj is built in onCreate; exist, eventID, EventName and EventLogo are set only by the
	 * event reply, so they stay null until it arrives.
	 */
	private String urlJsonObj, exist, eventID, EventName, EventLogo;
	/**
	 * Full logo URL, built as server + "/events/events/" + EventLogo; used for the header image,
	 * the tile extras and the share.
	 */
	String logo;
	private SQLiteDatabase db;
	String code_event;
	private String getSponsorUrl;
	String mylink = "";
	private ImageLoader loader;
	private LinearLayout layout_stream, layout_news, layout_ques, layout_doc,
			layout_sponser;
	public TextView stream_txt, stream_playing, event_code_txt, txt_news,
			txt_ques, txt_doc, txt_sponser;
	private ImageView event_logo;
	private String jsonResponse;
	private Locale myLocale;
	AppSettings mAppSettings;
	/**
	 * Stays 0 when the intent's code is not a number, and that 0 is what gets inserted into the
	 * event table.
	 */
	int event_code_final;
	private DatabaseHandler mydb;
	HashMap<String, String> resultMap;
	Button fb;
	TextView help, logout;
	private String link;
	Bitmap myBitmap;
	/**
	 * Stopped by logout and by the exit dialog, and released in onDestroy.
	 */
	MediaPlayer mMediaPlayer = new MediaPlayer();
	ShareLinkContent linkContent;
	FrameLayout progress;
	Bundle extras;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only orientation changes are handled: both landscape and portrait apply the "pl" locale,
		// with a toast naming the new orientation.
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
			setLocale("pl");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
			setLocale("pl");
		}
	}

	CallbackManager callbackManager;
	ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The SDK is initialised before CallbackManager and ShareDialog are created below.
		FacebookSdk.sdkInitialize(this);
		setContentView(R.layout.event_name);

		mAppSettings = AppSettings.getInstance(this);

		callbackManager = CallbackManager.Factory.create();

		shareDialog = new ShareDialog(this);

		LinearLayout LL1 = (LinearLayout) findViewById(R.id.LL1);
		// Color.parseColor throws IllegalArgumentException if the stored colour string is not a
		// valid colour, so AppSettings must hold parseable values.
		LL1.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));

		LinearLayout bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottom_layout.setBackgroundColor(Color.parseColor(mAppSettings
				.getBgColor()));

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);

		event_code_txt = (TextView) findViewById(R.id.event_code_txt);
		event_code_txt.setTextColor(Color.parseColor(mAppSettings.getColor()));

		stream_txt = (TextView) findViewById(R.id.stream_txt);
		stream_txt.setTextColor(Color.parseColor(mAppSettings.getColor()));

		txt_news = (TextView) findViewById(R.id.news_txt);
		txt_news.setTextColor(Color.parseColor(mAppSettings.getColor()));

		txt_ques = (TextView) findViewById(R.id.ques_txt);
		txt_ques.setTextColor(Color.parseColor(mAppSettings.getColor()));

		txt_doc = (TextView) findViewById(R.id.doc_txt);
		txt_doc.setTextColor(Color.parseColor(mAppSettings.getColor()));

		txt_sponser = (TextView) findViewById(R.id.sponser_txt);
		txt_sponser.setTextColor(Color.parseColor(mAppSettings.getColor()));

		stream_playing = (TextView) findViewById(R.id.stream_playing);
		stream_playing.setTextColor(Color.parseColor(mAppSettings.getColor()));

		layout_stream = (LinearLayout) findViewById(R.id.layout_stream);
		layout_news = (LinearLayout) findViewById(R.id.layout_news);
		layout_ques = (LinearLayout) findViewById(R.id.layout_ques);
		layout_doc = (LinearLayout) findViewById(R.id.layout_doc);
		layout_sponser = (LinearLayout) findViewById(R.id.layout_sponser);
		event_logo = (ImageView) findViewById(R.id.event_logo);

		// The font is loaded once and applied to the seven texts here and to the popup's items
		// each time it opens.
		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");

		event_code_txt.setTypeface(font);
		stream_txt.setTypeface(font);
		txt_news.setTypeface(font);
		txt_ques.setTypeface(font);
		txt_doc.setTypeface(font);
		txt_sponser.setTypeface(font);
		stream_playing.setTypeface(font);

		layout_stream.setOnClickListener(this);
		layout_news.setOnClickListener(this);
		layout_ques.setOnClickListener(this);
		layout_doc.setOnClickListener(this);
		layout_sponser.setOnClickListener(this);

		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);

		mydb = new DatabaseHandler(this);
		db = mydb.getWritableDatabase();

		// A stored code takes priority; only when the event table is empty is the code read from
		// the intent and then stored, so the next launch, for example with code "1234", reads 1234
		// back from the database.
		if (mydb.isEmptyTABLE_EVENT() == false) {
			resultMap = mydb.fetchEventCode();
			Log.e("resultMap", resultMap.get("event_code"));

			code_event = resultMap.get("event_code");
			event_code_final = Integer.parseInt(code_event);
		} else {

			extras = getIntent().getExtras();
			if (extras == null) {
				// With no extras the code stays null, and string concatenation writes it into the
				// request URL as the text "null".
				code_event = null;
			} else {
				code_event = extras.getString("code_of_event");
				// A non-numeric code is swallowed here: event_code_final keeps 0, but code_event
				// still carries the raw text into the URL.
				try {

					event_code_final = Integer.parseInt(code_event.toString());
					Log.e("event_code_final", "" + event_code_final);

				} catch (NumberFormatException nfe) {

				}

				mydb.insertEventCode(event_code_final);
			}

		}

		// For example server "S" and code 1234 give
		// "S/events/api.php?action=EventLogin&code=1234".
		urlJsonObj = mAppSettings.getServer() + "/events/api.php?action=EventLogin&code="
				+ code_event;

		// Volley answers on the main thread only after onCreate returns, so loader, created next,
		// is ready when onResponse calls DisplayImage.
		makeJsonObjectRequestEvents();
		loader = new ImageLoader(this.getApplicationContext());

		// permitAll lets postStatusUpdate open an HttpURLConnection on the main thread without
		// StrictMode raising NetworkOnMainThreadException.
		enableStrictMode();
	}

	@Override
	@SuppressLint("InflateParams")
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting:
			// The settings icon toggles the popup: a second tap closes it and clears the field.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			} else {
				LayoutInflater inflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				// Inflated with a null root because a PopupWindow has no parent view at this
				// point.
				View popupView = inflater.inflate(R.layout.popup_menu, null);
				popupWindow = new PopupWindow(popupView, // Creating layout view
															// of popup window
						LayoutParams.WRAP_CONTENT, // Width of popup window
						LayoutParams.WRAP_CONTENT); // Height of popup window

				// This local fb, and the local logout below, shadow the fields of the same names,
				// which therefore stay null; help, in contrast, is stored in the field so
				// updateTexts can reach it.
				Button fb = (Button) popupView.findViewById(R.id.fb);
				fb.setTextColor(Color.parseColor(mAppSettings.getColor()));

				help = (TextView) popupView.findViewById(R.id.help);
				help.setTextColor(Color.parseColor(mAppSettings.getColor()));

				TextView logout = (TextView) popupView.findViewById(R.id.logout);
				logout.setTextColor(Color.parseColor(mAppSettings.getColor()));

				help.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								Help.class);
						startActivity(i);

						// The popup is dismissed but the field is not cleared; the isShowing check
						// then reads false, so the next settings tap builds a new popup.
						popupWindow.dismiss(); // dismiss the popup
					}
				});

				logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("helloo", "r u dere");

						if (mMediaPlayer != null) {
							mMediaPlayer.stop();
						}

						Intent i = new Intent(getApplicationContext(),
								MainActivity.class);
						// Emptying the tables means the next launch finds no stored event code and
						// takes it from the intent again.
						mydb.clearTables();

						i.putExtra("finish", true);
						// CLEAR_TASK with NEW_TASK removes this activity and the rest of the task,
						// so MainActivity becomes the only screen.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);

						startActivity(i);
					}
				});

				fb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						postStatusUpdate(); // share the event on Facebook

						popupWindow.dismiss(); // dismiss the popup
					}
				});

				fb.setTypeface(font);

				help.setTypeface(font);

				logout.setTypeface(font);

				// Anchored directly under the settings icon.
				popupWindow.showAsDropDown(setting);
			}
			break;
		case R.id.layout_stream:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			}
			// Exactly one side marker is visible at a time, the one next to the tapped tile; each
			// tile case repeats the same pattern.
			findViewById(R.id.side_stream).setVisibility(View.VISIBLE);
			findViewById(R.id.side_news).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_ques).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_doc).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_sponcser).setVisibility(View.INVISIBLE);

			Intent stream = new Intent(getApplicationContext(),
					Stream_Activity.class);
			// If the event reply has not arrived yet, these three extras are null.
			stream.putExtra("event_id", eventID);
			stream.putExtra("EventName", EventName);
			stream.putExtra("Logo", logo);

			startActivity(stream);
			break;
		case R.id.layout_news:

			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			}
			findViewById(R.id.side_stream).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_news).setVisibility(View.VISIBLE);
			findViewById(R.id.side_ques).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_doc).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_sponcser).setVisibility(View.INVISIBLE);

			Intent news = new Intent(getApplicationContext(),
					NewsActivity.class);
			news.putExtra("event_id", eventID);
			news.putExtra("EventName", EventName);
			news.putExtra("Logo", logo);

			startActivity(news);
			break;
		case R.id.layout_ques:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			}
			findViewById(R.id.side_stream).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_news).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_ques).setVisibility(View.VISIBLE);
			findViewById(R.id.side_doc).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_sponcser).setVisibility(View.INVISIBLE);

			Intent ques = new Intent(getApplicationContext(),
					QuesActyvity.class);
			ques.putExtra("event_id", eventID);
			ques.putExtra("EventName", EventName);
			ques.putExtra("Logo", logo);

			startActivity(ques);

			break;

		case R.id.layout_doc:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			}
			findViewById(R.id.side_stream).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_news).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_ques).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_doc).setVisibility(View.VISIBLE);
			findViewById(R.id.side_sponcser).setVisibility(View.INVISIBLE);

			// Only the documents tile also stores the event id in AppSettings.
			mAppSettings.setEventID(eventID);

			Intent doc = new Intent(getApplicationContext(), DocActyvity.class);
			doc.putExtra("event_id", eventID);
			doc.putExtra("EventName", EventName);
			doc.putExtra("Logo", logo);

			startActivity(doc);

			break;
		case R.id.layout_sponser:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			}
			findViewById(R.id.side_stream).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_news).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_ques).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_doc).setVisibility(View.INVISIBLE);
			findViewById(R.id.side_sponcser).setVisibility(View.VISIBLE);

			Log.e("EventLogo", EventLogo + "," + logo);
			Intent sponser = new Intent(getApplicationContext(),
					SponserActyvity.class);
			sponser.putExtra("event_id", eventID);
			sponser.putExtra("EventName", EventName);
			sponser.putExtra("Logo", logo);

			startActivity(sponser);
			break;
		}
	}

	public void enableStrictMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The guard matters because the event reply hides the dialog and getAllSponsors shows it again
	 * straight after.
	 */
	private void showpDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	@Override
	public void onDestroy() {
		// The player is released and the helper closed before the superclass call.
		mMediaPlayer.release();
		mydb.close();
		super.onDestroy();
	}

	/**
	 * Scales the whole bitmap to exactly newWidth x newHeight, ignoring aspect ratio, by scaling
	 * about the target centre. Example: 200x100 to 100x100 gives ratios 0.5 and 1, centre (50,50);
	 * the bitmap is drawn at (-50,0), and scaling about the centre maps x from -50..150 to 0..100.
	 * The half-size offsets use integer division.
	 */
	public Bitmap BITMAP_RESIZER(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);

		float ratioX = newWidth / (float) bitmap.getWidth();
		float ratioY = newHeight / (float) bitmap.getHeight();
		float middleX = newWidth / 2.0f;
		float middleY = newHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2,
				middleY - bitmap.getHeight() / 2, new Paint(
						Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	/**
	 * Example: 400x200 to 100x100 gives scales 0.25 and 0.5. The source is recycled, so callers
	 * must not use bm afterwards.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		bm.recycle();
		return resizedBitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the SDK's CallbackManager.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs only from the event reply, once eventID has been used to build getSponsorUrl.
	 */
	public void getAllSponsors() {
		showpDialog();
		JsonArrayRequest req = new JsonArrayRequest(getSponsorUrl,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("Response Array", response.toString());
						try {

							String ID, name, path_image, eventID, website;

							jsonResponse = "";
							// Each sponsor overwrites the same two AppSettings values, so only the
							// last one in the array is kept; an empty array leaves whatever was
							// saved earlier.
							for (int i = 0; i < response.length(); i++) {

								JSONObject sponsor = (JSONObject) response
										.get(i);

								ID = sponsor.getString("id");
								name = sponsor.getString("name");
								path_image = sponsor.getString("path_image");
								eventID = sponsor.getString("event_id");
								website = sponsor.getString("website");

								Log.e("RESULT", "" + ID + "," + name + ","
										+ path_image + "," + eventID + ","
										+ website);

								// path_image is appended to a fixed base, and the website gets an
								// http scheme so Uri.parse yields an absolute URI for the share.
								String path = "http://media-site.example/events/sponsors/"
										+ path_image;

								String strSponsor = "http://" + website;

								mAppSettings.setSponsor(strSponsor);
								mAppSettings.setSponsorLogo(path);

								Log.e("FINAL RESULT", mylink + "," + EventName
										+ "," + path + strSponsor);

							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

						// Reached after both a good parse and a JSONException, so the dialog
						// always closes.
						hidepDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("Response Array",
								"Error: " + error.getMessage());
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_SHORT).show();
						hidepDialog();
					}
				});

		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * First of the two chained requests: its success listener fills the event fields and then
	 * starts getAllSponsors.
	 */
	private void makeJsonObjectRequestEvents() {
		showpDialog();

		Log.e("urlJsonObj", urlJsonObj);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				urlJsonObj, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("Responce", response.toString());
						try {

							// getString throws JSONException on a missing key, which skips the
							// remaining assignments and the header update; fields set before the
							// failing key keep their new values.
							EventName = response.getString("EventName");
							exist = response.getString("exist");
							eventID = response.getString("Id");
							EventLogo = response.getString("EventLogo");

							logo = mAppSettings.getServer() + "/events/events/"
									+ EventLogo;

							Log.e("hello its the responce", "" + EventName
									+ "," + exist + "," + eventID
									+ "," + mAppSettings.getServer() + "/events/events/"
									+ EventLogo);
							event_code_txt.setText(EventName);
							// Image errors are caught on their own so that a failed logo still
							// leaves the event name shown.
							try {
								loader.DisplayImage(logo, event_logo);

							} catch (Exception e) {
								Log.e("error", "Downloading Image Failed");
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();

						}

						hidepDialog();

						// Runs whether or not parsing succeeded; with no parsed id the URL ends in
						// "eventId=null".
						getSponsorUrl = mAppSettings.getServer() + "/events/api.php?action=GetAllSponsors&eventId="
								+ eventID;

						getAllSponsors();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error", "Error: " + error.getMessage());
						Toast.makeText(getApplicationContext(),
								error.getMessage(), Toast.LENGTH_SHORT).show();

						// hide the progress dialog
						hidepDialog();
					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonObjReq);
	}

	/**
	 * Fetches the logo synchronously only to log the bitmap and its PNG bytes, then builds the
	 * share from the logo URL and the sponsor values saved by getAllSponsors. A null logo makes
	 * new URL throw, which the catch absorbs.
	 */
	private void postStatusUpdate() {

		link = "http://media-site.example/";

		try {
			URL url = new URL(logo);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			Log.e("bitmap5656", "" + myBitmap);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();

			Log.e("data5656", "" + data);

		} catch (Exception e) {
			// The logo is only logged here, so a logo that can't be loaded or decoded doesn't
			// stop the share.
		}

		// These hold the last sponsor written by getAllSponsors, or earlier values if that request
		// has not finished.
		String sponsor = mAppSettings.getSponsor();
		String sponsorLogo = mAppSettings.getSponsorLogo();
		Log.e("sponsorURL", "sponsorURL: " + sponsor);
		Log.e("sponsorLogo", "sponsorLogo: " + sponsorLogo);

		// The description joins the event name, the sponsor website, the app name and the fixed
		// link, each on its own line.
		String mydescription = "I'm listening " + EventName
				+ " - Sponsored by: \n" + sponsor + " \n" + "Using "
				+ "Stream App" + " \n" + link + " \n";

		Log.e("mydescription", "mydescription: " + mydescription);
		// When the dialog cannot show link content, nothing is shared and no message is shown.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			linkContent = new ShareLinkContent.Builder()
					.setContentTitle("Stream App")
					.setContentDescription(mydescription)
					.setImageUrl(logo == null ? null : Uri.parse(logo))
					.setContentUrl(sponsor == null ? null : Uri.parse(sponsor)).build();
			shareDialog.show(linkContent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open popup; only with no popup showing does it ask to exit.
		// Returning true consumes the key either way.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
				popupWindow = null;
				
			}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Exit");
			alert.setMessage("Are You Sure?");
			alert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							if (mMediaPlayer != null) {
								mMediaPlayer.stop();
							}

							// quit kills this app's process.
							quit();
							moveTaskToBack(true);
						}
					});
			alert.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the user to the home screen by starting the launcher's main home intent in a new task.
	 */
	public void closeApp() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void quit() {
		// killProcess on the app's own pid ends the process, and System.exit(0) follows.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(0);
	}

	/**
	 * updateConfiguration changes the locale for resources loaded afterwards; views already
	 * showing text keep it, so updateTexts reapplies the affected strings.
	 */
	private void setLocale(String lang) {
		myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
		updateTexts();
	}

	private void updateTexts() {

		// help is set when the settings menu is first opened.
		if (help != null) {
			help.setHint(R.string.code);
			help.setText(R.string.login);
		}

	}

}
