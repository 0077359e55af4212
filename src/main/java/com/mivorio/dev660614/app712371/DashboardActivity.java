/*
 * Base activity for dashboard screens, where subclasses use two abstract flags to choose whether
 * the action bar is hidden and whether a content ad is set up. When the bar stays visible,
 * onCreate finds this activity's position among the configured dashboard class names. The options
 * menu adds a share action, and selections go to share, then MenuActions, then the platform
 * default.
 */
package com.mivorio.dev660614.app712371;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    protected abstract boolean shouldShowAds();

    protected abstract boolean shouldHideActionBar();

    private ImageView logoView;

    // Index of this activity within the dashboard class names, -1 if not found
    int activityIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityIndex is only worked out while the action bar is shown; with the bar hidden it
        // keeps its earlier value.
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            if (activityIndex == -1) {
                String[] dashboardClasses = getActivityClasses();
                String className = getClass().getName();
                // Dashboard entries are relative to the app package. Example:
                // com.mivorio.dev660614.app712371 + "." + "DashboardActivity".
                String prefix = getPackageName() + ".";

                int index = -1;

                // The first exact match wins and ends the loop, so entries {"Home", "News"} and
                // class <package>.News give index 1, while no match leaves -1.
                for (int i = 0, classesLength = dashboardClasses.length; i < classesLength; i++) {
                    if (className.equals(prefix + dashboardClasses[i])) {
                        index = i;
                        break;
                    }
                }
                activityIndex = index;
            }
        }
        if (shouldShowAds()) {
            AdHelper.setupContentAd(this, findViewById(R.id.contentAdLayout));
        }
        AdHelper.onDashboardCreated();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code after inflation, so it is present even without an inflater, and
        // it is shown as an action with its icon.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if(shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logoView != null) {
            logoView.setImageDrawable(null);
            logoView.setBackgroundDrawable(null);
            logoView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share is matched first, so MenuActions never sees it, and other items reach the
        // superclass only when MenuActions reports them unhandled.
        if(item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.buildShareIntent(this));
            return true;
        }

        if (!MenuActions.handleOptionsItem(this, item)) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
