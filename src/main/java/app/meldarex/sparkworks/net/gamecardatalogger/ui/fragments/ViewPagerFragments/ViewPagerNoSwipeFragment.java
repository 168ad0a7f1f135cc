/*
 * Variant of ViewPagerFragment that inflates a different layout and selects the initial page only
 * after the pager's first layout. List handling, tabs, titles and page callbacks are all
 * inherited.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;

public class ViewPagerNoSwipeFragment extends ViewPagerFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_view_pager_no_swipe, container, false);

        mPager = view.findViewById(R.id.pager);
        mSM = new SwipeManager(getChildFragmentManager());
        // The pages are only made at the pager's first layout, so the initial page is set after it.
        mPager.post(() -> {
            mPager.setCurrentItem(mInitialIndex);
            // Runs in the same posted task, so onVisible and the title follow the delayed
            // selection and do not fire before the page exists.
            mSM.onPageSelected(mInitialIndex);
        });

        if (mTL != null)
            mTL.setupWithViewPager(mPager);

        return view;
    }
}
