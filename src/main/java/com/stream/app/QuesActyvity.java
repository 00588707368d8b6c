/*
 * Shows the quiz questions for one event, keeps the answer chosen for each, and sends the chosen
 * answers to the server. onCreate reads the event id, name and logo from the intent extras and
 * builds the question URL from the configured server. It then calls getQues, whose Volley response
 * fills quesList_list and id_arr; the inner adapter draws one radio row per question from these
 * lists. Each radio change rewrites text_arr, the shared list of "id:answer" pairs, and rebuilds
 * the answer string that the send button puts into the SendAnswers URL. A settings popup offers a
 * Facebook link share of the event, a help screen, and a logout that clears stored preferences and
 * database tables.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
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

/**
 * The activity handles clicks on the settings and back images itself; the send button and the
 * popup items get their own listeners.
 */
public class QuesActyvity extends Activity implements OnClickListener {
	static String json = "";

	private ProgressDialog pDialog;
	private SQLiteDatabase db;
	/**
	 * Created in onCreate; onActivityResult passes it every activity result.
	 */
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	ShareLinkContent linkContent;

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	AppSettings mAppSettings;

	/**
	 * Opened in onCreate together with db, closed in onDestroy, and its tables are cleared on
	 * logout.
	 */
	private DatabaseHandler mydb;
	private Bundle extras;
	/**
	 * Null when the intent has no extras, in which case the question URL ends in "eventId=null".
	 */
	private String event_id;

	private String urlJsonArryQues;
	private String urlJsonArryQuesAnswer;
	private ImageView back;
	private TextView ques;
	private TextView stream_playing;
	public Typeface font;
	private String jsonResponse;
	private ListView ques_list;
	/**
	 * getQues assigns a fresh map for each question, so each entry of quesList_list is a separate
	 * map.
	 */
	private HashMap<String, String> map_ques_list;
	/**
	 * Question ids in server order. getQues appends to this list in step with quesList_list, so an
	 * adapter position gives the id of the question shown in that row.
	 */
	private ArrayList<String> id_arr = new ArrayList<String>();
	private QuesListAdt adapter;
	private Button send;
	private PopupWindow popupWindow;
	private ImageView setting;
	private String Logo;
	private String EventName;

	/**
	 * Each map holds id, event_id, question and answer1 to answer4; the adapter reads these maps
	 * by position.
	 */
	ArrayList<HashMap<String, String>> quesList_list = new ArrayList<HashMap<String, String>>();
	JSONArray jsonarray = new JSONArray();
	/**
	 * At most one "id:n" entry per answered question, with n from 1 to 4, kept in the order the
	 * choices were last changed.
	 */
	private ArrayList<String> text_arr = new ArrayList<>();
	/**
	 * Only logged by the send button.
	 */
	int positionOfButton = 0;

	/**
	 * Set to the id of the row whose radio choice changed last.
	 */
	String quesId;
	String text;
	/**
	 * The apostrophe-joined pairs from text_arr; the send button appends this string to the
	 * SendAnswers URL.
	 */
	String answer = "";
	String link;

