package com.norvivel.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Redeem screen and its withdraw sheet, against the backend stand-in (vouchers of 500, 1000, 2500). */
@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest extends BackendTest {
	
	private RedeemActivity activity;
	private RecyclerView vouchers;
	
	private void open() throws InterruptedException {
		activity = Robolectric.buildActivity(RedeemActivity.class).setup().get();
		vouchers = activity.findViewById(R.id.recyclerview1);
		waitFor(() -> count(vouchers) == 3);
	}
	
	private String balance() {
		return ((TextView) activity.findViewById(R.id.Coins)).getText().toString();
	}
	
	/** Taps the voucher, types an address in the sheet and taps Withdraw. */
	private void withdraw(int position) {
		row(vouchers, position, R.id.cardview1).performClick();
		View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.bg);
		((EditText) ((LinearLayout) sheet.findViewById(R.id.e1)).getChildAt(0)).setText("someone@example.com");
		sheet.findViewById(R.id.withdrawbtn).performClick();
	}
	
	@Test
	public void showsTheBalanceAndEachVouchersProgressOrRedeemButton() throws Exception {
		open();
		assertEquals("1500", balance());
		assertEquals(View.VISIBLE, row(vouchers, 1, R.id.linearRedeemBtn).getVisibility());
		assertEquals(View.GONE, row(vouchers, 1, R.id.progressbar1).getVisibility());
		ProgressBar paytm = (ProgressBar) row(vouchers, 2, R.id.progressbar1);
		assertEquals(View.VISIBLE, paytm.getVisibility());
		assertEquals(60, paytm.getProgress());
		assertEquals(View.GONE, row(vouchers, 2, R.id.linearRedeemBtn).getVisibility());
		assertEquals("2500/", ((TextView) row(vouchers, 2, R.id.threshold)).getText().toString());
		activity.findViewById(R.id.linear_history).performClick();
		assertEquals(RewardhistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.imageview1).performClick();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void withdrawTakesThePriceOffTheBalance() throws Exception {
		open();
		withdraw(1);
		waitFor(() -> balance().equals("500"));
		assertTrue(ShadowToast.showedToast("Withdraw Successful"));
		assertTrue(ShadowToast.showedToast("Yay!! Withdraw Successfully!!"));
	}
	
	@Test
	public void aCoinCheckThatFailsAfterTheRequestIsStoredIsShown() throws Exception {
		open();
		hold("New record created successfully");
		release();
		withdraw(1);
		waitFor(() -> ShadowToast.showedToast("Server Error"));
		assertTrue(ShadowToast.showedToast("Withdraw Successful"));
		assertEquals("1500", balance());
	}
	
	@Test
	public void withdrawRefusesTooFewCoinsASecondRequestTodayAndAPendingRequest() throws Exception {
		open();
		withdraw(2);
		assertEquals("You Have Not Enough Coins!!", ShadowToast.getTextOfLatestToast());
		withdraw(0);
		waitFor(() -> balance().equals("1000"));
		withdraw(0);
		waitFor(() -> ShadowToast.showedToast("You already withdraw today"));
		assertEquals("1000", balance());
		
		signIn("U1002", "Ravi Kumar", "ravi@example.com");
		open();
		withdraw(0);
		waitFor(() -> ShadowToast.showedToast("You Already Requested For Withdraw"));
		assertEquals("800", balance());
	}
}
