/*
 * Shows the sponsors of one event: onCreate reads the event id, name and logo from the intent
 * extras, builds the sponsor URL from the server setting and calls getSponser, whose Volley
 * response listener appends one map per sponsor to sponserList_list and notifies the inner
 * adapter. The adapter renders rows straight from that list, and website_arr runs parallel to it
 * so that a tapped row image opens the matching website. The settings icon toggles a popup with
 * three actions: share the event to Facebook through postStatusUpdate, open help, or log out.
 * callbackManager, created in onCreate, must exist before onActivityResult forwards share results
 * to it.
 */
package com.stream.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.stream.AppController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves both the back and settings icons, which register this activity as their
 * listener; it branches on the view id.
 */
@SuppressLint("InflateParams") public class SponserActyvity extends Activity implements View.OnClickListener {

	/**
	 * Holds the singleton image loader, which onCreate initializes before the adapter calls
	 * displayImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DatabaseHandler mydb;
	private SQLiteDatabase db;
	public Typeface font;
	private Bundle extras;
	private PopupWindow popupWindow;
	private ProgressDialog pDialog;
	TextView sponser, stream_playing;
	ImageView setting, back;
	/**
	 * event_id, EventName and Logo come from the intent extras and are null without them;
	 * image_path is overwritten for each parsed sponsor, so it keeps only the last one.
	 */
	private String event_id, urlJsonArrySponser, jsonResponse, image_path,EventName,Logo;
	private HashMap<String, String> map_sponser_list;
	/**
	 * Sponsor websites in response order, filled in the same loop as sponserList_list, so index i
	 * is read as row i when an image is tapped.
	 */
	private ArrayList<String> website_arr= new ArrayList<String>();
	private ListView sponser_list;
	/**
	 * Created with the activity, stopped on logout and released in onDestroy.
	 */
	MediaPlayer mMediaPlayer = new MediaPlayer();
	private SponserListAdt adapter;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	DisplayImageOptions options;
	AppSettings mAppSettings;

	CallbackManager callbackManager;
	ShareDialog shareDialog;
	
	
	ShareLinkContent linkContent;
	String link;
	


	/**
	 * Backing data for the list, one map per sponsor with keys id, event_id, path_image, website
	 * and name; getSponser appends to it and the adapter reads it.
	 */
	ArrayList<HashMap<String, String>> sponserList_list = new ArrayList<HashMap<String, String>>();

