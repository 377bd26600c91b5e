package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the appcompat library's activity, which no registry serves: an r7 FragmentActivity
 * whose support action bar hands on to the platform action bar of the activity's theme.
 */
public class AppCompatActivity extends FragmentActivity {

    /**
     * Appcompat returns one instance; this gives a new wrapper per call, or null without a
     * platform bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar platformBar = getActionBar();
        return platformBar == null ? null : new ActionBar(platformBar);
    }
}
