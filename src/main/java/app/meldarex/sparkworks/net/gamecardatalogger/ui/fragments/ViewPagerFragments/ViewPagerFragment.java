/*
 * Hosts a list of FragmentBase pages in one ViewPager and can bind an optional TabLayout to it.
 * The page list and start index can be set before or after the view exists, because onCreateView
 * builds the pager and adapter from whatever was stored. Later list changes go through the adapter
 * and a version counter, so every page is rebuilt. When a page is selected, by swipe or from code,
 * its onVisible runs and its title becomes the host's title. The query helpers return 0 or null
 * until onCreateView has created the pager.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.ViewPagerFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;

import java.util.ArrayList;

public class ViewPagerFragment extends FragmentBase {

    protected ViewPager mPager;
    protected SwipeManager mSM;
    /**
     * SwipeManager reads pages straight from this list, so it is shared state between the fragment
     * and the adapter.
     */
    protected ArrayList<FragmentBase> mFragList = new ArrayList<>();
    /**
     * Stored so that a list set before onCreateView still opens at the requested page.
     */
    protected int mInitialIndex = 0;
    protected TabLayout mTL;
    // Bumped whenever the list is replaced after the pager exists, so cached pages are not reused.
    protected int mListVersion = 0;

    public ViewPagerFragment() {
        this.fragmentTitle = "";
    }

    public void setFragList(ArrayList<FragmentBase> frags) {
        setFragList(frags, 0);
    }

    /**
     * When the pager exists, the version bump and notify rebuild the pages. onPageSelected is then
     * called directly, because setCurrentItem on the index that is already current fires no
     * selection event, and onVisible and the title would stay stale.
     */
    public void setFragList(ArrayList<FragmentBase> frags, int initialIndex) {
        mFragList = frags;
        mInitialIndex = initialIndex;
        if (mSM != null) {
            mListVersion++;
            mSM.notifyDataSetChanged();
            mPager.setCurrentItem(initialIndex);
            mSM.onPageSelected(initialIndex);
        }
    }

    /**
     * Zero before onCreateView, because the adapter does not exist yet.
     */
    public int getCount() {
        return mSM == null ? 0 : mSM.getCount();
    }

    /**
     * Indices out of range are ignored. Before the view exists the count is 0, so every index is
     * ignored and the null pager is never touched.
     */
    public void selectItem(int index) {
        if (index < getCount() && index >= 0)
            mPager.setCurrentItem(index);
    }

    public int getCurrentItem() {
        return mPager == null ? 0 : mPager.getCurrentItem();
    }

    public FragmentBase getCurrentFragment() {
        // Once the pager exists, the list must not be empty, because the current item is used
        // directly as a list index.
        return mPager == null ? null : mFragList.get(mPager.getCurrentItem());
    }

    public int nextItem() {
        if(mPager == null) return 0;
        // Clamped to the last page. For example, with 5 pages and current item 4, the result stays
        // 4.
        int mNextCur = Math.min(mPager.getCurrentItem() + 1, mSM.getCount() - 1);
        mPager.setCurrentItem(mNextCur);
        return mNextCur;
    }

    public int prevItem() {
        if(mPager == null) return 0;
        // Clamped at the first page, so going back from page 0 stays on 0.
        int mNextCur = Math.max(mPager.getCurrentItem() - 1, 0);
        mPager.setCurrentItem(mNextCur);
        return mNextCur;
    }

    @Override
    public void setupTabs(TabLayout TL) {
        // Tabs may arrive before or after onCreateView. They are bound now if the pager exists,
        // and otherwise onCreateView binds them.
        mTL = TL;

        if (mPager != null)
            mTL.setupWithViewPager(mPager);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_view_pager, container, false);

        mPager = view.findViewById(R.id.pager);
        // The SwipeManager constructor installs itself as adapter and listener on mPager, so
        // mPager must be assigned first.
        mSM = new SwipeManager(getChildFragmentManager());
        mPager.setCurrentItem(mInitialIndex);
        // Called directly so that the initial page gets onVisible and sets the title even when no
        // selection event fires.
        mSM.onPageSelected(mInitialIndex);

        if (mTL != null)
            mTL.setupWithViewPager(mPager);

        return view;
    }

    @Override
    public void onVisible() {
        FragmentBase fragment = getCurrentFragment();
        if (fragment != null)
            fragment.onVisible();
    }

    /**
     * Acts as both the pager's adapter and its page listener. It reads the outer mFragList and
     * writes the outer fragmentTitle.
     */
    protected class SwipeManager extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        SwipeManager(FragmentManager fm) {
            super(fm);
            mPager.setAdapter(this);
            mPager.addOnPageChangeListener(this);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragList.get(i);
        }

        @Override
        public int getCount() {
            return mFragList.size();
        }

        @Override
        public long getItemId(int position) {
            // Page fragments are cached by item id, so the version goes in the high 32 bits. With
            // version 1 and position 2 the id is 4294967298, which is never equal to an id from
            // version 0, so replaced lists get fresh fragments.
            return ((long) mListVersion << 32) + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone on notifyDataSetChanged, so the pager drops and
            // re-requests all pages.
            return POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // With an empty list there is no page to notify, and the title is left unchanged.
            if (getCount() > 0) {
                FragmentBase currentFrag = (FragmentBase) getItem(i);
                currentFrag.onVisible();
                fragmentTitle = currentFrag.getTitle();
                activity.setTitle(fragmentTitle);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
