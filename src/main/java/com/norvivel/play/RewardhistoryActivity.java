/*
 * Fetches and lists the signed-in user's withdraw requests. initializeLogic reads the Uid saved in
 * the UserDetails preferences, sends it as the UserID form field in a POST, and the listener
 * parses the answer, a JSON array of objects, into historylist and installs a new adapter over it.
 * The adapter binds four fields of each object to a row; error answers are ignored, so the list
 * keeps no adapter when the request fails.
 */
package com.norvivel.play;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the signed-in user's withdraw requests: method, coins, date and status.
 */
public class RewardhistoryActivity extends AppCompatActivity {
	
	private RecyclerView recyclerview1;
	
	private SharedPreferences store;
	private RequestNetwork Redeem_History;
	private RequestNetwork.RequestListener _Redeem_History_request_listener;
	/**
	 * Holds the single UserID parameter; setParams turns it into the form body immediately.
	 */
	private HashMap<String, Object> UidMap = new HashMap<>();
	private ArrayList<HashMap<String, Object>> historylist = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.rewardhistory);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
		store = getSharedPreferences("UserDetails", Activity.MODE_PRIVATE);
		Redeem_History = new RequestNetwork(this);
		
		_Redeem_History_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The whole body must be a JSON array of objects; Gson gives each object as a map,
				// and a value sent as a JSON number becomes a Double, so 500 would show as 500.0.
				historylist = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				// A fresh adapter replaces any earlier one rather than being notified of changes.
				recyclerview1.setAdapter(new Recyclerview1Adapter(historylist));
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
	}
	
	private void initializeLogic() {
		recyclerview1.setLayoutManager(new LinearLayoutManager(this));
		// With no Uid stored, an empty UserID is sent.
		UidMap.put("UserID", store.getString("Uid", ""));
		Redeem_History.setParams(UidMap, 0);
		Redeem_History.startRequestNetwork("POST", "https://api.example/mysqlsketchware/Admin/list/User/Withdraw%20History/getdata.php", "a", _Redeem_History_request_listener);
	}
	
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			// Inflating without a parent drops the layout's root parameters, so the next line sets
			// full width and wrapped height explicitly.
			View _v = getLayoutInflater().inflate(R.layout.history, null);
			_v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final TextView Method = (TextView) _view.findViewById(R.id.Method);
			final TextView Coins = (TextView) _view.findViewById(R.id.Coins);
			final TextView Date = (TextView) _view.findViewById(R.id.Date);
			final TextView Status = (TextView) _view.findViewById(R.id.Status);
			
			// Each of the four keys must be present with a non-null value, since toString is
			// called on it directly.
			Method.setText(_data.get(_position).get("Method").toString());
			Coins.setText(_data.get(_position).get("Coins").toString());
			Date.setText(_data.get(_position).get("Date").toString());
			Status.setText(_data.get(_position).get("Status").toString());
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
