/*
 * Shows one news story in full. onCreate reads "titleOfNews" and "storyOfNews" from the launching
 * intent, as NewsActivity passes them, and sets them in the custom font; the back image returns
 * through onBackPressed.
 */
package com.stream.app;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class News_Full_View extends Activity {

	public Typeface font;
	TextView newsheading, fullnews;
	ImageView back;
	private String newsTitle,newsStory;
	private Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
		//remove title bar in android java
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		//set layout folowing
		setContentView(R.layout.news_full_view);
		
		//font Type styling -------
		font = Typeface.createFromAsset(getAssets(), "fonts/PRIME REGULAR.OTF");
		
		//getting data from news activity
		extras = getIntent().getExtras();				
		// With no extras, both texts stay null and the two views show no text.
		if (extras == null) 
		{			
			newsTitle=null;
			newsStory=null;			
		} 
		else 
		{
			newsTitle= extras.getString("titleOfNews");
			newsStory= extras.getString("storyOfNews");
		}
		
		newsheading=(TextView) findViewById(R.id.newsheading);
		newsheading.setTypeface(font);
		newsheading.setText(newsTitle);
		
		fullnews=(TextView) findViewById(R.id.fullnews);
		fullnews.setTypeface(font);
		fullnews.setText(newsStory);
		
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
