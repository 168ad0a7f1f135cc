/*
 * Shows the driver's badges in a one-column RecyclerView that is filled from SyncService. The
 * adapter lives as long as the fragment, and the list is reloaded each time the views are set up
 * and each time the fragment resumes.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.BadgesAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_badges)
public class BadgesFragment extends FragmentBase {
	@ViewById
	RecyclerView badgesList;
	@ViewById
	TextView empty_text;

	private BadgesAdapter badgesAdapter;

	public BadgesFragment() {
		// The title is read through appContext in the constructor, so that context must already be
		// set when the fragment is created.
		fragmentTitle = appContext.getResources().getString(R.string.BadgesFragmentTitle);
		TAG = "BadgesFrag";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created once in onCreate and so survives view recreation; it exists
		// before afterViews, which needs it.
		badgesAdapter = new BadgesAdapter();
	}

	@AfterViews
	public void afterViews() {
		// A span count of 1 gives a single column, matching the 1 passed to the spacing
		// decoration.
		GridLayoutManager glm = new GridLayoutManager(activity, 1);
		badgesList.setLayoutManager(glm);
		badgesList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
		badgesList.setItemAnimator(new DefaultItemAnimator());
		badgesList.setAdapter(badgesAdapter);
		// Hands empty_text to the adapter along with the list.
		badgesAdapter.setEmptyView(empty_text);
		loadBadges();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads so that badge changes show when the user returns. On first display this follows
		// afterViews, so the badges are set twice.
		loadBadges();
	}


	private void loadBadges() {
		badgesAdapter.setBadges(SyncService.getDriverBadges());
	}
}
