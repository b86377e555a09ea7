/*
 * Robolectric tests that drive the app from MainActivity through its tabs and the screens they
 * open, with the server and signed-in user prepared by BackendTest before each test. Most tests
 * select a tab, poll with waitFor until a list's adapter reaches an expected count, then tap rows
 * and read the Intent the activity started to build the next screen from it. Two tests use hold
 * and release so that answers arrive only after the screen is destroyed. Expected titles, counts
 * and coins come from the seed data the backend loads.
 */
package com.norvivel.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app from its start: the tabs, the screens they open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
	
	/**
	 * setup() runs the whole create, start and resume chain, so the Home tab is already added
	 * before the given item is selected.
	 */
	private MainActivity start(int item) {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((BottomNavigationView) activity.findViewById(R.id.bottomnavigation1)).setSelectedItemId(item);
		return activity;
	}
	
	private static View tab(MainActivity activity, String tag) {
		// Throws if no fragment with that tag was added, which fails the test.
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}
	
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
	
	private static Intent started(MainActivity activity, Class<?> screen) {
		// Each call consumes one recorded start, so a later call reads a different started intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
	
	@Test
	public void bottomNavigationShowsEachTabAndKeepsTheOthers() {
		MainActivity activity = start(R.id.home);
		// The sequence ends back on Home, checking that a hidden tab is shown again; each step
		// expects the new tab visible and the previous one hidden.
		String[] tabs = {"Home", "Games", "Offers", "Profile", "Home"};
		int[] items = {R.id.home, R.id.games, R.id.offers, R.id.profile, R.id.home};
		for (int i = 1; i < tabs.length; i++) {
			((BottomNavigationView) activity.findViewById(R.id.bottomnavigation1)).setSelectedItemId(items[i]);
			assertTrue(tabs[i], tab(activity, tabs[i]).isShown());
			assertFalse(tabs[i - 1], tab(activity, tabs[i - 1]).isShown());
		}
		// Exactly four fragments, one per tab, show that returning to Home reused the existing
		// fragment instead of adding another.
		assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
	}
	
	@Test
	public void homeListsNewAndMostPlayedGamesAndATapOpensDetails() throws Exception {
		MainActivity activity = start(R.id.home);
		RecyclerView newGames = activity.findViewById(R.id.recyclerview2);
		RecyclerView mostPlayed = activity.findViewById(R.id.recyclerview1);
		// Polls until both Home lists reach their seeded sizes, three new games and four most
		// played.
		waitFor(() -> count(newGames) == 3 && count(mostPlayed) == 4);
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		assertEquals("Space Runner", text(row(newGames, 0, R.id.linear1), R.id.textview1));
		row(newGames, 1, R.id.linear1).performClick();
		assertEquals("Bubble Pop", started(activity, DetailsActivity.class).getStringExtra("Title"));
		row(mostPlayed, 2, R.id.linear4).performClick();
		// Compares against the tapped row's own title rather than a fixed name, so it does not
		// depend on the most-played order.
		assertEquals(text(row(mostPlayed, 2, R.id.linear4), R.id.textview1), started(activity, DetailsActivity.class).getStringExtra("Title"));
	}
	
	@Test
	public void gamesTabListsAllGamesWithTagsAndPlayerCounts() throws Exception {
		MainActivity activity = start(R.id.games);
		RecyclerView games = tab(activity, "Games").findViewById(R.id.recyclerview1);
		waitFor(() -> count(games) == 6);
		View spaceRunner = row(games, 0, R.id.linear4);
		assertEquals("HOT", text(spaceRunner, R.id.textview4));
		assertEquals(0xFFE91E63, ((ColorDrawable) spaceRunner.findViewById(R.id.textview4).getBackground()).getColor());
		// The player count is matched by pattern, accepting any of 1K to 5K.
		assertTrue(text(spaceRunner, R.id.textview2).matches("[1-5]K PLAYING"));
		View offer = row(games, 4, R.id.linear4);
		assertEquals("OFFER", text(offer, R.id.textview4));
		assertEquals(View.GONE, offer.findViewById(R.id.textview2).getVisibility());
		// Rebinding the OFFER row's holder with position 0's data checks that views hidden for an
		// offer become visible again when the holder is reused.
		games.getAdapter().bindViewHolder(games.findViewHolderForAdapterPosition(4), 0);
		assertEquals(View.VISIBLE, offer.findViewById(R.id.textview2).getVisibility());
		assertEquals(View.VISIBLE, offer.findViewById(R.id.textview5).getVisibility());
	}
	
	@Test
	public void gameListsAnsweredAfterTheAppClosedDoNotCrashIt() throws Exception {
		// Three empty-array answers, held until release, for the two Home lists and the Games
		// list.
		hold("{\"mysqlsketchware\":[]}", "{\"mysqlsketchware\":[]}", "{\"mysqlsketchware\":[]}");
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		((BottomNavigationView) app.get().findViewById(R.id.bottomnavigation1)).setSelectedItemId(R.id.games);
		RecyclerView newGames = tab(app.get(), "Home").findViewById(R.id.recyclerview2);
		RecyclerView mostPlayed = tab(app.get(), "Home").findViewById(R.id.recyclerview1);
		RecyclerView games = tab(app.get(), "Games").findViewById(R.id.recyclerview1);
		// All three requests are already waiting when the activity is destroyed; the test passes
		// if releasing them raises no exception and each list still receives an adapter.
		app.pause().stop().destroy();
		release();
		waitFor(() -> newGames.getAdapter() != null && mostPlayed.getAdapter() != null && games.getAdapter() != null);
	}
	
	@Test
	public void offersTabListsTrendingGamesAndATapOpensDetails() throws Exception {
		MainActivity activity = start(R.id.offers);
		RecyclerView offers = tab(activity, "Offers").findViewById(R.id.recyclerview1);
		waitFor(() -> count(offers) == 3);
		row(offers, 2, R.id.linear4).performClick();
		assertEquals("Chess Master", started(activity, DetailsActivity.class).getStringExtra("Title"));
	}
	
	@Test
	public void detailsShowTheTappedGameAndPlayOpensItsPage() throws Exception {
		MainActivity activity = start(R.id.games);
		RecyclerView games = tab(activity, "Games").findViewById(R.id.recyclerview1);
		waitFor(() -> count(games) == 6);
		row(games, 2, R.id.linear4).performClick();
		// Builds the details screen from the intent the tap started, so it sees exactly the extras
		// the row sent.
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, started(activity, DetailsActivity.class)).setup().get();
		View screen = details.getWindow().getDecorView();
		assertEquals("Car Racing", text(screen, R.id.textview1));
		assertEquals("Racing", text(screen, R.id.textview2));
		assertEquals("Race through the city and beat the clock.", text(screen, R.id.textview3));
		assertEquals("80 coins", text(screen, R.id.textview4));
		assertEquals("TOP", text(screen, R.id.textview5));
		details.findViewById(R.id.textview6).performClick();
		Intent play = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("https://games.example/car-racing/", play.getDataString());
	}
	
	@Test
	public void searchNarrowsTheGamesToMatchingTitles() throws Exception {
		MainActivity activity = start(R.id.home);
		activity.findViewById(R.id.linear_search).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(activity, SearchActivity.class)).setup().get();
		RecyclerView results = search.findViewById(R.id.recyclerview1);
		// An empty search text matches every game, so all six appear first.
		waitFor(() -> count(results) == 6);
		EditText field = search.findViewById(R.id.edittext1);
		// setText fires the text watcher; "ca" matches two titles regardless of case.
		field.setText("ca");
		waitFor(() -> count(results) == 2);
		assertEquals("Car Racing", text(row(results, 0, R.id.linear4), R.id.textview1));
		row(results, 1, R.id.linear4).performClick();
		Intent details = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("Cash Quiz", details.getStringExtra("Title"));
		assertEquals("OFFER", details.getStringExtra("OFFER"));
		field.setText("zzz");
		// No waiting here: filtering runs synchronously inside the text watcher.
		assertEquals(0, count(results));
	}
	
	@Test
	public void offerButtonOpensTheOffersList() throws Exception {
		MainActivity activity = start(R.id.home);
		activity.findViewById(R.id.textviewOffer).performClick();
		TaskscreenActivity offers = Robolectric.buildActivity(TaskscreenActivity.class, started(activity, TaskscreenActivity.class)).setup().get();
		RecyclerView list = offers.findViewById(R.id.recyclerview1);
		waitFor(() -> count(list) == 3);
		assertEquals("Bubble Pop", text(row(list, 0, R.id.linear4), R.id.textview1));
	}
	
	@Test
	public void offersListSurvivesAClosedScreenAndAnEmptyAnswer() throws Exception {
		// First half: the answer is released only after the screen is destroyed, and the list must
		// still get its adapter.
		hold("{\"mysqlsketchware\":[]}");
		ActivityController<TaskscreenActivity> closed = Robolectric.buildActivity(TaskscreenActivity.class).setup();
		RecyclerView list = closed.get().findViewById(R.id.recyclerview1);
		closed.pause().stop().destroy();
		release();
		waitFor(() -> list.getAdapter() != null);
		
		// Second half: an empty answer, for which the held server sends headers with no body and
		// the list must end with no rows.
		hold("");
		TaskscreenActivity offers = Robolectric.buildActivity(TaskscreenActivity.class).setup().get();
		release();
		// waitForAnswer is used because there is no count change to poll for; it runs the looper
		// once the answer has been posted.
		waitForAnswer();
		assertEquals(0, count(offers.findViewById(R.id.recyclerview1)));
	}
	
	@Test
	public void quizesButtonOpensTheQuizPageAfterAnotherScreen() {
		MainActivity activity = start(R.id.home);
		activity.findViewById(R.id.linear_search).performClick();
		// Consumes the search start so the next intent read is the quiz one.
		started(activity, SearchActivity.class);
		activity.findViewById(R.id.textviewQuizes).performClick();
		Intent quiz = shadowOf(activity).getNextStartedActivity();
		// A null component means an implicit view intent, left to the system to resolve.
		assertNull(quiz.getComponent());
		assertEquals(Intent.ACTION_VIEW, quiz.getAction());
		assertEquals("https://www.quizzop.com/?id=YOUR_PUBLISHER_ID", quiz.getDataString());
	}
	
	@Test
	public void profileShowsTheUserCountsUpCoinsAndCopiesTheId() throws Exception {
		MainActivity activity = start(R.id.profile);
		View profile = tab(activity, "Profile");
		assertEquals("Asha Verma", text(profile, R.id.textview1name));
		assertEquals("asha@example.com", text(profile, R.id.textview3email));
		assertEquals("U1001", text(profile, R.id.textview2userid));
		// The coin total is polled until it reaches its final value of 1500.
		waitFor(() -> text(profile, R.id.textview3).equals("1500"));
		profile.findViewById(R.id.imageview12).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("U1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("UserID Copied", ShadowToast.getTextOfLatestToast());
		profile.findViewById(R.id.linear5).performClick();
		started(activity, RedeemActivity.class);
		profile.findViewById(R.id.linear_Telegram).performClick();
		Intent telegram = shadowOf(activity).getNextStartedActivity();
		assertNull(telegram.getComponent());
		assertEquals("https://t.me/examplechannel", telegram.getDataString());
	}
	
	@Test
	public void rewardHistoryListsTheUsersWithdrawRequests() throws Exception {
		MainActivity activity = start(R.id.profile);
		tab(activity, "Profile").findViewById(R.id.linear7).performClick();
		RewardhistoryActivity history = Robolectric.buildActivity(RewardhistoryActivity.class, started(activity, RewardhistoryActivity.class)).setup().get();
		RecyclerView list = history.findViewById(R.id.recyclerview1);
		waitFor(() -> count(list) == 1);
		// The row's parent holds all four text views, so each field is read from there.
		View request = (View) row(list, 0, R.id.Method).getParent();
		assertEquals("Amazon Pay", text(request, R.id.Method));
		assertEquals("500", text(request, R.id.Coins));
		assertEquals("2026-02-10", text(request, R.id.Date));
		assertEquals("Paid", text(request, R.id.Status));
	}
}
