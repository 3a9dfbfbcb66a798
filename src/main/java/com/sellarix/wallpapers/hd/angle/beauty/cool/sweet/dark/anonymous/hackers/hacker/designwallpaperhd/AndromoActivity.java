/*
 * Subclasses supply their layout, title and flags through the abstract and overridable hooks. They
 * then call setupActivity() during creation, and it reads those hooks in a fixed order. loadAds()
 * is the other hook, and it runs again each time the activity restarts.
 */
package com.sellarix.wallpapers.hd.angle.beauty.cool.sweet.dark.anonymous.hackers.hacker.designwallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities: each sets its layout and title through setupActivity(), and a
 * detail activity gets its theme overrides and Up navigation to its manifest parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected boolean isRootActivity() {
        return false;
    }

    protected abstract boolean isEulaBypassed();

    protected abstract void setContentLayout();

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Read only when isDetailActivity() is true; a subclass returns another style resource to
     * change the detail overrides.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Refreshes the activity's ad when it comes back to the front; each onCreate loads its own.
     */
    public void loadAds() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadAds();
    }

    protected void setupActivity() {
        // The style is applied before setContentLayout() because theme attributes are resolved
        // when views are inflated; applying it afterwards would leave the inflated views without
        // the overrides.
        if (isDetailActivity()) {
            getTheme().applyStyle(getThemeStyle(), true);
        }
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() is null when no support action bar is present, so Up is enabled
        // only where a bar exists and the activity is a detail one.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Up goes back to the manifest parent, which stays below this activity in the task.
     */
    @Override
    public void supportNavigateUpTo(Intent upIntent) {
        // CLEAR_TOP and SINGLE_TOP together bring an existing parent instance forward and hand it
        // the intent, rather than creating a new one.
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(upIntent);
        finish();
    }

    public static class EulaHelper {
        /**
         * The app has no end-user agreement: "none" names none, so there is nothing to accept.
         */
        public boolean isBypassed(Activity activity, String eula) {
            return "none".equals(eula);
        }
    }
}
