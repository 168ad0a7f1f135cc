/*
 * Hosts a four-page pager for adding a device: page 0 is a device-selection fragment and pages 1
 * to 3 are the OBD, Mi Band and Polar scan screens. The activity keeps one selection fragment in a
 * field, and the adapter hands it out for page 0. When the pager attaches a different instance,
 * the adapter re-points the field to it. The back key returns from any scan page to page 0 after
 * refreshing that fragment.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.MiBandScanFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.ObdScanFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.PolarScanFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.fragment.deviceadd.SelectDevicePageFragment_;
import app.meldarex.sparkworks.net.gamecardatalogger.util.NonSwipeableViewPager;

public class AddDeviceActivity extends FragmentActivity {

    private static final String TAG = "AddDeviceActivity";
    private PagerAdapter mPagerAdapter;
    /**
     * Public and static, so it holds the pager of the most recently created instance; the cast in
     * onCreate requires the layout's pager view to be a NonSwipeableViewPager.
     */
    public static ViewPager mPager;
    private SelectDevicePageFragment_ selectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);

        mPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        selectFragment = new SelectDevicePageFragment_();

    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // Only page 0 leaves the activity; from a scan page the selection data is refreshed first,
        // so page 0 shows current state when it reappears.
        if(mPager.getCurrentItem()==0){
            super.onBackPressed();
        }else{
            selectFragment.updateData();
            mPager.setCurrentItem(0);
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1, 2 or 3, including 0, falls to the shared selection
            // fragment, which is refreshed before it is returned.
            if(position == 1){
                return new ObdScanFragment_();
            } else if(position == 2){
                return new MiBandScanFragment_();
            } else if(position == 3){
                return new PolarScanFragment_();
            } else {
                selectFragment.updateData();
                return selectFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore, the state adapter may hand back a fragment rebuilt by the
            // FragmentManager instead of calling getItem, so the field is updated to that
            // instance; without this, onBackPressed would refresh a copy that is not on screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof SelectDevicePageFragment_) {
                selectFragment = (SelectDevicePageFragment_) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