	/**
	 * Downloads and decodes the intent's logo into a bitmap and PNG bytes, which are only logged,
	 * then builds the share text and opens the Facebook share dialog when it can show link
	 * content.
	 */
	private void postStatusUpdate() {
		link="http://sponsor-share.example/";
		try {
			URL url = new URL(Logo);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			Log.e("bitmap5656",""+myBitmap);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();
			Log.e("data5656",""+data);
		} catch (Exception e) {
			// the share dialog is still shown if the logo could not be loaded or decoded, or its
			// download was refused on this thread
		}
		
		
		// Only the sponsor URL feeds the shared content; the image comes from the intent's Logo.
		String sponsorURL=mAppSettings.getSponsor();
		String sponsorLogo=mAppSettings.getSponsorLogo();
		String mydescription;
		
		Log.e("sponsorURL", "sponsorURL: "+sponsorURL);
		Log.e("sponsorLogo", "sponsorLogo: "+sponsorLogo);
		 mydescription="I'm listening "+EventName+" - Sponsored by: \n"+sponsorURL+" \n" +
				 "Using Stream App" +
				 " \n"+link + " \n";
		
		
		
		// If the dialog cannot show link content, nothing is shown and the user gets no message.
		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			Profile.getCurrentProfile();
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
	         .setContentTitle("Stream App")
	         .setContentDescription(mydescription)
	         .setImageUrl(Logo == null ? null : Uri.parse(Logo))
	         .setContentUrl(sponsorURL == null ? null : Uri.parse(sponsorURL))
	         .build();
			shareDialog.show(linkContent);
		}
	}


	/**
	 * Hands activity results to the Facebook callback manager so the share dialog can report its
	 * outcome.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sponser_activity);

		mAppSettings=AppSettings.getInstance(this);

		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);

		// Rows are cached in memory and on disk and decoded as RGB_565, which takes two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Sets a 2 MiB LRU memory cache (2 * 1024 * 1024 = 2,097,152 bytes) and a disk cache of 50
		// MiB capped at 100 files, named by hash code and loaded in FIFO order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(480, 800).diskCacheExtraOptions(480, 800, null).threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(this)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);


		LinearLayout lLayout = (LinearLayout)findViewById(R.id.navbar);
		// Color.parseColor throws IllegalArgumentException on text it cannot parse, so the
		// background and text color settings must hold valid color strings such as "#RRGGBB".
		lLayout.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));
		LinearLayout LL1 = (LinearLayout)findViewById(R.id.LL1);
		LL1.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		// The helper opened here is closed in onDestroy and its tables are cleared on logout.
		mydb = new DatabaseHandler(this);
		db = mydb.getWritableDatabase();

		back = (ImageView) findViewById(R.id.back);

		sponser = (TextView) findViewById(R.id.sponser);
		sponser.setTextColor(Color.parseColor(mAppSettings.getColor()));

		stream_playing = (TextView) findViewById(R.id.stream_playing);
		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");
		sponser.setTypeface(font);
		stream_playing.setTypeface(font);
		back.setOnClickListener(this);
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		sponser_list = (ListView) findViewById(R.id.list_sponser);

		extras = getIntent().getExtras();
		if (extras == null) {
			event_id = null;
			EventName=null;
			Logo=null;
		} else {
			event_id = extras.getString("event_id");
			EventName = extras.getString("EventName");
			Logo = extras.getString("Logo");
		}

		// For server S and event 7 this gives "S/events/api.php?action=GetAllSponsors&eventId=7";
		// with no extras the id part becomes "null".
		urlJsonArrySponser = mAppSettings.getServer() + "/events/api.php?action=GetAllSponsors&eventId="
				+ event_id;

		sponser_list.setAdapter(new SponserListAdt(this));
		adapter = new SponserListAdt(this);
		// The adapter field must be set before getSponser runs, because the response listener
		// calls notifyDataSetChanged on it.
		sponser_list.setAdapter(adapter);
		getSponser();


		// The editor for this private "MyPref" file is cleared in full on logout.
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();


		try {
			String namestream= "";

			if (namestream.equals("")) {
				Log.e("NameOfStream",namestream);
			}
			else {
				Log.e("NameOfStream",namestream);
				stream_playing.setText("Stream: "+namestream);
			}
			Log.e("NameOfStream",namestream);
		}
		catch (NullPointerException e){
			e.printStackTrace();
		}


		// Blinking text transition
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		// Alpha goes from 0 to 1 in 500 ms and then back because of REVERSE, so each fade in and
		// out takes about one second and repeats forever.
		anim.setDuration(500); //You can manage the blinking time with this parameter
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		stream_playing.startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting:
			// A second tap on the icon closes the open popup and drops it; any other tap builds a
			// new popup and wires its buttons.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;

			} else {

				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				final View popupView = layoutInflater.inflate(R.layout.popup_menu, null);
				// The popup wraps its content; showAsDropDown below anchors it under the settings
				// icon, and onBackPressed closes it while it is showing.
				popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

				Button fb = (Button) popupView.findViewById(R.id.fb);
				fb.setTextColor(Color.parseColor(mAppSettings.getColor()));

				TextView help = (TextView) popupView.findViewById(R.id.help);
				help.setTextColor(Color.parseColor(mAppSettings.getColor()));
				TextView logout = (TextView) popupView.findViewById(R.id.logout);
				logout.setTextColor(Color.parseColor(mAppSettings.getColor()));

				fb.setTypeface(font);
				fb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						postStatusUpdate();
						popupWindow.dismiss();
					}
				});
				help.setTypeface(font);
				logout.setTypeface(font);

				popupWindow.showAsDropDown(setting);

				help.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(), Help.class);
						startActivity(i);
						popupWindow.dismiss();
					}
				});
				logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logout empties MyPref, stops playback, clears the database tables, then
						// starts MainActivity with CLEAR_TOP and NEW_TASK, which removes the
						// activities above an existing MainActivity, and adds the "finish" extra.
						Log.e("helloo", "r u dere");
						editor.clear();
						editor.commit();
						if (mMediaPlayer != null) {
							mMediaPlayer.stop();
						}
						Intent i = new Intent(getApplicationContext(),MainActivity.class);
						mydb.clearTables();
						i.putExtra("finish", true);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
								Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}
				});
			}
			break;

		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player and closes the database helper before the framework tears the
		// activity down.
		mMediaPlayer.release();
		mydb.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes the popup first; the field keeps its reference, but isShowing is then false,
		// so the next settings tap builds a fresh popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows the blocking dialog, queues an async JSON array request, and hides the dialog in both
	 * the success and error listeners; Volley delivers both on the main thread.
	 */
	public void getSponser() {
		showpDialog();
		JsonArrayRequest req = new JsonArrayRequest(urlJsonArrySponser,new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				Log.d("Response Array", response.toString());
				try {
					String id,event_id,path_image,website,name;
					jsonResponse = "";
					for (int i = 0; i < response.length(); i++) {
						// getString throws JSONException when a key is missing; the catch still
						// refreshes the list, so sponsors parsed before the failing item stay
						// shown alongside the error toast.
						JSONObject sponser = (JSONObject) response.get(i);
						id = sponser.getString("id");                                                                                     
						event_id = sponser.getString("event_id");
						path_image = sponser.getString("path_image");
						website = sponser.getString("website");
						name = sponser.getString("name");
						image_path = mAppSettings.getServer() + "/events/sponsors/" + path_image;
						website_arr.add(website);
						Log.e("data of list", id + "," + event_id + ","+ path_image + "," + website + "," + name);
						map_sponser_list = new HashMap<String, String>();
						map_sponser_list.put("id", id);
						map_sponser_list.put("event_id", event_id);
						map_sponser_list.put("path_image", path_image);
						map_sponser_list.put("website", website);
						map_sponser_list.put("name", name);
						// Rows are appended rather than replaced, so each call to getSponser adds
						// to what is already listed.
						sponserList_list.add(map_sponser_list);
					}
					Log.e("size of shit list :::", "" + sponserList_list.size());
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					adapter.notifyDataSetChanged();
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Error: " + e.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				hidepDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Response Array", "Error: " + error.getMessage());
				Toast.makeText(getApplicationContext(), error.getMessage(),Toast.LENGTH_SHORT).show();
				hidepDialog();
			}
		});
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);
	}


	/**
	 * Binds rows straight from sponserList_list; getItem and getItemId carry no data and return
	 * null and 0.
	 */
	public class SponserListAdt extends BaseAdapter {

		LayoutInflater inflator;

		public SponserListAdt(Context ctxt) {
			inflator = LayoutInflater.from(ctxt);
		}

		/**
		 * Caches the row's child views so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			TextView SponserName, SponserID, SponserWebsite;
			ImageView SponserImage;
		}

		@Override
		public int getCount() {
			return sponserList_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder v;

			// A row is inflated only when the list offers no recycled view, and its holder is
			// stored as the tag.
			if (convertView == null) {
				v = new ViewHolder();

				convertView = inflator.inflate(R.layout.custom_sponser, null);

				v.SponserName = (TextView) convertView.findViewById(R.id.sponser_name);
				v.SponserID = (TextView) convertView.findViewById(R.id.sponser_id);
				v.SponserWebsite = (TextView) convertView.findViewById(R.id.sponser_website);

				v.SponserImage = (ImageView) convertView.findViewById(R.id.event_image);


				convertView.setTag(v);

				Log.e("size of shit list in list:::", "" + sponserList_list.size());
				Log.e("position of list::", "" + position);
			} else {
				v = (ViewHolder) convertView.getTag();
				Log.e("else", "part");
			}

			// Every field is rewritten on each bind, so a recycled row never keeps the previous
			// sponsor's text.
			String SponserName = sponserList_list.get(position).get("name");
			v.SponserName.setText(SponserName);
			v.SponserName.setTypeface(font);

			String SponserID = sponserList_list.get(position).get("id");
			v.SponserID.setText(SponserID);


			String SponserWebsite = sponserList_list.get(position).get("website");
			v.SponserWebsite.setText(SponserWebsite);



			try {
				// For server S and path_image "a.png" this loads "S/events/sponsors/a.png" through
				// the cached display options.
				String rowImagePath = mAppSettings.getServer() + "/events/sponsors/" + sponserList_list.get(position).get("path_image");
				imageLoader.getInstance().displayImage(rowImagePath, v.SponserImage,options);
			}
			catch (Exception e) {
				Log.e("error", "Downloading Image Failed");
				e.printStackTrace();
			}


			// The listener is replaced on every bind so a recycled row opens the website for its
			// current position.
			v.SponserImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String urlOfWebsite=website_arr.get(position);
					Log.e("Url",website_arr.get(position));
					Intent web = new Intent(getApplicationContext(), SponserWebsite.class);

					web.putExtra("urlOfWebsite", "http://"+urlOfWebsite);
					startActivity(web);
				}
			});

			return convertView;
		}


	}



	/**
	 * The check stops the dialog from being shown twice when requests overlap.
	 */
	private void showpDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	/**
	 * The dialog is dismissed only while it is showing, so calling this a second time does
	 * nothing.
	 */
	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}
}
