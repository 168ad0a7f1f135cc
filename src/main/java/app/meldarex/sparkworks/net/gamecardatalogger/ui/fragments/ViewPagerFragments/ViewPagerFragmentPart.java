/*
 * Uses the same pager pattern as ViewPagerFragment, but for FragmentPartBase pages and without
 * tabs, titles or versioned item ids. The list and start index can be stored before the view
 * exists and are used by onCreateView. An outside page-change listener can also be given early: it
 * is held until onCreateView attaches it. onVisible is forwarded to whichever page is current.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentPartBase;

import java.util.ArrayList;

public class ViewPagerFragmentPart extends FragmentPartBase {

    private ViewPager mPager;
    private SwipeManager mSM;
    private ArrayList<FragmentPartBase> mFragList = new ArrayList<>();
    private int mInitialIndex = 0;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public ViewPagerFragmentPart() {
    }

    public void setFragList(ArrayList<FragmentPartBase> frags) {
        setFragList(frags, 0);
    }

    /**
     * The pager is updated only if the view already exists. Otherwise onCreateView picks up the
     * stored list and index.
     */
    public void setFragList(ArrayList<FragmentPartBase> frags, int initialIndex) {
        mFragList = frags;
        mInitialIndex = initialIndex;
        if (mSM != null) {
            mSM.notifyDataSetChanged();
            mPager.setCurrentItem(initialIndex);
        }
    }

    public int getCurrentItem() {
        return mPager == null ? 0 : mPager.getCurrentItem();
    }

    /**
     * Once the pager exists, the list must not be empty, because the current item is used as a
     * list index.
     */
    public FragmentPartBase getCurrentFragmentPart() {
        return mPager == null ? null : mFragList.get(mPager.getCurrentItem());
    }

    @Override
    public void onVisible() {
        FragmentPartBase fragment = getCurrentFragmentPart();
        if (fragment != null)
            fragment.onVisible();
    }

    /**
     * Attaches the listener right away if the pager exists. Either way it is stored, so a listener
     * given before onCreateView is attached there.
     */
    public void onPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mPager != null)
            mPager.addOnPageChangeListener(listener);

        onPageChangeListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_view_pager_part, container, false);

        mPager = view.findViewById(R.id.pager);
        mSM = new SwipeManager(getChildFragmentManager());
        mPager.setCurrentItem(mInitialIndex);
        // Attaches the pending listener, then clears the field so it is not held after attaching.
        mPager.addOnPageChangeListener(onPageChangeListener);

        onPageChangeListener = null;

        return view;
    }

    /**
     * Adapter only. Page changes reach callers through the listener registered with
     * onPageChangeListener.
     */
    private class SwipeManager extends FragmentPagerAdapter {

        SwipeManager(FragmentManager fm) {
            super(fm);
            mPager.setAdapter(this);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragList.get(i);
        }

        @Override
        public int getCount() {
            return mFragList.size();
        }
    }
}
