/*
 * Shows the leaderboard: a one-column RecyclerView driven by a LeaderBoardAdapter, plus a separate
 * row for the current user placed in the selfLeaderBoard frame. Both are filled from
 * SyncService.getRankings(), once when the views are bound and again 2000 ms after each onVisible.
 * Before that delayed reload, onVisible asks SyncService.updateRankings() for fresh data. The
 * adapter is created in onCreate, which runs before the views are bound, so afterViews has one to
 * attach.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.service.SyncService;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.ItemDecoration.GridSpacingItemDecoration;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.recyclers.adapters.LeaderBoardAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.RankingDriver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.ranking.Rankings;

import com.mikhaellopez.circularimageview.CircularImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_leaderboards)
public class LeaderBoardFragment extends FragmentBase {

    private LeaderBoardAdapter leaderBoardAdapter;
    /**
     * The current user's row, inflated from view_holder_leaderboard in afterViews; updateSelf
     * writes its position, avatar, name and points.
     */
    View selfLeaderBoardView;

    @ViewById
    ConstraintLayout main_content;
    @ViewById
    RecyclerView leaderBoardList;
    @ViewById
    FrameLayout selfLeaderBoard;

    public LeaderBoardFragment(){
        fragmentTitle = appContext.getResources().getString(R.string.LeaderboardFragmentTitle);
        TAG = "LeaderBFrag";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in afterViews, so the same adapter is kept when the view is
        // destroyed and rebuilt.
        leaderBoardAdapter = new LeaderBoardAdapter();
    }

    @AfterViews
    public void afterViews(){
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
        leaderBoardList.setLayoutManager(mLayoutManager);
        // One column with 8 dp spacing, converted to pixels by dpToPx.
        leaderBoardList.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(8), true));
        leaderBoardList.setItemAnimator(new DefaultItemAnimator());
        leaderBoardList.setAdapter(leaderBoardAdapter);

        // Inflated with a null parent and then added to the frame by hand; a new row is made each
        // time the views are bound.
        selfLeaderBoardView = getLayoutInflater().inflate(R.layout.view_holder_leaderboard, null);
        selfLeaderBoard.addView(selfLeaderBoardView);
        // Shows whatever rankings SyncService already holds, without waiting for an update.
        loadLeaderboards();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The reload runs on a fixed 2000 ms delay rather than when the update finishes, so it
        // shows whatever getRankings returns at that moment.
        SyncService.updateRankings();
        (new Handler()).postDelayed(()->loadLeaderboards(),2000);

    }

    protected void updateSelf(long position, RankingDriver rankingDriver){
        ((TextView)selfLeaderBoardView.findViewById(R.id.leaderBoardPosition)).setText(String.valueOf(position));
        ((CircularImageView)selfLeaderBoardView.findViewById(R.id.avatarImage)).setImageDrawable(appContext.getResources().getDrawable(R.drawable.avatar_image));
        ((TextView)selfLeaderBoardView.findViewById(R.id.username)).setText(rankingDriver.getUserId());
        // A null lp is shown as 0.
        if (rankingDriver.getLp() != null)
            ((TextView)selfLeaderBoardView.findViewById(R.id.points)).setText(String.valueOf(rankingDriver.getLp()));
        else ((TextView)selfLeaderBoardView.findViewById(R.id.points)).setText(String.valueOf(0));
    }

    protected void updateRankings(Rankings rankings){
        // The list content comes entirely from the adapter; this only hands the new rankings to
        // it.
        leaderBoardAdapter.setRankings(rankings);

    }

    private void loadLeaderboards() {
        Rankings rankings = SyncService.getRankings();
        // With no rankings yet, both the list and the self row keep their current content.
        if(rankings != null) {
            updateRankings(rankings);
            updateSelf(rankings.getUserPosition(), rankings.getCurrentUser());
        }

    }



}
