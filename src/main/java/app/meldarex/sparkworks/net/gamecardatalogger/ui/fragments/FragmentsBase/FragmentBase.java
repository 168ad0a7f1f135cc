/*
 * Adds a page title and a tab hook whose default passes no view pager to the tab layout.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase;

import android.support.design.widget.TabLayout;

public class FragmentBase extends FragmentPartBase {

    protected String fragmentTitle = "FragmentBase", TAG = fragmentTitle;

    public String getTitle(){ return fragmentTitle; }

    public void setupTabs (TabLayout tabLayout){
        if(tabLayout!=null) tabLayout.setupWithViewPager(null);
    }
}
