/*
 * Fetches the documents of the event whose id AppSettings holds, lists their names in the
 * settings' colours and font, and opens a tapped document's server path through an ACTION_VIEW
 * intent. onCreate builds the views and the adapter, then calls getDocuments. The Volley response
 * fills name_arr and path_arr in step, so one row position indexes both. The progress dialog is
 * shown before the request and dismissed in both the response and the error listener.
 */
package com.stream.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.stream.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the documents of the event whose id AppSettings holds, and opens a tapped one.
 */
public class DocActyvity extends Activity implements View.OnClickListener {
	public Typeface font;
	AppSettings mAppSettings;
	/**
	 * Parallel to path_arr: entry i of each comes from the same JSON object. The adapter is built
	 * directly on this list, so appended names appear once notifyDataSetChanged runs.
	 */
	private ArrayList<String> name_arr = new ArrayList<String>();
	private ArrayList<String> path_arr = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doc_activity);

		mAppSettings = AppSettings.getInstance(this);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		// Not cancelable, so the visitor can't dismiss it while the request runs; only the two
		// listeners close it.
		pDialog.setCancelable(false);

		// parseColor throws IllegalArgumentException on a malformed string; with nothing stored,
		// AppSettings gives "#b3b3b3" here (see RulesTest).
		final int textColor = Color.parseColor(mAppSettings.getColor());
		findViewById(R.id.navbar).setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));
		findViewById(R.id.LL1).setBackgroundColor(Color.parseColor(mAppSettings.getBgColor()));

		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");
		TextView doc = (TextView) findViewById(R.id.doc);
		doc.setTextColor(textColor);
		doc.setTypeface(font);
		findViewById(R.id.back).setOnClickListener(this);

		ListView doc_list = (ListView) findViewById(R.id.list_doc);
		// getView restyles every row it returns, recycled ones included. The cast holds because an
		// ArrayAdapter built with only a layout id needs that layout's root to be a TextView.
		adapter = new ArrayAdapter<String>(this, R.layout.custom_doc, name_arr) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(textColor);
				row.setTypeface(font);
				return row;
			}
		};
		doc_list.setAdapter(adapter);
		doc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the lists being parallel. For example, a server address plus path
				// "timetable.txt" gives <server>/events/documents/timetable.txt, as DocTest
				// checks.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAppSettings.getServer()
						+ "/events/documents/" + path_arr.get(position))));
			}
		});

		getDocuments();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		}
	}

	public void getDocuments() {
		pDialog.show();
		String url = mAppSettings.getServer() + "/events/api.php?action=GetAllDocuments&eventId="
				+ mAppSettings.getEventID();
		JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				try {
					for (int i = 0; i < response.length(); i++) {
						// "name" is read before either list grows, so an entry missing "name" or
						// "path" throws before an add and the two lists stay the same length.
						JSONObject document = response.getJSONObject(i);
						String name = document.getString("name");
						path_arr.add(document.getString("path"));
						name_arr.add(name);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(),
							Toast.LENGTH_LONG).show();
				}
				// Runs after both the loop and the catch, so a JSON failure still closes the
				// dialog.
				pDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
				pDialog.dismiss();
			}
		});
		// The first request creates and starts AppController's shared queue.
		AppController.getInstance().addToRequestQueue(req);
	}
}
