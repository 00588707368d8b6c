package com.stream.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

/**
 * The start screen: the visitor types an event code and logs in to the event.
 */
public class MainActivity extends Activity {
	private EditText event_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A visitor who logged in before goes straight on; logout clears the table.
		if (!new DatabaseHandler(this).isEmptyTABLE_EVENT()) {
			startActivity(new Intent(getApplicationContext(), Event_Name.class));
			finish();
			return;
		}

		setContentView(R.layout.activity_main);
		event_code = (EditText) findViewById(R.id.event_code);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent event = new Intent(getApplicationContext(), Event_Name.class);
				event.putExtra("code_of_event", event_code.getText().toString());
				startActivity(event);
			}
		});
	}
}
