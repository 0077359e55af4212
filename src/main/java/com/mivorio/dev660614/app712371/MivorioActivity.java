/*
 * Runs onCreate in a fixed order: theme before super.onCreate, then setContentLayout, then
 * applyLaunchOptions, then the access check. Because the check comes last, a refused screen has
 * already inflated its content and run its options before it finishes. Subclasses supply the
 * title, the layout and the class list, and may override boolean hooks. The hooks' defaults
 * describe a screen that is not main, not content, always allowed and without launch options.
 */
package com.mivorio.dev660614.app712371;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the screen's theme, sets its content, applies its launch options
 * and closes it when its access check refuses it.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * @return The dashboard's activity class names, relative to the app package
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    /**
     * Read by setupActionBar to decide whether the up arrow shows.
     */
    protected boolean isMainActivity() {
        return false;
    }

    /**
     * Read by getActivityTheme to choose the detail style over the app theme.
     */
    protected boolean isContentActivity() {
        return false;
    }

    /**
     * Checked last in onCreate; false finishes the screen.
     */
    protected boolean isAccessAllowed() {
        return true;
    }

    protected boolean applyLaunchOptions() {
        return false;
    }

    /**
     * Content screens get the unpinned detail style, which a screen may swap for its pinned twin.
     */
    protected int getActivityTheme() {
        // Runs before super.onCreate, so an override must not depend on views or on state set
        // later in onCreate.
        if (isContentActivity()) {
            return R.style.DetailOverrides_UnpinnedNoImage;
        }
        return R.style.AppTheme;
    }

    public void refreshAds() {
    }

    public void reloadAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before any view is inflated.
        setTheme(getActivityTheme());
        super.onCreate(savedInstanceState);
        setContentLayout();
        // Its boolean result is discarded.
        applyLaunchOptions();
        if (!isAccessAllowed()) {
            // finish does not end onCreate, so subclass code after super.onCreate still runs for a
            // refused screen.
            finish();
        }
    }

    /**
     * Titles the action bar and, on every screen but the main one, shows the up arrow.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, and then title and arrow
        // are skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(!isMainActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuActions gets first pick; only items it declines reach the AppCompat handler.
        return MenuActions.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Options applied to a screen as it starts; "none", the only value the screens name, applies
     * nothing.
     */
    public static class LaunchOptions {
        public boolean apply(Activity activity, String options) {
            return false;
        }
    }

    /**
     * Decides whether a screen may open; "none", the only gate the screens name, lets every screen
     * open.
     */
    public static class AccessCheck {
        public boolean isAllowed(Activity activity, String gate) {
            return true;
        }
    }
}