	/**
	 * Created with the activity, stopped on logout and released in onDestroy.
	 */
	MediaPlayer mMediaPlayer = new MediaPlayer();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Facebook callback manager so that results from Facebook screens
		// reach the SDK.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Downloads Logo into a bitmap, which is only used for logging. It then builds a link share
	 * from the event name and the sponsor settings and shows the Facebook share dialog.
	 */
	private void postStatusUpdate() {

		link = "http://stream.example/";

		URL fbUrl = null;
		Bitmap bitmap = null;
		try {
			// With no Logo extra the URL constructor throws, and the catch skips the download.
			fbUrl = new URL(Logo);
			HttpURLConnection conn = (HttpURLConnection) fbUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			Log.e("bitmap5656", "" + bitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// decodeStream returns null for data that isn't an image; compress then throws, and
			// the catch below handles it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();

			Log.e("data5656", "" + data);
		} catch (Exception e) {
			// The logo is only logged here, so a logo that can't be loaded or decoded, or a
			// download refused on this thread, doesn't stop the share.
		}

		String sponsor = mAppSettings.getSponsor(); 
		String sponsorLogo = mAppSettings.getSponsorLogo();

		Log.e("sponsorURL","sponsorURL: "+sponsor);
		Log.e("sponsorLogo", "sponsorLogo: "+sponsorLogo);

		// The description embeds EventName and the sponsor value; the sponsor value is also used
		// as the content URL below.
		String mydescription = "I'm listening "+ EventName + " - Sponsored by: \n"+ sponsor +" \nUsing Stream App \n"+ link +" \n";

		// When the dialog can't show link content, the method ends without sharing.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature has to run before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The SDK is initialised before the CallbackManager and ShareDialog below are created.
		FacebookSdk.sdkInitialize(this);
		setContentView(R.layout.ques_activity);

		mAppSettings = AppSettings.getInstance(QuesActyvity.this);
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);

		LinearLayout lLayout = (LinearLayout)findViewById(R.id.navbar);
		// Color.parseColor throws IllegalArgumentException if the stored setting isn't a color
		// string such as "#RRGGBB".
		lLayout.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));

		LinearLayout ll1 = (LinearLayout)findViewById(R.id.LL1);
		ll1.setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));


		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		mydb = new DatabaseHandler(this);
		db = mydb.getWritableDatabase();

		back = (ImageView) findViewById(R.id.back);
		ques = (TextView) findViewById(R.id.ques);
		ques.setTextColor(Color.parseColor(mAppSettings.getColor()));
		stream_playing = (TextView) findViewById(R.id.stream_playing);
		send = (Button) findViewById(R.id.send);
		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");
		ques.setTypeface(font);
		stream_playing.setTypeface(font);
		send.setTypeface(font);
		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		back.setOnClickListener(this);
		ques_list=(ListView) findViewById(R.id.list_ques);
		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");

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

		// With event_id 42 the URL ends in "/events/api.php?action=GetAllQuestions&eventId=42".
		urlJsonArryQues = mAppSettings.getServer() + "/events/api.php?action=GetAllQuestions&eventId="
				+ event_id;
		// The list's adapter is replaced at once by the one kept in the adapter field, which is
		// the one getQues notifies.
		ques_list.setAdapter(new QuesListAdt(this));
		adapter = new QuesListAdt(this);
		ques_list.setAdapter(adapter);
		// The request is asynchronous, so the list stays empty until the response has been parsed.
		getQues();

		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// All entries of "MyPref" are wiped through this editor on logout.
		editor = pref.edit();

		try {
			String namestream = "";
			if (namestream.equals("")) {
				Log.e("NameOfStream", namestream);
			} else {
				Log.e("NameOfStream", namestream);
				stream_playing.setText("Stream: "+ namestream);
			}

			Log.e("NameOfStream", namestream);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Fades from 0 to 1 over 500 ms after a 20 ms offset and reverses on each repeat, so the
		// text blinks on a one-second cycle.
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(500); //You can manage the time of the blink with this parameter
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		stream_playing.startAnimation(anim);

		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL must be built before SendAnswers runs, because SendAnswers reads
				// urlJsonArryQuesAnswer. For example, the pairs 7:2 and 9:4 produce
				// "...&answer=7:2'9:4".
				Log.e("SendAnswers", quesId + ","
						+ positionOfButton);
				// answer holds the joined "id:answer" pairs from the last radio change. It starts as
				// "", so sending before any choice sends an empty answer.
				urlJsonArryQuesAnswer = mAppSettings.getServer() + "/events/api.php?action=SendAnswers&answer="
						+ answer;

				Log.e(urlJsonArryQuesAnswer,
						mAppSettings.getServer() + "/events/api.php?action=SendAnswers&answer="
								+ answer);
				SendAnswers();
			}
		});

	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
			case R.id.setting:
				// A second tap on the settings image dismisses the open popup and drops it, so the
				// next tap builds a new one.
				if(popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
					popupWindow = null;
				}else {
					LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View popupView = layoutInflater.inflate(R.layout.popup_menu, null);

					// The popup is sized to its content and is anchored below the settings image
					// by showAsDropDown.
					popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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
							// The popup is dismissed after the share dialog has been requested.
							popupWindow.dismiss();
						}
					});
					help.setTypeface(font);
					logout.setTypeface(font);

					popupWindow.showAsDropDown(setting);

					help.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(getApplicationContext(), Help.class);
							startActivity(i);
							popupWindow.dismiss();
						}
					});
					logout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.e("helloo", "r u dere");
							// commit writes synchronously, so the preferences are empty before
							// MainActivity starts.
							editor.clear();
							editor.commit();
							if (mMediaPlayer != null )
							{

								mMediaPlayer.stop();
							}
							Intent i = new Intent(getApplicationContext(), MainActivity.class);
							mydb.clearTables();
							i.putExtra("finish", true);
							// If a MainActivity exists in the task, CLEAR_TOP removes the
							// activities above it, this screen included.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
					});
				}
				break;
			case R.id.back:
				onBackPressed();
				break;

		}

	}

	@Override
	protected void onDestroy() {
		// Frees the player and then closes the database helper before the superclass teardown.
		mMediaPlayer.release();
		mydb.close();
		super.onDestroy();
	}

	public void onBackPressed() {
		// The first back press only closes an open popup, and a second press leaves the screen.
		// popupWindow isn't nulled here, so the next settings tap sees it not showing and builds a
		// new one.
		if(popupWindow!=null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Shows the progress dialog, fetches the question array, and appends each question to id_arr
	 * and quesList_list. The dialog is hidden on success, on a parse error and on a network error.
	 */
	public void getQues() {
		showpDialog();

		JsonArrayRequest req = new JsonArrayRequest(urlJsonArryQues,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d("Response Array", response.toString());

						try {
							jsonResponse = "";
							for (int i = 0; i < response.length(); i++) {

								// Every item must have all eleven keys. A missing key, including
								// any answeredN value that is only logged, throws JSONException
								// and stops the loop at that item.
								JSONObject ques = (JSONObject) response
										.get(i);
								String id = ques
										.getString("id");

								String eventId = ques
										.getString("event_id");

								String question = ques
										.getString("question");

								String answer1 = ques
										.getString("answer1");

								String answer2 = ques
										.getString("answer2");

								String answer3 = ques
										.getString("answer3");

								String answer4 = ques
										.getString("answer4");

								String answered1 = ques.getString("answered1");
								String answered2 = ques.getString("answered2");
								String answered3 = ques.getString("answered3");
								String answered4 = ques.getString("answered4");

								// The id is added only after every key has been read, and the map
								// is added just after it, so id_arr and quesList_list always have
								// the same length.
								id_arr.add(id);

								Log.e("data of list",
										id + "," + eventId + "," + question
												+ "," + answer1 + "," + answer2
												+ "," + answer3 + "," + answer4
												+ "," + answered1 + ","
												+ answered2 + "," + answered3
												+ "," + answered4);
								if (answered4.equalsIgnoreCase("")) {
									Log.e("answered is empty", answered4);
								}

								map_ques_list = new HashMap<>();

								map_ques_list.put("id", id);
								map_ques_list.put("event_id", eventId);
								map_ques_list.put("question", question);
								map_ques_list.put("answer1", answer1);
								map_ques_list.put("answer2", answer2);
								map_ques_list.put("answer3", answer3);
								map_ques_list.put("answer4", answer4);

								quesList_list.add(map_ques_list);
							}
							Log.e("size of shit list :::", "" + quesList_list.size());
							// The list redraws after the whole array is parsed, or with the rows
							// parsed before a JSONException.
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							adapter.notifyDataSetChanged();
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
				// The error path also hides the dialog; it is non-cancelable and would otherwise
				// stay on screen.
				VolleyLog.d("Response Array", "Error: " + error.getMessage());

				Toast.makeText(QuesActyvity.this.getApplicationContext(),
						error.getMessage(), Toast.LENGTH_SHORT).show();

				hidepDialog();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);

	}

	/**
	 * Sends the current answers as a GET request and shows the "sent" string for any JSON reply.
	 */
	public void SendAnswers() {
		showpDialog();

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
				urlJsonArryQuesAnswer, null,

				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Log.e("Response", response.toString());
						// The sent toast appears before the reply is checked, so a reply without
						// "success" shows this toast and then an error toast.
						Toast.makeText(QuesActyvity.this.getApplicationContext(),
								QuesActyvity.this.getResources().getString(R.string.sended), Toast.LENGTH_SHORT).show();

						try {
							// Parsing json object response

							response.getString("success");
							jsonResponse = "";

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
				VolleyLog.e("Error", "Error: " + error.getMessage());

				Toast.makeText(QuesActyvity.this.getApplicationContext(),
						error.getMessage(), Toast.LENGTH_SHORT).show();
				hidepDialog();
			}
		});
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonObjReq);

	}

	/**
	 * Both requests share one dialog; the guards keep show and dismiss from repeating when it is
	 * already in that state.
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
	 * Draws one row per entry of quesList_list: the question, its id and four radio answers. Radio
	 * changes write into the activity's text_arr and answer fields.
	 */
	public class QuesListAdt extends BaseAdapter {

		LayoutInflater inflator;

		public QuesListAdt(Context ctxt) {
			inflator = LayoutInflater.from(ctxt);
		}

		public int getCount() {
			return quesList_list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder v;

			// A new row is inflated and its views are cached in a ViewHolder stored as the row's
			// tag; a recycled row takes its views from the tag.
			if (convertView == null) {
				v = new ViewHolder();
				convertView = inflator.inflate(R.layout.custom_ques, null);
				v.Question = (TextView) convertView.findViewById(R.id.ques);
				v.ID = (TextView) convertView.findViewById(R.id.id);
				v.Answers = (RadioGroup) convertView
						.findViewById(R.id.myRadioGroup);
				v.Ans_one = (RadioButton) convertView
						.findViewById(R.id.ans_one);
				v.Ans_two = (RadioButton) convertView
						.findViewById(R.id.ans_two);
				v.Ans_three = (RadioButton) convertView
						.findViewById(R.id.ans_three);
				v.Ans_four = (RadioButton) convertView
						.findViewById(R.id.ans_four);

				convertView.setTag(v);
				Log.e("size of shit list in list:::", ""+quesList_list.size());
				Log.e("position of list::", ""+position);
			} else {
				v = (ViewHolder) convertView.getTag();
				Log.e("else", "part");
			}

			String QuesId = quesList_list.get(position).get("id");
			v.ID.setText(QuesId);
			v.ID.setTypeface(font);

			String Question = quesList_list.get(position).get("question");
			v.Question.setText(Question);
			v.Question.setTypeface(font);

			String Ans_one = quesList_list.get(position).get("answer1");
			v.Ans_one.setText(Ans_one);
			v.Ans_one.setTypeface(font);

			String Ans_two = quesList_list.get(position).get("answer2");
			v.Ans_two.setText(Ans_two);
			v.Ans_two.setTypeface(font);

			String Ans_three = quesList_list.get(position).get("answer3");
			v.Ans_three.setText(Ans_three);
			v.Ans_three.setTypeface(font);

			String Ans_four = quesList_list.get(position).get("answer4");
			v.Ans_four.setText(Ans_four);
			v.Ans_four.setTypeface(font);
			// A recycled row's group still shows the choice made for its earlier question. With no
			// listener to report it, the group is cleared and shows this question's stored choice.
			v.Answers.setOnCheckedChangeListener(null);
			v.Answers.clearCheck();
			int[] answers = { R.id.ans_one, R.id.ans_two, R.id.ans_three, R.id.ans_four };
			// The choice is restored while no listener is set, so restoring it doesn't rewrite
			// text_arr. For example, with "7:2" stored, the row with id 7 takes "2", index 1, and
			// checks ans_two. The ":" in the prefix keeps id 7 from matching "71:3".
			for (String pair : text_arr) {
				if (pair.startsWith(QuesId + ":")) {
					v.Answers.check(answers[Integer.parseInt(pair.substring(QuesId.length() + 1)) - 1]);
				}
			}
			v.Answers
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup rg, int checkedId) {

							switch (checkedId) {
								case R.id.ans_one:
									// Because id_arr and quesList_list are parallel, this is the
									// same id the row displays.
									quesId = id_arr.get(position);

									// The old pair for this question is dropped before the new
									// pair is added, so text_arr keeps one entry per question.
									for (int i = 0; i < text_arr.size(); i++) {
										String data = text_arr.get(i);
										if (data.startsWith(quesId + ":")) {
											text_arr.remove(i);
											Log.e("ansstring contains", "" + text_arr);
										}
									}
									v.Ans_one.setChecked(true);
									answer = quesId + ":" + "1";
									Log.e("ansstring1", answer);
									text_arr.add(answer);
									Log.e("text_arr.add(ansstring1)", "" + text_arr);
									break;
								case R.id.ans_two:
									quesId = id_arr.get(position);
									for (int i = 0; i < text_arr.size(); i++) {
										String data = text_arr.get(i);
										if (data.startsWith(quesId + ":")) {
											text_arr.remove(i);
										}
									}
									v.Ans_two.setChecked(true);
									answer = quesId + ":" + "2";
									text_arr.add(answer);
									Log.e("text_arr.add(ansstring1)", "" + text_arr);
									break;
								case R.id.ans_three:
									quesId = id_arr.get(position);
									for (int i = 0; i < text_arr.size(); i++) {
										String data = text_arr.get(i);
										if (data.startsWith(quesId + ":")) {
											text_arr.remove(i);
										}
									}
									v.Ans_three.setChecked(true);
									answer = quesId + ":" + "3";
									text_arr.add(answer);
									Log.e("text_arr.add(ansstring1)", "" + text_arr);
									break;
								case R.id.ans_four:
									quesId = id_arr.get(position);
									for (int i = 0; i < text_arr.size(); i++) {
										String data = text_arr.get(i);
										if (data.startsWith(quesId + ":")) {
											text_arr.remove(i);
										}
									}
									v.Ans_four.setChecked(true);
									answer = quesId + ":" + "4";
									text_arr.add(answer);
									break;
							}
							// Each branch follows the same steps for its answer number: set
							// quesId, drop the old pair, add the new one.
							Log.e("text_arr.add(ansstring1)", ""+text_arr.toString().replace(", ", "'"));
							// Joins the chosen "id:answer" pairs with apostrophes for the request
							answer = text_arr.toString().replace(", ", "'").replace("[", "").replace("]", "");
							Log.e("url22", answer);
						}
					});


			return convertView;
		}

		/**
		 * Caches a row's views in its tag so that getView doesn't look them up again for a
		 * recycled row.
		 */
		public class ViewHolder {
			TextView Question, ID;
			RadioGroup Answers;
			RadioButton Ans_one, Ans_two, Ans_three, Ans_four;
		}
	}
}
