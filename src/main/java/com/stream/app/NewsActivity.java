/*
 * Shows the news stories for one event, named by the "event_id", "EventName" and "Logo" extras of
 * the launching intent, and offers a popup menu to share on Facebook, open help or log out.
 * onCreate builds and colors the views from AppSettings, builds the news URL from the server and
 * event id, and calls getNews. getNews queues a Volley request whose callback fills newsList_list
 * and the parallel title_arr and story_arr lists, then notifies NewsListAdt. The adapter draws
 * each row from newsList_list, and a tap opens News_Full_View with the title and story at the same
 * position in the parallel lists.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends Activity implements OnClickListener  {
	private ImageView back, setting;
	private TextView news, stream_playing;
	private PopupWindow popupWindow;
	public Typeface font;
	private ListView news_list;
	private Bundle extras;
	private String event_id, EventName, Logo;
	/**
	 * These two lists are appended in the same loop as newsList_list, so index i in all three
	 * refers to the same story; the row click handler depends on that alignment.
	 */
	private ArrayList<String> title_arr = new ArrayList<String>();
	private ArrayList<String> story_arr = new ArrayList<String>();

	private String urlJsonArryNews;
	private String jsonResponse;
	private NewsListAdt adapter;
	/**
	 * Holds one map per news item with the keys "id", "event_id", "story" and "title"; the
	 * adapter's count and row text come from this list, which getNews appends to and nothing here
	 * removes from.
	 */
	ArrayList<HashMap<String, String>> newsList_list = new ArrayList<HashMap<String, String>>();// creating an ArrayList
	private HashMap<String, String> map_news_list;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private SQLiteDatabase db;
	private DatabaseHandler mydb; //create the obj of DatabaseHandler class
	AppSettings mAppSettings;
	/**
	 * Logout stops this player and onDestroy releases it.
	 */
	MediaPlayer mMediaPlayer = new MediaPlayer();
	String link;
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	ShareLinkContent linkContent;
	private ProgressDialog pDialog;

	/**
	 * Builds a Facebook link post and shows it only when shareDialog can show link content;
	 * otherwise nothing is shown. Before that it downloads the logo and compresses it to PNG
	 * bytes, which are only written to the log.
	 */
	private void postStatusUpdate() {
		link = "http://stream.example/";

		Bitmap myBitmap = null;

		try {
			// A null Logo throws here and lands in the catch below, so the share still goes ahead.
			URL url = new URL(Logo);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();

			Log.e("bitmap5656","" + myBitmap);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

			byte[] data = baos.toByteArray();

			Log.e("data5656","" + data);


		} catch (Exception e) {
			// The logo is only logged here, so a logo that can't be loaded or decoded, or a
			// download refused on this thread, doesn't stop the share.
		}

		String sponsor  = mAppSettings.getSponsor();
		String sponsorLogo = mAppSettings.getSponsorLogo();


		 Log.e("sponsorURL","sponsorURL: "+sponsor);
		Log.e("sponsorLogo","sponsorLogo: "+sponsorLogo);



		String mydescription="I'm listening "+EventName
			+ " - Sponsored by: \n"+sponsor+ " \nUsing Stream App \n"
				+ link+ " \n";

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on so the Facebook SDK can report how the share dialog ended;
		// callbackManager must already be set, which onCreate does.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//remove title bar in android java
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The SDK is initialized before the layout is set and before the ShareDialog is created
		// below.
		FacebookSdk.sdkInitialize(NewsActivity.this);

		setContentView(R.layout.news_activity);

		mAppSettings = AppSettings.getInstance(this);

		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);


		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);

		LinearLayout lLayout=(LinearLayout) findViewById(R.id.navbar);


		// Color.parseColor throws IllegalArgumentException if the stored color is not a valid
		// color string such as "#RRGGBB", so a bad setting stops onCreate here.
		lLayout.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));

		LinearLayout LL1=(LinearLayout) findViewById(R.id.LL1);


		LL1.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));
		
		//for database

		mydb = new DatabaseHandler(this);
		// The handler stays open for the activity's life; onDestroy closes it, and logout uses it
		// to clear its tables.
		db = mydb.getWritableDatabase();

		back = (ImageView) findViewById(R.id.back);
		news = (TextView) findViewById(R.id.news);
		news.setTextColor(Color.parseColor(mAppSettings.getColor()));
		stream_playing = (TextView) findViewById(R.id.stream_playing);
		news_list=(ListView) findViewById(R.id.list_news);
		
		//font Type styling -------
		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");
		news.setTypeface(font);
		stream_playing.setTypeface(font);

		back.setOnClickListener(this);
		
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);

		extras = getIntent().getExtras();
		// With no extras, all three values stay null, and the news URL then ends with
		// "eventId=null".
		if (extras == null) {
			event_id = null;	
			EventName=null;
			Logo=null;
		} else {
			//setting the event_id from bundle to this str
			event_id= extras.getString("event_id");
			EventName= extras.getString("EventName");
			Logo= extras.getString("Logo");

		}

		// event_id is appended as it is, without URL encoding.
		urlJsonArryNews = mAppSettings.getServer() + "/events/api.php?action=GetAllNews&eventId="+event_id;

		news_list.setAdapter(new NewsListAdt(NewsActivity.this));
		adapter = new NewsListAdt(this);
		// The adapter must be the instance set on the list, because getNews notifies this field
		// when data arrives.
		news_list.setAdapter(adapter);

		// Called after the adapter is set so the response callback has something to notify; the
		// progress dialog stays up until the response or error arrives.
		getNews();// calling the method to retrieve information

		//geting shared preferences 
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();

		try {
			// With namestream empty, only the first branch runs, so the stream label keeps its
			// layout text.
			String namestream="";
			if (namestream.equals("")){
				Log.e("NameOfStream",namestream);
			}
			else{
				Log.e("NameOfStream",namestream);
				stream_playing.setText("Stream: "+namestream);
			}
			Log.e("NameOfStream",namestream);
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
		// Fading from 0 to 1 in 500 ms and back again, repeated forever, makes the label blink on
		// a 1000 ms cycle after a 20 ms start delay.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(500); //You can manage the blinking time with this parameter
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		stream_playing.startAnimation(anim);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {

		// The settings button toggles the popup, dismissing and dropping one that is showing or
		// building and showing a new one; the back button goes through onBackPressed, so an open
		// popup closes before the activity does.
		switch(v.getId())
		{

		case R.id.setting:
			//We need to get the instance of the LayoutInflater, use the context of this activity
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			} else {
				LayoutInflater inflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				//Inflate the view from a predefined XML layout
				View popupView = inflater.inflate(R.layout.popup_menu, null);
				// create a PopupWindow that wraps its content
				popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


				Button fb = (Button) popupView.findViewById(R.id.fb);
				fb.setTextColor(Color.parseColor(mAppSettings.getColor()));
				TextView help = (TextView) popupView.findViewById(R.id.help);
				help.setTextColor(Color.parseColor(mAppSettings.getColor()));
				TextView logout = (TextView) popupView.findViewById(R.id.logout);
				logout.setTextColor(Color.parseColor(mAppSettings.getColor()));

				fb.setTypeface(font);
				fb.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The share runs before the popup is dismissed.
						postStatusUpdate();
						popupWindow.dismiss();
					}
				});

				help.setTypeface(font);
				logout.setTypeface(font);

				// display the popup below the settings button
				popupWindow.showAsDropDown(setting);

				help.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
								Help.class);
						startActivity(i);
						popupWindow.dismiss();
					}
				});

				logout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						Log.e("helloo", "r u dere");
						// Logout clears all "MyPref" values, stops playback and empties the
						// database tables, then starts MainActivity in a new task with the old
						// task cleared, passing "finish" as true.
						editor.clear();
						editor.commit();

						if (mMediaPlayer != null ) {
							mMediaPlayer.stop();
						}

						Intent i = new Intent(getApplicationContext(),
								MainActivity.class);
						mydb.clearTables();
						i.putExtra("finish", true);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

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
		// After this neither the player nor the database handler can be used.
		mMediaPlayer.release();
		mydb.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While the popup is showing, back only closes it and the activity stays.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Method to make json array request where response starts with [
	 * */
	public void getNews() 
	{
		// Both the response and the error listener hide the dialog, so it blocks the screen only
		// until Volley answers. Each array element needs "id", "event_id", "story" and "title"; a
		// missing key throws JSONException.
		showpDialog();

		JsonArrayRequest req = new JsonArrayRequest(urlJsonArryNews,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {

						Log.d("Response Array", response.toString());

						try {
							jsonResponse = "";

							for (int i = 0; i < response.length(); i++) 
							{
								JSONObject Obj = (JSONObject) response.get(i);

								String id= Obj.getString("id");
								String eventId= Obj.getString("event_id");
								String story= Obj.getString("story");
								String title= Obj.getString("title");

								title_arr.add(title);
								story_arr.add(story);

								Log.e("data of list", id+","+eventId+","+story+","+title);

								map_news_list = new HashMap<String, String>();// creating an Hashmap

								map_news_list.put("id", id);
								map_news_list.put("event_id", eventId);
								map_news_list.put("story", story);
								map_news_list.put("title", title);

								newsList_list.add(map_news_list);
							}

							Log.e("size of shit list :::",""+newsList_list.size());
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							// Rows parsed before the failing element stay in the lists, so the
							// adapter is notified of them here too.
							adapter.notifyDataSetChanged();
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}

						hidepDialog();
					}
				}, new Response.ErrorListener()
		 {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Response Array", "Error: " + error.getMessage());
				Toast.makeText(getApplicationContext(),
						error.getMessage(), Toast.LENGTH_SHORT).show();

				hidepDialog();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);


	}


	/**
	 * Shows pDialog
	 */
	private void showpDialog() {
		// The checks keep repeated calls from showing the dialog twice or dismissing one that is
		// not showing.
		if (!pDialog.isShowing()){
			pDialog.show();
		}	
	}

	/**
	 * Hides pDialog
	 */
	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}


	/**
	 * Rows are drawn by position from newsList_list; getItem returns null and getItemId returns 0
	 * for every position, so nothing should rely on them.
	 */
	public class NewsListAdt extends BaseAdapter 
	{
		LayoutInflater inflator;

		public NewsListAdt(Context ctxt) 
		{
			inflator = LayoutInflater.from(ctxt);
		}

		@Override
		public int getCount() 
		{

			return newsList_list.size();
		}

		@Override
		public Object getItem(int position) 
		{

			return null;
		}

		@Override
		public long getItemId(int position) 
		{

			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			ViewHolder v;
			// A new row is inflated only when there is no view to reuse; its holder is kept in the
			// tag so reused rows skip the findViewById lookups.
			if (convertView == null) 
			{
				v = new ViewHolder();
				convertView = inflator.inflate(R.layout.custom_news, null);
				v.Header_Txt=(TextView) convertView.findViewById(R.id.head_news_txt);
				v.News_txt=(TextView) convertView.findViewById(R.id.news_txt);
				v.News_ID=(TextView) convertView.findViewById(R.id.news_id);
				v.Full_Story=(TextView) convertView.findViewById(R.id.full_story);


				convertView.setTag(v);
				Log.e("size of shit list in list:::",""+newsList_list.size());
				Log.e("position of list::",""+position);


			} else
			{

				v = (ViewHolder) convertView.getTag();
				Log.e("else", "part");
			}
		

			//setting the value 
			String NewsId=newsList_list.get(position).get("id");
			v.News_ID.setText(NewsId);
			v.News_ID.setTypeface(font);

			String NewsTxt=newsList_list.get(position).get("story");
			v.News_txt.setText(NewsTxt);
			v.News_txt.setTypeface(font);

			String NewsTitle=newsList_list.get(position).get("title");
			v.Header_Txt.setText(NewsTitle);
			v.Header_Txt.setTypeface(font);

			v.Full_Story.setTypeface(font);

			// A new listener is set on every bind, capturing the current position, so a reused row
			// opens the story now shown in it rather than its earlier one.
			convertView.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{    	
					Log.e("checking pos",position+","+title_arr.get(position)+","+story_arr.get(position));

					String title=title_arr.get(position);
					String storynews=story_arr.get(position);

					Log.e("checking data",title+","+storynews);

					Intent newz = new Intent(getApplicationContext(),
							News_Full_View.class);

					newz.putExtra("titleOfNews", title);
					newz.putExtra("storyOfNews", storynews);
					startActivity(newz);


				}
			});
			return convertView;

		}
		public class ViewHolder 
		{
			TextView  News_txt,Header_Txt,News_ID, Full_Story;
		}
	}

	
}
