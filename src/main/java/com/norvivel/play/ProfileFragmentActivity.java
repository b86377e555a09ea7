/*
 * Shows the signed-in user's profile from values saved in the "UserDetails" preferences and
 * fetches their points total over HTTP. initialize looks up the views and opens the preferences.
 * It wires click handlers for the redeem screen, the reward history, copying the user ID and two
 * external links, and builds the response listener. initializeLogic then sends the request and
 * fills in the name, email, ID and picture. When the response arrives, its Points value is parsed
 * and counted up on screen by _ValueAnimation.
 */
package com.norvivel.play;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class ProfileFragmentActivity extends Fragment {
	
	private LinearLayout linear4;
	private LinearLayout linear3;
	private TextView textview1;
	private LinearLayout linear1;
	private LinearLayout linear5;
	private LinearLayout linear6settings;
	private LinearLayout linear11;
	private CircleImageView circleimageview1dp;
	private LinearLayout linear2;
	private TextView textview1name;
	private LinearLayout linear14;
	private TextView textview3email;
	private TextView textview2userid;
	private ImageView imageview12;
	private TextView textview2;
	private TextView textview3;
	private ImageView imageview1;
	private LinearLayout linear7;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private ImageView imageview2;
	private TextView textview6;
	private ImageView imageview6;
	private ImageView imageview3;
	private TextView textview5;
	private ImageView imageview7;
	private ImageView imageview4;
	private TextView textview4;
	private ImageView imageview8;
	private ImageView imageview5;
	private TextView textview7;
	private ImageView imageview9;
	private LinearLayout linear_Telegram;
	private LinearLayout linear_youtube;
	private ImageView imageview10;
	private TextView textview8;
	private TextView textview11;
	private ImageView imageview11;
	private TextView textview9;
	private TextView textview10;
	
	/**
	 * Only read here. "Uid", "Name", "Email" and "Image" must be saved elsewhere first, and any
	 * missing key falls back to an empty string.
	 */
	private SharedPreferences store;
	private RequestNetwork coins;
	private RequestNetwork.RequestListener _coins_request_listener;
	
	/**
	 * Shared by all click handlers. The link handlers clear the component set by the
	 * screen-opening handlers, so their view action resolves by URL rather than by class.
	 */
	private Intent intent = new Intent();
	/**
	 * count holds the parsed points and duration the animation length in ms. Both are set only in
	 * the response listener.
	 */
	private double count = 0;
	private double duration = 0;
	/**
	 * Holds the last parsed response object. It is replaced on each successful response.
	 */
	private HashMap<String, Object> Coins = new HashMap<>();
	
	@Override
	@NonNull
	public View onCreateView(@NonNull final LayoutInflater _inflater, @Nullable final ViewGroup _container, @Nullable final Bundle _savedInstanceState) {
		View v = _inflater.inflate(R.layout.profile_fragment, _container, false);
		// initialize must run first, because initializeLogic reads store and uses coins and the
		// listener, all of which are created there.
		initialize(_savedInstanceState, v);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return v;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear4 = _view.findViewById(R.id.linear4);
		linear3 = _view.findViewById(R.id.linear3);
		textview1 = _view.findViewById(R.id.textview1);
		linear1 = _view.findViewById(R.id.linear1);
		linear5 = _view.findViewById(R.id.linear5);
		linear6settings = _view.findViewById(R.id.linear6settings);
		linear11 = _view.findViewById(R.id.linear11);
		circleimageview1dp = _view.findViewById(R.id.circleimageview1dp);
		linear2 = _view.findViewById(R.id.linear2);
		textview1name = _view.findViewById(R.id.textview1name);
		linear14 = _view.findViewById(R.id.linear14);
		textview3email = _view.findViewById(R.id.textview3email);
		textview2userid = _view.findViewById(R.id.textview2userid);
		imageview12 = _view.findViewById(R.id.imageview12);
		textview2 = _view.findViewById(R.id.textview2);
		textview3 = _view.findViewById(R.id.textview3);
		imageview1 = _view.findViewById(R.id.imageview1);
		linear7 = _view.findViewById(R.id.linear7);
		linear8 = _view.findViewById(R.id.linear8);
		linear9 = _view.findViewById(R.id.linear9);
		linear10 = _view.findViewById(R.id.linear10);
		imageview2 = _view.findViewById(R.id.imageview2);
		textview6 = _view.findViewById(R.id.textview6);
		imageview6 = _view.findViewById(R.id.imageview6);
		imageview3 = _view.findViewById(R.id.imageview3);
		textview5 = _view.findViewById(R.id.textview5);
		imageview7 = _view.findViewById(R.id.imageview7);
		imageview4 = _view.findViewById(R.id.imageview4);
		textview4 = _view.findViewById(R.id.textview4);
		imageview8 = _view.findViewById(R.id.imageview8);
		imageview5 = _view.findViewById(R.id.imageview5);
		textview7 = _view.findViewById(R.id.textview7);
		imageview9 = _view.findViewById(R.id.imageview9);
		linear_Telegram = _view.findViewById(R.id.linear_Telegram);
		linear_youtube = _view.findViewById(R.id.linear_youtube);
		imageview10 = _view.findViewById(R.id.imageview10);
		textview8 = _view.findViewById(R.id.textview8);
		textview11 = _view.findViewById(R.id.textview11);
		imageview11 = _view.findViewById(R.id.imageview11);
		textview9 = _view.findViewById(R.id.textview9);
		textview10 = _view.findViewById(R.id.textview10);
		// MODE_PRIVATE keeps this preferences file readable only by this app.
		store = getContext().getSharedPreferences("UserDetails", Activity.MODE_PRIVATE);
		// The context is cast to Activity, so this fragment must be hosted by an Activity.
		coins = new RequestNetwork((Activity) getContext());
		
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), RedeemActivity.class);
				startActivity(intent);
			}
		});
		
		imageview12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("clipboard", textview2userid.getText().toString()));
				SketchwareUtil.showMessage(getContext().getApplicationContext(), "UserID Copied");
			}
		});
		
		linear7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), RewardhistoryActivity.class);
				startActivity(intent);
			}
		});
		
		linear_Telegram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setComponent(null);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://t.me/examplechannel"));
				// setFlags replaces any flags already on the shared intent rather than adding to
				// them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		linear_youtube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setComponent(null);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://youtube.com/c/@examplechannel"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		textview11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		textview10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
			}
		});
		
		_coins_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The whole body is parsed as one JSON object, and its "Points" entry is required
				// because toString is called on it without a check. Gson reads JSON numbers stored
				// as Object values as Double, so 250 arrives as 250.0, and parseDouble("250.0")
				// gives 250.0. A quoted "250" also parses to 250.0.
				Coins = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
				count = Double.parseDouble(Coins.get("Points").toString());
				duration = 1200;
				// Counts textview3 up to the points total over 1200 ms.
				_ValueAnimation(count, duration, textview3);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			
			}
		};
	}
	
	private void initializeLogic() {
		// The stored user ID is appended as the UserID query value. If no ID is stored, the
		// parameter is sent empty.
		coins.startRequestNetwork("GET", "https://offers.example/mysqlsketchware/UserDetails/UpdatePlayed/GetPlayed/?UserID=".concat(store.getString("Uid", "")), "a", _coins_request_listener);
		// The picture comes from the stored "Image" URI, and Glide loads it into the circular
		// view.
		Glide.with(getContext().getApplicationContext()).load(Uri.parse(store.getString("Image", ""))).into(circleimageview1dp);
		textview1name.setText(store.getString("Name", ""));
		textview2userid.setText(store.getString("Uid", ""));
		textview3email.setText(store.getString("Email", ""));
		// setElevation takes pixels, so these raise the three panels by 5 px regardless of screen
		// density.
		linear1.setElevation(5);
		linear5.setElevation(5);
		linear6settings.setElevation(5);
	}
	
	// Counts the text view up from 0 to the given value over the given duration in ms
	public void _ValueAnimation(final double _value, final double _duration, final TextView _textview) {
		ValueAnimator animator = new ValueAnimator();
		// The int cast drops any fraction, so 250.7 points ends at 250. The animation starts from
		// 0.
		animator.setObjectValues(0, (int) _value);
		animator. addUpdateListener (new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animator) {
							// Each frame shows the current animated value as text, so the label
							// climbs toward the total while the animator runs.
							_textview.setText(String.valueOf(animator.getAnimatedValue()));
				}
			});
		// The duration is cast to whole milliseconds, so 1200.0 becomes 1200 ms.
		animator.setDuration((int)_duration);
		animator.start();
	}
	
}
