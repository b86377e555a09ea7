/*
 * Displays one game from string extras of the starting intent: onCreate inflates the layout,
 * initialize binds the seven views and wires the play button, then initializeLogic fills the image
 * and texts. Every value is read from getIntent() at the moment of use, and the play click reads
 * the Url extra only when tapped.
 */
package com.norvivel.play;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the game that a list handed over in its extras. The tag travels under "OFFER"; the play
 * button opens the game's Url in the browser.
 */
public class DetailsActivity extends AppCompatActivity {
	
	private ImageView imageview1;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView textview6;
	
	/**
	 * One Intent reused for every tap of the play button; action and data are set again on each
	 * click, so repeated taps send the same request.
	 */
	private Intent play = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.details);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		textview6 = (TextView) findViewById(R.id.textview6);
		
		textview6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				play.setAction(Intent.ACTION_VIEW);
				// No class is set, so ACTION_VIEW with this parsed Url leaves the choice of
				// handler to the system.
				play.setData(Uri.parse(getIntent().getStringExtra("Url")));
				startActivity(play);
			}
		});
	}
	
	private void initializeLogic() {
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("Image"))).into(imageview1);
		textview1.setText(getIntent().getStringExtra("Title"));
		textview2.setText(getIntent().getStringExtra("Category"));
		textview3.setText(getIntent().getStringExtra("Description"));
		// The Coins extra gets a fixed suffix, so "80" shows as "80 coins".
		textview4.setText(getIntent().getStringExtra("Coins").concat(" coins"));
		textview5.setText(getIntent().getStringExtra("OFFER"));
	}
}
