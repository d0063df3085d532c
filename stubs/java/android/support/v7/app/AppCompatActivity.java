/*
 * Stand-in for the support library's AppCompatActivity, which no package registry serves any
 * more. It runs on the platform's own action bar and fragment manager; only the members the app
 * calls are here.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Never null in this stub, unlike the support library, which gives null when there is no
        // action bar.
        return new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
