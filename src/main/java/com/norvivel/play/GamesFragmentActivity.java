/*
 * Fetches a list of game records over HTTP when the fragment's view is created, parses them from a
 * wrapped JSON body and shows them in a two-column grid whose cards open DetailsActivity.
 * onCreateView wires the views and the response listener in initialize, then sends the GET request
 * in initializeLogic, so the listener exists before the request starts. The success callback
 * replaces AllGames and installs a fresh adapter, which reads each card's fields from that same
 * list. A shared Intent carries the tapped record's fields to the details screen.
 */
package com.norvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class GamesFragmentActivity extends Fragment { 
	
	
	/**
	 * Parsed records, one map per game; replaced as a whole on each accepted response and read by
	 * both the adapter and the click handlers.
	 */
	private ArrayList<HashMap<String, Object>> AllGames = new ArrayList<>();
	/**
	 * One Intent is reused for every tap; each click rewrites all ten extras under the same keys,
	 * so no value from an earlier tap survives.
	 */
	private Intent todetails = new Intent();
	
	private RecyclerView recyclerview1;
	private RequestNetwork mysql;
	private RequestNetwork.RequestListener _mysql_request_listener;
	
	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) { 
		View _view = inflater.inflate(R.layout.games_fragment, container, false);
		initialize(savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		recyclerview1 = (RecyclerView) _view.findViewById(R.id.recyclerview1);
		// The cast requires the fragment's context to be an Activity.
		mysql = new RequestNetwork((Activity)this.getContext());
		_mysql_request_listener = new RequestNetwork.RequestListener()
		{
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)
			{
				final String _response = _param2;
				// Bodies without the expected wrapper are ignored, leaving the current list and
				// adapter in place. The prefix {"mysqlsketchware": is 19 characters, so
				// substring(19, length - 1) keeps what follows it up to but not including the
				// final brace; for {"mysqlsketchware":[...]} only [...] reaches Gson.
				if (!_response.startsWith("{\"mysqlsketchware\":")) return;
				// Cut the JSON array out of the wrapped response body
				AllGames = new Gson().fromJson(_response.substring(19, _response.length() - 1), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// A new adapter over the freshly parsed list is set on every accepted response.
				recyclerview1.setAdapter(new Recyclerview1Adapter(AllGames));
				// Two vertical columns; the reverse flag passed as true is switched off on the
				// next line, so items run top to bottom.
				GridLayoutManager lLayout = new GridLayoutManager(recyclerview1.getContext().getApplicationContext(), 2, GridLayoutManager.VERTICAL, true);
				lLayout.setReverseLayout(false);
				recyclerview1.setLayoutManager(lLayout);
				
			}
			// Failures are dropped, so the grid keeps what it showed before, or stays empty on a
			// first failure.
			@Override
			public void onErrorResponse(String _param1, String _param2)
			{
				
			}
		};
		
	}
	
	private void initializeLogic() {
		// Sent once per view creation; the result arrives in the listener built in initialize.
		mysql.startRequestNetwork("GET", "https://games-host.example/mysqlsketchware/Admin/list/Games/All/GetPost.php", "a", _mysql_request_listener);
	}
	
	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _parent, int _type) {
			// Inflated without a parent, so the layout params are set explicitly to make each card
			// fill its column width.
			View _v = getActivity().getLayoutInflater().inflate(R.layout.game_list, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final CardView cardview3 = (CardView) _view.findViewById(R.id.cardview3);
			final RelativeLayout linear1 = (RelativeLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final TextView textview4 = (TextView) _view.findViewById(R.id.textview4);
			final LinearLayout linear7 = (LinearLayout) _view.findViewById(R.id.linear7);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final ImageView imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final TextView textview5 = (TextView) _view.findViewById(R.id.textview5);
			
			// Each record needs non-null Title, Image, Tag and TagColor values, since toString on
			// a missing key throws. Fields come from AllGames rather than _data, which are the
			// same list after each response.
			textview1.setText(AllGames.get(_position).get("Title").toString());
			Glide.with(getContext().getApplicationContext()).load(Uri.parse(AllGames.get(_position).get("Image").toString())).into(imageview1);
			textview4.setText(AllGames.get(_position).get("Tag").toString());
			textview1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/product_med.ttf"), Typeface.NORMAL);
			// Made-up player count, recomputed on every bind, so it changes when a card scrolls
			// back into view.
			textview2.setText(String.valueOf(SketchwareUtil.getRandom(1, 5)).concat("K PLAYING"));
			
			// Fades from invisible to fully visible over 1000 ms after a 200 ms delay, then
			// reverses back and forth without end, giving a blinking marker.
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1000);
			anim.setStartOffset(200);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			textview5.startAnimation(anim);
			// Checks run from 1 to 5 with contains, so the first digit found wins: a TagColor of
			// "12" gets the colour for 1. A value with none of these digits leaves the background
			// as it was.
			if (AllGames.get(_position).get("TagColor").toString().contains("1")) {
				textview4.setBackgroundColor(0xFFE91E63);
			}
			else {
				if (AllGames.get(_position).get("TagColor").toString().contains("2")) {
					textview4.setBackgroundColor(0xFFffa000);
				}
				else {
					if (AllGames.get(_position).get("TagColor").toString().contains("3")) {
						textview4.setBackgroundColor(0xFF43A047);
					}
					else {
						if (AllGames.get(_position).get("TagColor").toString().contains("4")) {
							textview4.setBackgroundColor(0xFF9C27B0);
						}
						else {
							if (AllGames.get(_position).get("TagColor").toString().contains("5")) {
								textview4.setBackgroundColor(0xFFFF5722);
							}
						}
					}
				}
			}
			// Offer cards hide the player count and blinking marker; both branches set visibility
			// because holders are reused between rows.
			if (AllGames.get(_position).get("Tag").toString().contains("OFFER")) {
				textview2.setVisibility(View.GONE);
				textview5.setVisibility(View.GONE);
			}
			else {
				textview2.setVisibility(View.VISIBLE);
				textview5.setVisibility(View.VISIBLE);
			}
			
			// The handler reads the record at the bound position when tapped, and all ten keys
			// below must be present.
			linear4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					todetails.setAction(Intent.ACTION_VIEW);
					todetails.setClass(getContext().getApplicationContext(), DetailsActivity.class);
					todetails.putExtra("Url", AllGames.get(_position).get("Url").toString());
					todetails.putExtra("Image", AllGames.get(_position).get("Image").toString());
					todetails.putExtra("Title", AllGames.get(_position).get("Title").toString());
					todetails.putExtra("Coins", AllGames.get(_position).get("Coins").toString());
					todetails.putExtra("Chrome", AllGames.get(_position).get("Chrome").toString());
					todetails.putExtra("Category", AllGames.get(_position).get("Category").toString());
					todetails.putExtra("Description", AllGames.get(_position).get("Description").toString());
					// The Tag value travels under the key "OFFER".
					todetails.putExtra("OFFER", AllGames.get(_position).get("Tag").toString());
					todetails.putExtra("Install", AllGames.get(_position).get("Install").toString());
					todetails.putExtra("Package", AllGames.get(_position).get("Package").toString());
					startActivity(todetails);
				}
			});
		}
		
		@Override
		public int getItemCount() {
			// The count comes from the list passed to the constructor.
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
}
