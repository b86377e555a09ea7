/*
 * Shows the user's coin balance and a list of vouchers, and lets the user request a withdrawal for
 * any voucher they can afford. On start a GET fetches the points; its listener fills Coin and then
 * fetches the voucher list, whose listener builds the adapter, so Coin is loaded before any row
 * binds. Tapping a card opens a bottom sheet; its button posts the withdrawal, and a success reply
 * starts a history fetch and a check post. The check reply's id and the shared RedeemCoin feed the
 * update post, whose success re-fetches the points and, through that chain, rebuilds the list.
 */
package com.norvivel.play;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class RedeemActivity extends AppCompatActivity {
	
	private LinearLayout linear1;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private ImageView imageview1;
	private TextView textview1;
	private LinearLayout linear_history;
	private ImageView imageview2;
	private TextView textview5;
	private LinearLayout linear6;
	private LinearLayout linear11;
	private TextView textview2;
	private LinearLayout linear7;
	private TextView Coins;
	private TextView textview4;
	private LinearLayout Rewards;
	private RecyclerView recyclerview1;
	
	/**
	 * Request parameters for one withdrawal, rebuilt on each withdraw click.
	 */
	private HashMap<String, Object> withdraw = new HashMap<>();
	/**
	 * Parsed points reply; binding and the affordability test both read its "Points" entry, so the
	 * points fetch must finish before the list is shown.
	 */
	private HashMap<String, Object> Coin = new HashMap<>();
	
	/**
	 * The "UserDetails" preferences supply the Uid and Email sent with every request here; a
	 * missing key sends an empty string.
	 */
	private SharedPreferences store;
	
	private RequestNetwork Mysql_Voucher;
	private RequestNetwork.RequestListener _Mysql_Voucher_request_listener;
	private RequestNetwork WithdrawInsert;
	private RequestNetwork.RequestListener _WithdrawInsert_request_listener;
	private RequestNetwork coin;
	private RequestNetwork.RequestListener _coin_request_listener;
	private String edittext_1_var = "";
	private String edittext_hint = "";
	private HashMap<String, Object> UidMap = new HashMap<>();
	private RequestNetwork Redeem_History;
	private RequestNetwork.RequestListener _Redeem_History_request_listener;
	private RequestNetwork CheckData;
	private RequestNetwork.RequestListener _CheckData_request_listener;
	private HashMap<String, Object> Check = new HashMap<>();
	private RequestNetwork UpdateData;
	private RequestNetwork.RequestListener _UpdateData_request_listener;
	private HashMap<String, Object> Update = new HashMap<>();
	/**
	 * Voucher cost saved on the withdraw click and read later by the check listener for the update
	 * post, which links the two steps across the async chain.
	 */
	private String RedeemCoin = "";
	private double numberenable = 0;
	/**
	 * Set to "false" at startup; each listener shows "Ad is not loaded" whenever this is not
	 * exactly "true".
	 */
	private String IsAdLoaded = "";
	private MaxInterstitialAd interstitialAd;
	/**
	 * Empty map used as the voucher list request's parameters.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Shared between rows and overwritten on every bind, so it only holds the last bound row's
	 * percentage.
	 */
	private double PercentageSeekbar = 0;
	
	private ArrayList<HashMap<String, Object>> VoucherList = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> historylist = new ArrayList<>();
	/**
	 * Reset on each row bind, and the withdrawal's Date is formatted from it.
	 */
	private Calendar date = Calendar.getInstance();
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.redeem);
		initialize(_savedInstanceState);
		// Firebase is set up after the views and listeners exist but before the first request is
		// sent.
		FirebaseApp.initializeApp(this);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		linear_history = (LinearLayout) findViewById(R.id.linear_history);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		textview5 = (TextView) findViewById(R.id.textview5);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		textview2 = (TextView) findViewById(R.id.textview2);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		Coins = (TextView) findViewById(R.id.Coins);
		textview4 = (TextView) findViewById(R.id.textview4);
		Rewards = (LinearLayout) findViewById(R.id.Rewards);
		recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
		Mysql_Voucher = new RequestNetwork(this);
		WithdrawInsert = new RequestNetwork(this);
		store = getSharedPreferences("UserDetails", Activity.MODE_PRIVATE);
		coin = new RequestNetwork(this);
		Redeem_History = new RequestNetwork(this);
		CheckData = new RequestNetwork(this);
		UpdateData = new RequestNetwork(this);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		linear_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent.setClass(getApplicationContext(), RewardhistoryActivity.class);
				startActivity(intent);
			}
		});
		
		_Mysql_Voucher_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Gson turns the reply into a list of maps and throws if the body is not a JSON
				// array; the new list replaces the old one, and the adapter below is built from
				// it.
				VoucherList = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				recyclerview1.setAdapter(new Recyclerview1Adapter(VoucherList));
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_WithdrawInsert_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Replies are matched by substring, so any reply that contains neither phrase
				// shows no message at all.
				if (_response.contains("New record created successfully")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Withdraw Successful");
					UidMap = new HashMap<>();
					UidMap.put("UserID", store.getString("Uid", ""));
					// The history reply only refills historylist; nothing on this screen displays
					// it.
					Redeem_History.setParams(UidMap, 0);
					Redeem_History.startRequestNetwork("POST", "https://api.example/mysqlsketchware/Admin/list/User/Withdraw%20History/getdata.php", "a", _Redeem_History_request_listener);
					// The check post carries type "getData" to the same endpoint the update uses
					// with type "updateData".
					Check = new HashMap<>();
					Check.put("type", "getData");
					Check.put("UserID", store.getString("Uid", ""));
					Check.put("Email", store.getString("Email", ""));
					CheckData.setParams(Check, 0);
					CheckData.startRequestNetwork("POST", "https://api.example/mysqlsketchware/Admin/Coins/Withdraw/Redeem%20Coin/updatedata.php", "", _CheckData_request_listener);
					if (!IsAdLoaded.equals("true")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Ad is not loaded ");
					}
				}
				else {
					if (_response.contains("You already withdraw today")) {
						SketchwareUtil.showMessage(getApplicationContext(), "You already withdraw today");
						if (!IsAdLoaded.equals("true")) {
							SketchwareUtil.showMessage(getApplicationContext(), "Ad is not loaded ");
						}
					}
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				final String _message = _param2;
				// A failed insert whose message contains "is taken" is reported as a duplicate
				// request; other failures pass silently.
				if (_message.contains("is taken")) {
					SketchwareUtil.showMessage(getApplicationContext(), "You Already Requested For Withdraw");
					if (!IsAdLoaded.equals("true")) {
						SketchwareUtil.showMessage(getApplicationContext(), "Ad is not loaded ");
					}
				}
			}
		};
		
		_coin_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// If the server sends Points as a JSON number, Gson stores it as a Double, so a
				// balance of 250 shows as "250.0".
				Coin = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
				Coins.setText(Coin.get("Points").toString());
				// The vouchers are fetched only after the points arrive, so binding can read Coin.
				Mysql_Voucher.setParams(map, 0);
				Mysql_Voucher.startRequestNetwork("POST", "https://api.example/mysqlsketchware/Admin/list/Reward%20list/VoucherList/getdata.php", "", _Mysql_Voucher_request_listener);
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
		
		_Redeem_History_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// Stored for this screen only; the history screen opened from linear_history is
				// started without it.
				historylist = new Gson().fromJson(_response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				
			}
		};
		
		_CheckData_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				final String _response = _param2;
				// The reply must contain "update accessed" and end with the record id after "id=".
				if (_response.contains("update accessed")) {
					Update = new HashMap<>();
					Update.put("type", "updateData");
					// Takes everything after the first "id=" to the end: "update accessed id=42"
					// gives "42". Without "id=", indexOf gives -1, so the substring starts at
					// index 2.
					Update.put("id", _response.substring(_response.indexOf("id=") + 3, _response.length()));
					Update.put("UserID", store.getString("Uid", ""));
					Update.put("Email", store.getString("Email", ""));
					// RedeemCoin holds the cost of the voucher last clicked, not a value from this
					// reply.
					Update.put("coin", RedeemCoin);
					UpdateData.setParams(Update, 0);
					UpdateData.startRequestNetwork("POST", "https://api.example/mysqlsketchware/Admin/Coins/Withdraw/Redeem%20Coin/updatedata.php", "", _UpdateData_request_listener);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Server Error");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Server Error");
			}
		};
		
		_UpdateData_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
				// Any reply counts as success here; the body is not checked.
				Toasty.success(RedeemActivity.this, "Yay!! Withdraw Successfully!!", Toast.LENGTH_SHORT, true).show();
				// Re-fetching the points also re-fetches the vouchers and builds a new adapter, so
				// the progress bars show the lowered balance.
				coin.startRequestNetwork("GET", "https://api.example/mysqlsketchware/UserDetails/Get%20Points/?UserID=".concat(store.getString("Uid", "")), "a", _coin_request_listener);
				if (!IsAdLoaded.equals("true")) {
					SketchwareUtil.showMessage(getApplicationContext(), "Ad is not loaded ");
				}
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
				SketchwareUtil.showMessage(getApplicationContext(), "Server Error");
			}
		};
	}
	
	private void initializeLogic() {
		// Dark status bar icons on a white bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		getWindow().setStatusBarColor(Color.WHITE);
		linear6.setElevation(5);
		recyclerview1.setLayoutManager(new LinearLayoutManager(RedeemActivity.this));
		imageview1.setImageResource(R.drawable.arrow_left_line);
		// Starts the points → vouchers chain that fills the screen.
		coin.startRequestNetwork("GET", "https://api.example/mysqlsketchware/UserDetails/Get%20Points/?UserID=".concat(store.getString("Uid", "")), "a", _coin_request_listener);
		numberenable = 0;
		IsAdLoaded = "false";
	}
	
	/**
	 * Binds one voucher map per row with its progress toward the voucher's coin cost and opens the
	 * withdraw sheet for that voucher on tap.
	 */
	public class Recyclerview1Adapter extends RecyclerView.Adapter<Recyclerview1Adapter.ViewHolder> {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Recyclerview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			// The list is kept as given; the count comes from it, while binding reads the
			// activity's VoucherList, which is the same list when the adapter is built in the
			// voucher listener.
			_data = _arr;
		}
		
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup _viewGroup, int _viewType) {
			LayoutInflater _inflater = getLayoutInflater();
			// The layout is inflated without a parent, so the RecyclerView params below are what
			// give the row full width.
			View _v = _inflater.inflate(R.layout.voucher, null);
			RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			_v.setLayoutParams(_lp);
			return new ViewHolder(_v);
		}
		
		@Override
		public void onBindViewHolder(ViewHolder _holder, final int _position) {
			View _view = _holder.itemView;
			
			final CardView cardview1 = (CardView) _view.findViewById(R.id.cardview1);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear3 = (LinearLayout) _view.findViewById(R.id.linear3);
			final LinearLayout linear5 = (LinearLayout) _view.findViewById(R.id.linear5);
			final LinearLayout linear4 = (LinearLayout) _view.findViewById(R.id.linear4);
			final LinearLayout linear6 = (LinearLayout) _view.findViewById(R.id.linear6);
			final TextView Title = (TextView) _view.findViewById(R.id.Title);
			final CircleImageView circleimageview1 = (CircleImageView) _view.findViewById(R.id.circleimageview1);
			final TextView Amount = (TextView) _view.findViewById(R.id.Amount);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final LinearLayout linear8 = (LinearLayout) _view.findViewById(R.id.linear8);
			final LinearLayout linearRedeemBtn = (LinearLayout) _view.findViewById(R.id.linearRedeemBtn);
			final LinearLayout linear9 = (LinearLayout) _view.findViewById(R.id.linear9);
			final ProgressBar progressbar1 = (ProgressBar) _view.findViewById(R.id.progressbar1);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final TextView Coins = (TextView) _view.findViewById(R.id.Coins);
			final LinearLayout linearthreshold = (LinearLayout) _view.findViewById(R.id.linearthreshold);
			final TextView threshold = (TextView) _view.findViewById(R.id.threshold);
			final TextView coinhad = (TextView) _view.findViewById(R.id.coinhad);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			
			// Hidden first because rows are reused; the threshold check below decides its final
			// state.
			linearRedeemBtn.setVisibility(View.GONE);
			
			Title.setText(VoucherList.get(_position).get("Name").toString());
			Amount.setText(VoucherList.get(_position).get("Amount").toString());
			Coins.setText(VoucherList.get(_position).get("Coins").toString());
			threshold.setText(VoucherList.get(_position).get("Coins").toString().concat("/"));
			// Every row shows the same balance, the user's total points.
			coinhad.setText(Coin.get("Points").toString());
			Glide.with(getApplicationContext()).load(Uri.parse(VoucherList.get(_position).get("Image").toString())).into(circleimageview1);
			progressbar1.setProgressDrawable(getResources().getDrawable(R.drawable.gradient_progress));
			_setProgressbarColor(progressbar1, "#FC5775");
			// Percentage of the cost already held, as 100 / Coins * Points: Coins 500 and Points
			// 250 give 0.2 * 250 = 50. A non-numeric Coins or Points throws NumberFormatException.
			PercentageSeekbar = (100) / Double.parseDouble(VoucherList.get(_position).get("Coins").toString()) * Double.parseDouble(Coin.get("Points").toString());
			progressbar1.setProgress((int)(PercentageSeekbar));
			// Points 600 against Coins 500 gives 120, which hides the bar and threshold and shows
			// the redeem button; below 100 the bar stays.
			if ((100) <= PercentageSeekbar) {
				linearthreshold.setVisibility(View.GONE);
				progressbar1.setVisibility(View.GONE);
				linearRedeemBtn.setVisibility(View.VISIBLE);
			}
			else {
				linearthreshold.setVisibility(View.VISIBLE);
				progressbar1.setVisibility(View.VISIBLE);
				linearRedeemBtn.setVisibility(View.GONE);
			}
			_rippleRoundStroke(textview1, "#6C63FF", "#40FFFFFF", 15, 0, "#000000");
			// Refreshing the shared date here means a withdrawal's Date is the time of the last
			// bind of any row, not of the click.
			date = Calendar.getInstance();
			
			cardview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Each card tap builds a new sheet and a new address field, so text from an
					// earlier sheet is not carried over.
					final BottomSheetDialog dialog = new BottomSheetDialog(RedeemActivity.this);
					View bottomSheetView;
					bottomSheetView = getLayoutInflater().inflate(R.layout.withdraw_sheet, null);
					dialog.setContentView(bottomSheetView);
					// The sheet's own container is cleared so the rounded white background given
					// to bg shows its corners.
					dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
					
					final LinearLayout bg = (LinearLayout) bottomSheetView.findViewById(R.id.bg);
					final LinearLayout bg1 = (LinearLayout) bottomSheetView.findViewById(R.id.bg1);
					final LinearLayout top = (LinearLayout) bottomSheetView.findViewById(R.id.top);
					final TextView CoinsToWithdraw = (TextView) bottomSheetView.findViewById(R.id.CoinsToWithdraw);
					final TextView withdrawbtn = (TextView) bottomSheetView.findViewById(R.id.withdrawbtn);
					final ImageView imageview1 = (ImageView) bottomSheetView.findViewById(R.id.imageview1);
					final LinearLayout e1 = (LinearLayout) bottomSheetView.findViewById(R.id.e1);
					
					// create EditText programmatically
					final EditText addressEdit = new EditText(RedeemActivity.this);
					addressEdit.setSingleLine(true);
					// Each voucher supplies its own hint text for the address field.
					addressEdit.setHint(VoucherList.get(_position).get("Hint").toString());
					addressEdit.setTextSize(14);
					addressEdit.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
					e1.addView(addressEdit);
					addressEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/googlesans.ttf"), Typeface.NORMAL);
					addressEdit.setTextColor(Color.parseColor("#757575"));
					
					CoinsToWithdraw.setText(VoucherList.get(_position).get("Coins").toString());
					_SetCapital(addressEdit);
					_setBackgroundColor(addressEdit, "#00000000");
					_setBackground(e1, 10, 0, "#FAFAFA", true);
					_rippleRoundStroke(withdrawbtn, "#6C63FF", "#40FFFFFF", 15, 0, "#000000");
					withdrawbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edittext_1_var = addressEdit.getText().toString();
							RedeemCoin = VoucherList.get(_position).get("Coins").toString();
							// Affordable when Coins - 1 < Points, which for whole numbers means
							// Points ≥ Coins: with Coins 500, Points 500 passes since 499 < 500,
							// and Points 499 fails.
							if (Double.parseDouble(VoucherList.get(_position).get("Coins").toString()) - 1 < Double.parseDouble(Coin.get("Points").toString())) {
								withdraw = new HashMap<>();
								// Date goes as yyyy-MM-dd in the device's default locale and time
								// zone.
								withdraw.put("Date", (new SimpleDateFormat("yyyy-MM-dd")).format(date.getTime()));
								withdraw.put("UserID", store.getString("Uid", ""));
								withdraw.put("Method", VoucherList.get(_position).get("Name").toString());
								// The address is sent as typed; empty text is not rejected here.
								withdraw.put("Address", edittext_1_var);
								withdraw.put("Coins", VoucherList.get(_position).get("Coins").toString());
								withdraw.put("CoinValue", VoucherList.get(_position).get("CoinValue").toString());
								withdraw.put("Country", "India");
								withdraw.put("Voucher", "Coming Soon");
								withdraw.put("Status", "Pending");
								WithdrawInsert.setParams(withdraw, 0);
								// Only the insert is sent from here; the coin deduction happens
								// later in the check and update listeners after a success reply.
								WithdrawInsert.startRequestNetwork("POST", "https://api.example/mysqlsketchware/Admin/Coins/Withdraw/insertdata(checking).php", "", _WithdrawInsert_request_listener);
								withdraw.clear();
							}
							else {
								// The not-enough-coins notice uses Toasty's success style.
								Toasty.success(RedeemActivity.this, "You Have Not Enough Coins!!", Toast.LENGTH_SHORT, true).show();
							}
						}
					});
					
					// All four corners get radius 30 with a stroke of width 0, and the sheet gets
					// elevation 8.
					_SX_CornerRadius_4(bg, "#FFFFFF", "#FFFFFF", 0, 30, 30, 30, 30);
					// Requires top to already have a plain color background, since _Round casts it
					// to ColorDrawable.
					_Round(top, 30);
					dialog.show();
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
	 * Gives a view a rounded fill in _focus with a ripple in _pressed on touch and an optional
	 * border.
	 */
	public void _rippleRoundStroke(final View _view, final String _focus, final String _pressed, final double _round, final double _stroke, final String _strokeclr) {
		GradientDrawable GG = new GradientDrawable();
		GG.setColor(Color.parseColor(_focus));
		GG.setCornerRadius((float)_round);
		// Stripping and re-adding "#" lets the stroke color be given with or without it.
		GG.setStroke((int) _stroke, Color.parseColor("#" + _strokeclr.replace("#", "")));
		// One empty state set matches every state, so the ripple always uses the _pressed color;
		// the null mask bounds it to the content.
		RippleDrawable RE = new RippleDrawable(new ColorStateList(new int[][]{new int[]{}},new int[]{Color.parseColor(_pressed)}), GG, null);
		_view.setBackground(RE);			
	}
	
	
	public void _Round(final View _view, final double _round) {
		GradientDrawable GG = new GradientDrawable();
		// Keeps the view's current color but rounds it; a background that is not a ColorDrawable
		// throws ClassCastException and a missing one throws NullPointerException.
		GG.setColor(((ColorDrawable)_view.getBackground()).getColor());
		GG.setCornerRadius((int)_round);
		_view.setBackground(GG);
		
	}
	
	public void _SX_CornerRadius_4(final View _v, final String _color, final String _strokecolor, final double _stroke, final double _leftTop, final double _leftBottom, final double _rightTop, final double _rightBottom) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setStroke((int)_stroke, Color.parseColor(_strokecolor));
		// GradientDrawable reads the pairs as top-left, top-right, bottom-right, bottom-left, so
		// the second argument pair shapes the top-right corner; radii are cut to whole numbers
		// first, e.g. 12.7 becomes 12.
		float rad[]={(int)_leftTop,(int)_leftTop,(int)_leftBottom,(int)_leftBottom,(int)_rightTop,(int)_rightTop,(int)_rightBottom,(int)_rightBottom};
		gd.setCornerRadii(rad);
		_v.setBackground(gd);
		_v.setElevation(8);
	}
	
	
	public void _SetCapital(final TextView _tv) {
		// Raw input type changes the keyboard to capitalise sentences without changing how the
		// text is shown.
		_tv.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	}
	
	
	public void _setBackgroundColor(final View _view, final String _color) {
		// "#00000000" gives a fully transparent background, removing the EditText's default
		// underline.
		_view.setBackground(new ColorDrawable(Color.parseColor(_color)));
	}
	
	
	/**
	 * _stroke is used as the elevation, not a border width; with _ripple true the view is also
	 * made clickable and gets a light grey ripple.
	 */
	public void _setBackground(final View _view, final double _round, final double _stroke, final String _color, final boolean _ripple) {
		if (_ripple) {
			android.graphics.drawable.GradientDrawable cc = new android.graphics.drawable.GradientDrawable(); cc.setColor(Color.parseColor(_color)); cc.setCornerRadius((int)_round);
			_view.setElevation((int)_stroke);
			android.content.res.ColorStateList rle = new android.content.res.ColorStateList( new int[][] { new int[] {}}, new int[]{ Color.parseColor("#E0E0E0")});
			android.graphics.drawable.RippleDrawable ripdr = new android.graphics.drawable.RippleDrawable(rle, cc, null);
			_view.setClickable(true); _view.setBackground(ripdr);
			
		}
		else {
			android.graphics.drawable.GradientDrawable cc = new android.graphics.drawable.GradientDrawable(); cc.setColor(Color.parseColor(_color)); cc.setCornerRadius((int)_round);
			_view.setBackground(cc);
			_view.setElevation((int)_stroke );
			
		}
	}
	
	
	public void _setProgressbarColor(final ProgressBar _pb, final String _color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Only the indeterminate drawable is tinted; the gradient progress drawable set during
			// binding keeps its own colors.
			_pb.getIndeterminateDrawable().setColorFilter(Color.parseColor(_color), PorterDuff.Mode.SRC_IN);
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are included: min 1, max 6 gives nextInt(6) in 0..5 plus 1, so 1..6. max < min
		// makes the bound non-positive and nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The array can hold positions that were unchecked, so each value is tested before its key
		// is added.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current density: 10 at density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Size of the current display metrics in pixels, which follows the current orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
