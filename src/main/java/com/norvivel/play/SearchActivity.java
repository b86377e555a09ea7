/*
 * Downloads the full game list once and filters it on every edit of the search field. The response
 * listener strips a wrapper object, parses the inner array into AllGames and re-runs _filter with
 * the current text, so anything typed before the answer arrived still applies. _filter rebuilds
 * results from AllGames and installs a new adapter; a row tap copies that game's fields into
 * extras and opens DetailsActivity.
 */
package com.norvivel.play;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the full game list and shows the games whose title holds the typed text (case ignored).
 */
public class SearchActivity extends AppCompatActivity {
	
	/**
	 * Empty until the answer arrives, so filtering earlier shows no rows.
	 */
	private ArrayList<HashMap<String, Object>> AllGames = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> results = new ArrayList<>();
	private Intent todetails = new Intent();
	
	private EditText edittext1;
	private RecyclerView recyclerview1;
	private RequestNetwork mysql;
	private RequestNetwork.RequestListener _mysql_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.search);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edittext1 = (EditText) findViewById(R.id.edittext1);
		recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
		mysql = new RequestNetwork(this);
		
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// Runs on every change, including setText, and always filters the whole list
				// rather than the previous results.
				_filter(_param1.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
			}
		});
		
		_mysql_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// An answer without the expected prefix is ignored and AllGames keeps its old
				// contents.
				if (!_response.startsWith("{\"mysqlsketchware\":")) return;
				// The prefix is 19 characters; cutting it and the final closing brace leaves only
				// the array, so {"mysqlsketchware":[]} becomes [].
				AllGames = new Gson().fromJson(_response.substring(19, _response.length() - 1), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// Reapplies whatever was typed while the list was loading.
				_filter(edittext1.getText().toString());
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
		mysql.startRequestNetwork("GET", "https://games-host.example/mysqlsketchware/Admin/list/Games/All/GetPost.php", "a", _mysql_request_listener);
	}
	
	/**
	 * Case-insensitive substring match on Title: with "ca", Car Racing and Cash Quiz both match,
	 * and an empty text matches every game because every string contains the empty string.
	 */
	public void _filter(final String _text) {
		// A new list each time, so the adapter already installed keeps its own data untouched.
		results = new ArrayList<>();
		for (HashMap<String, Object> _game : AllGames) {
			if (_game.get("Title").toString().toLowerCase().contains(_text.toLowerCase())) {
				results.add(_game);
			}
		}
		recyclerview1.setAdapter(new Recyclerview1Adapter(results));
	}
	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			View _v = getLayoutInflater().inflate(R.layout.game_list, null);
			_v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView textview4 = (TextView) _view.findViewById(R.id.textview4);
			// Captured per bind, so the click listener set below sends this position's game even
			// after the holder is reused.
			final HashMap<String, Object> _game = _data.get(_position);
			
			textview1.setText(_game.get("Title").toString());
			Glide.with(getApplicationContext()).load(Uri.parse(_game.get("Image").toString())).into(imageview1);
			textview4.setText(_game.get("Tag").toString());
			linear4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// todetails is one shared Intent; each tap overwrites the same fixed set of
					// extras, so no value from an earlier tap survives.
					todetails.setAction(Intent.ACTION_VIEW);
					todetails.setClass(getApplicationContext(), DetailsActivity.class);
					// Each of these nine keys must hold a non-null value because toString is
					// called on it; Tag goes out separately under OFFER, which DetailsActivity
					// shows.
					for (String _key : new String[]{"Url", "Image", "Title", "Coins", "Chrome", "Category", "Description", "Install", "Package"}) {
						todetails.putExtra(_key, _game.get(_key).toString());
					}
					todetails.putExtra("OFFER", _game.get("Tag").toString());
					startActivity(todetails);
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
