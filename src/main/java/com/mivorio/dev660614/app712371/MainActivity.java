/*
 * Fills in the base screen's hooks for the main screen: ads on, the action bar kept, the title
 * taken from app_name, and the sections read from a string array.
 */
package com.mivorio.dev660614.app712371;

/**
 * The launcher: the dashboard of the app's sections.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean isMainActivity() {
        // Being main hides the up arrow that setupActionBar shows on every other screen.
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        // Names are relative to the app package, the form EntryAdapter resolves.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
