/*
 * Builds a driving-skills screen out of child fragments: a pager holding the ecoscore graph and
 * the aggressiveness graph, plus a statistics section. The constructor creates every child once,
 * and afterViews places them into their containers through the child fragment manager, so the same
 * instances are reused if the view is rebuilt.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments;

import android.content.Context;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DrivingSkillsPartFragments.AggressivenessScoreGraphPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.DrivingSkillsPartFragments.EcoscoreGraphPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ProfilePartFragments.StatisticsPartFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments.ViewPagerFragmentPart;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_driving_skills)
public class DrivingSkillsFragment extends FragmentBase {

    private StatisticsPartFragment_ statisticsPartFragment;
    private ViewPagerFragmentPart vpfp;

    public DrivingSkillsFragment(){
        fragmentTitle = appContext.getResources().getString(R.string.DrivingSkillsFragmentTitle);
        TAG = "DrivSkFrag";

        statisticsPartFragment = new StatisticsPartFragment_();

        // The page order follows the order of insertion: ecoscore first, then aggressiveness
        // score.
        ArrayList<FragmentPartBase> contents = new ArrayList<>();
        EcoscoreGraphPartFragment_ ecoscoreFrag = new EcoscoreGraphPartFragment_();
        contents.add(ecoscoreFrag);
        AggressivenessScoreGraphPartFragment_ aggrScoreFrag = new AggressivenessScoreGraphPartFragment_();
        contents.add(aggrScoreFrag);

        vpfp = new ViewPagerFragmentPart();
        vpfp.setFragList(contents);
    }

    @AfterViews
    public void afterViews(){
        // Each container gets its own transaction; replace swaps out whatever that container
        // already holds, so running this again after the view is recreated does not stack
        // duplicates. Both commits are asynchronous, so the children appear after the current UI
        // pass.
        getChildFragmentManager().beginTransaction().replace(R.id.scoreContainer, vpfp).commit();
        getChildFragmentManager().beginTransaction().replace(R.id.statisticsContainer, statisticsPartFragment).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
