// Stand-in for the support library's AppCompatActivity: a platform Activity that hands out the
// support fragment manager and makes a Toolbar the platform action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.n;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public n getSupportFragmentManager() {
        return new n(getFragmentManager());
    }

    /** getSupportFragmentManager. */
    public n f() {
        return getSupportFragmentManager();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** setSupportActionBar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
