/*
 * Shows a home screen with a horizontal row of new games and a two-column grid of most-played
 * games, each filled from its own HTTP GET. onCreateView binds views and click handlers in
 * initialize, then initializeLogic styles the buttons, starts both requests and hides both
 * sections. Each response listener unwraps the JSON array, stores it in its list field and sets an
 * adapter that reads items from that field by position. Tapping a game opens DetailsActivity with
 * the item's fields as extras. Every click handler reuses the single intent field, so each one
 * overwrites only the parts of it that it sets.
 */
package com.norvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragmentActivity extends Fragment {
	
	private double Adcount = 0;
	/**
	 * Filled from the new-games and most-played responses; each adapter reads its items from one
	 * of these fields, so a field must not be replaced without setting a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> allgame_req = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> newgames_req = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> mostplayed_req = new ArrayList<>();
	
	/**
	 * Shared by every click handler here, including the adapters' item clicks, so state set by one
	 * tap, such as action, data, flags or extras, stays on it for the next.
	 */
	private Intent intent = new Intent();
	private LinearLayout linear8;
	private NestedScrollView vscroll1;
	private ImageView imageview1;
	private LinearLayout linear9;
	private ImageView imageview3;
	private LinearLayout linear1;
	private LinearLayout linear3;
	private LinearLayout linear_newgame;
	private LinearLayout linear_mostplayed;
	private ProgressBar progressbar1;
	private LinearLayout linear11;
	private LinearLayout linear10;
	private LinearLayout linear_search;
	private ImageView imageview2;
	private TextView textview7;
	private TextView textviewOffer;
	private TextView textviewQuizes;
	private TextView textview6;
	private RecyclerView recyclerview2;
	private TextView textview1;
	private RecyclerView recyclerview1;
	
	private RequestNetwork NewGames;
	private RequestNetwork MostPlayed;
	private SharedPreferences store;
	
	private RequestNetwork.RequestListener _NewGames_request_listener;
	private RequestNetwork.RequestListener _MostPlayed_request_listener;
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle _savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the returned view to the
		// container itself.
		View _view = inflater.inflate(R.layout.home_fragment, container, false);
		// initialize must run before initializeLogic, since initializeLogic uses the views and
		// listeners that initialize assigns.
		initialize(_savedInstanceState, _view);
		FirebaseApp.initializeApp(getContext());
		initializeLogic();
		return _view;
	}
	
	private void initialize(Bundle _savedInstanceState, View _view) {
		linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
		vscroll1 = (NestedScrollView) _view.findViewById(R.id.vscroll1);
		imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
		linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
		imageview3 = (ImageView) _view.findViewById(R.id.imageview3);
		linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
		linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
		linear_newgame = (LinearLayout) _view.findViewById(R.id.linear_newgame);
		linear_mostplayed = (LinearLayout) _view.findViewById(R.id.linear_mostplayed);
		progressbar1 = (ProgressBar) _view.findViewById(R.id.progressbar1);
		linear11 = (LinearLayout) _view.findViewById(R.id.linear11);
		linear10 = (LinearLayout) _view.findViewById(R.id.linear10);
		linear_search = (LinearLayout) _view.findViewById(R.id.linear_search);
		imageview2 = (ImageView) _view.findViewById(R.id.imageview2);
		textview7 = (TextView) _view.findViewById(R.id.textview7);
		textviewOffer = (TextView) _view.findViewById(R.id.textviewOffer);
		textviewQuizes = (TextView) _view.findViewById(R.id.textviewQuizes);
		textview6 = (TextView) _view.findViewById(R.id.textview6);
		recyclerview2 = (RecyclerView) _view.findViewById(R.id.recyclerview2);
		textview1 = (TextView) _view.findViewById(R.id.textview1);
		recyclerview1 = (RecyclerView) _view.findViewById(R.id.recyclerview1);
		// Each section has its own RequestNetwork and listener, so the two responses are handled
		// apart and can arrive in either order.
		NewGames = new RequestNetwork(getActivity());
		MostPlayed = new RequestNetwork(getActivity());
		store = getContext().getSharedPreferences("advertisement", Activity.MODE_PRIVATE);
		
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
			
			}
		});
		
		linear_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), SearchActivity.class);
				startActivity(intent);
			}
		});
		
		textviewOffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getContext().getApplicationContext(), TaskscreenActivity.class);
				startActivity(intent);
			}
		});
		
		textviewQuizes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Clears the class that an earlier search, offer or game tap set on the shared
				// intent; otherwise the intent would go to that activity instead of resolving the
				// ACTION_VIEW URI.
				intent.setComponent(null);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://www.quizzop.com/?id=YOUR_PUBLISHER_ID"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		_NewGames_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Anything without this exact prefix, such as an error page, is dropped and the
				// section stays hidden.
				if (!_response.startsWith("{\"mysqlsketchware\":")) return;
				// Strip the wrapper around the JSON array in the response
				// The TypeToken keeps the generic list-of-maps type for Gson. With Object values,
				// JSON numbers come back as Double, so a later toString() gives text such as
				// "1.0".
				newgames_req = new Gson().fromJson(_response.substring(19, _response.length() - 1), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				recyclerview2.setAdapter(new Recyclerview2Adapter(newgames_req));
				// The constructor asks for reverse layout, and the next line turns it off, so the
				// net result is two columns filled from the top down.
				GridLayoutManager _glm = new GridLayoutManager(recyclerview1.getContext().getApplicationContext(), 2, RecyclerView.VERTICAL, true); 
				_glm.setReverseLayout(false); 
				recyclerview1.setLayoutManager(_glm);
				// Shown only once data is in; the progress bar hides on whichever response arrives
				// first.
				linear_newgame.setVisibility(View.VISIBLE);
				progressbar1.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_MostPlayed_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				if (!_response.startsWith("{\"mysqlsketchware\":")) return;
				// Strip the wrapper around the JSON array in the response
				mostplayed_req = new Gson().fromJson(_response.substring(19, _response.length() - 1), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				recyclerview1.setAdapter(new Recyclerview1Adapter(mostplayed_req));
				// Replaces the plain list manager that initializeLogic set, turning the
				// most-played section into a two-column grid.
				GridLayoutManager _glm = new GridLayoutManager(recyclerview1.getContext().getApplicationContext(), 2, RecyclerView.VERTICAL, true); 
				_glm.setReverseLayout(false); 
				recyclerview1.setLayoutManager(_glm);
				linear_mostplayed.setVisibility(View.VISIBLE);
				progressbar1.setVisibility(View.GONE);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		_rippleRoundStroke(linear_search, "#F3F4F8", "#F3F4F8", 10, 0, "#000000");
		_rippleRoundStroke(textviewOffer, "#FFEF16", "#FFEBEE", 8, 0, "#9E9E9E");
		_rippleRoundStroke(textviewQuizes, "#F3F4F8", "#FFEBEE", 8, 0, "#9E9E9E");
		// Both GETs start here; the views they fill only appear after their listener's onResponse
		// runs.
		NewGames.startRequestNetwork("GET", "https://games-api.example/mysqlsketchware/Admin/list/Games/New&Updated/GetPost.php", "", _NewGames_request_listener);
		MostPlayed.startRequestNetwork("GET", "https://games-api.example/mysqlsketchware/Games/MostPlayed/shuffleGame/GetPost.php", "a", _MostPlayed_request_listener);
		// Default managers, so each list can lay out before a response; the most-played response
		// swaps in a grid.
		recyclerview1.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerview2.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
		// INVISIBLE rather than GONE keeps each section's space in the layout while its data
		// loads.
		linear_newgame.setVisibility(View.INVISIBLE);
		linear_mostplayed.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Builds a background that fills the view with _focus, rounds its corners by _round and draws
	 * a stroke of width _stroke, wrapped in a ripple of the _pressed colour. For example, (view,
	 * "#F3F4F8", "#FFEBEE", 8, 0, "#9E9E9E") gives a light grey rounded box with no visible border
	 * and a pink ripple on touch.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeclr) {
		android.graphics.drawable.GradientDrawable GG = new android.graphics.drawable.GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		// The '#' is removed and then added back, so "9E9E9E" and "#9E9E9E" both parse to the same
		// colour.
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeclr.replace("#", "")));
		// A state list with one empty state set matches every state, so the ripple always uses the
		// _pressed colour; the null mask lets the ripple fill the whole view.
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{ Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);
	}
	
	
	/**
	 * Binds the most-played list. The item count comes from _data, but the fields come from
	 * mostplayed_req; the listener passes that same list in, so the two agree.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public Recyclerview1Adapter.ViewHolder onCreateViewHolder(ViewGroup _parent, int _type) {
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			// With no parent given, the inflated row has no layout params of its own, so the next
			// lines give it full width and a height that wraps its content.
			View _v = _inflater.inflate(R.layout.game_list, null);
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
			
			// Each value is read with toString(), so every key read in this method or its click
			// handler must be present in the item, or a NullPointerException is thrown.
			textview1.setText(mostplayed_req.get(_position).get("Title").toString());
			Glide.with(getContext().getApplicationContext()).load(Uri.parse(mostplayed_req.get(_position).get("Image").toString())).into(imageview1);
			textview4.setText(mostplayed_req.get(_position).get("Tag").toString());
			textview1.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/product_med.ttf"), Typeface.NORMAL);
			// The "K PLAYING" count comes from SketchwareUtil.getRandom(1, 5) on every bind, so
			// the same card can show a new number after it scrolls back into view.
			textview2.setText(String.valueOf(SketchwareUtil.getRandom(1, 5)).concat("K PLAYING"));
			// Fades textview5 from clear to opaque and back, without end, so it blinks.
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(1000); //You can manage the time of the blink with this parameter
			anim.setStartOffset(200);
			anim.setRepeatMode(Animation.REVERSE);
			anim.setRepeatCount(Animation.INFINITE);
			textview5.startAnimation(anim);
			// The first matching digit wins, tried in order 1 to 5 against the text form of
			// TagColor. A JSON 3 comes back as the Double 3.0, whose text "3.0" has no 1 or 2, so
			// the tag turns green. If no digit matches, no branch runs and the background is left
			// as it was.
			if (mostplayed_req.get(_position).get("TagColor").toString().contains("1")) {
				textview4.setBackgroundColor(0xFFE91E63);
			}
			else {
				if (mostplayed_req.get(_position).get("TagColor").toString().contains("2")) {
					textview4.setBackgroundColor(0xFFFFA000);
				}
				else {
					if (mostplayed_req.get(_position).get("TagColor").toString().contains("3")) {
						textview4.setBackgroundColor(0xFF43A047);
					}
					else {
						if (mostplayed_req.get(_position).get("TagColor").toString().contains("4")) {
							textview4.setBackgroundColor(0xFF9C27B0);
						}
						else {
							if (mostplayed_req.get(_position).get("TagColor").toString().contains("5")) {
								textview4.setBackgroundColor(0xFFFF5722);
							}
						}
					}
				}
			}
			// Both branches set visibility because rows are reused: a row bound to an OFFER item
			// would otherwise keep its count and blink hidden when bound to another game.
			if (mostplayed_req.get(_position).get("Tag").toString().contains("OFFER")) {
				textview2.setVisibility(View.GONE);
				textview5.setVisibility(View.GONE);
			}
			else {
				textview2.setVisibility(View.VISIBLE);
				textview5.setVisibility(View.VISIBLE);
			}
			// Sends eleven extras to DetailsActivity, with the item's Tag passed under the key
			// "OFFER".
			linear4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClass(getContext().getApplicationContext(), DetailsActivity.class);
					intent.putExtra("Url", mostplayed_req.get(_position).get("Url").toString());
					intent.putExtra("Image", mostplayed_req.get(_position).get("Image").toString());
					intent.putExtra("Title", mostplayed_req.get(_position).get("Title").toString());
					intent.putExtra("Coins", mostplayed_req.get(_position).get("Coins").toString());
					intent.putExtra("Chrome", mostplayed_req.get(_position).get("Chrome").toString());
					intent.putExtra("Category", mostplayed_req.get(_position).get("Category").toString());
					intent.putExtra("Description", mostplayed_req.get(_position).get("Description").toString());
					intent.putExtra("OFFER", mostplayed_req.get(_position).get("Tag").toString());
					intent.putExtra("Install", mostplayed_req.get(_position).get("Install").toString());
					intent.putExtra("Package", mostplayed_req.get(_position).get("Package").toString());
					intent.putExtra("Rotation", mostplayed_req.get(_position).get("Rotation").toString());
					startActivity(intent);
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
	
	/**
	 * Binds the new-games row. Like the other adapter, it counts _data but reads the fields from
	 * newgames_req, which the new-games listener passes in as _data.
	 */
	public class Recyclerview2Adapter extends RecyclerView.Adapter<Recyclerview2Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public Recyclerview2Adapter.ViewHolder onCreateViewHolder(ViewGroup _parent, int _type) {
			LayoutInflater _inflater = getActivity().getLayoutInflater();
			View _v = _inflater.inflate(R.layout.new_game, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			
			// Overrides the full-width params set in onCreateViewHolder, so each item is only as
			// wide as its content and several fit across the horizontal row.
			_view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Glide loads the Image URL into the round view; a missing Image or Title key throws
			// when toString() is called on it.
			Glide.with(getContext().getApplicationContext()).load(Uri.parse(newgames_req.get(_position).get("Image").toString())).into(circleimageview1);
			textview1.setText(newgames_req.get(_position).get("Title").toString());
			// Reads the item again by _position when tapped, so the extras come from whatever
			// newgames_req holds at that index at tap time.
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClass(getContext().getApplicationContext(), DetailsActivity.class);
					intent.putExtra("Url", newgames_req.get(_position).get("Url").toString());
					intent.putExtra("Image", newgames_req.get(_position).get("Image").toString());
					intent.putExtra("Title", newgames_req.get(_position).get("Title").toString());
					intent.putExtra("Coins", newgames_req.get(_position).get("Coins").toString());
					intent.putExtra("Chrome", newgames_req.get(_position).get("Chrome").toString());
					intent.putExtra("Category", newgames_req.get(_position).get("Category").toString());
					intent.putExtra("Description", newgames_req.get(_position).get("Description").toString());
					intent.putExtra("OFFER", newgames_req.get(_position).get("Tag").toString());
					intent.putExtra("Install", newgames_req.get(_position).get("Install").toString());
					intent.putExtra("Package", newgames_req.get(_position).get("Package").toString());
					intent.putExtra("Rotation", newgames_req.get(_position).get("Rotation").toString());
					startActivity(intent);
				}
			});
		}
		
		@Override
		public int getItemCount() {
			return _data.size();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(View v) {
				super(v);
			}
		}
	}
}
