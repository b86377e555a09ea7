package com.norvivel.play;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Offer button's screen: it hosts the Offers tab's fragment, which loads and lists the offers.
 */
public class TaskscreenActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.taskscreen);
		initialize(_savedInstanceState);
	}
	
	private void initialize(Bundle _savedInstanceState) {
		if (_savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frame1, new OffersFragmentActivity()).commitNow();
		}
	}
}
