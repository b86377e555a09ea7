/*
 * Hosts the app's tabs in one container and swaps them on bottom-navigation selection. Each
 * selection goes through _showTab with the menu item's title, which serves both as the fragment
 * tag and as the chooser of the fragment class, so titles must equal Home, Games, Offers or
 * Profile; any other title gets a Home fragment under that title's tag.
 */
package com.norvivel.play;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * The launcher: the four tabs under a bottom navigation, Home first. A tab's fragment is added
 * the first time it is chosen and only hidden after that, so that an answer arriving later
 * still finds its fragment attached.
 */
public class MainActivity extends AppCompatActivity {
	
	private BottomNavigationView bottomnavigation1;
	/**
	 * The fragment made visible last; null only before the first _showTab, so that call hides
	 * nothing.
	 */
	private Fragment shown;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		bottomnavigation1 = (BottomNavigationView) findViewById(R.id.bottomnavigation1);
		bottomnavigation1.inflateMenu(R.menu.bottom_menu);
		bottomnavigation1.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem _item) {
				_showTab(String.valueOf(_item.getTitle()));
				return true;
			}
		});
	}
	
	private void initializeLogic() {
		_showTab("Home");
	}
	
	public void _showTab(final String _tab) {
		Fragment _fragment = getSupportFragmentManager().findFragmentByTag(_tab);
		FragmentTransaction _transaction = getSupportFragmentManager().beginTransaction();
		if (shown != null) {
			_transaction.hide(shown);
		}
		if (_fragment == null) {
			_fragment = _tab.equals("Games") ? new GamesFragmentActivity() : _tab.equals("Offers") ? new OffersFragmentActivity() : _tab.equals("Profile") ? new ProfileFragmentActivity() : new HomeFragmentActivity();
			_transaction.add(R.id.container, _fragment, _tab);
		}
		else {
			_transaction.show(_fragment);
		}
		// commitNow applies the hide, add or show at once, so shown matches the screen and a later
		// findFragmentByTag for this tag already finds it.
		_transaction.commitNow();
		shown = _fragment;
	}
}
