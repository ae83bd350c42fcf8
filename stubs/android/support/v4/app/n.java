// Stand-in for the support library's FragmentManager (named n by its callers), over the platform
// FragmentManager that holds the FragmentHost of each support Fragment.
package android.support.v4.app;

import android.app.FragmentManager;

public class n {

    private final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction. */
    public FragmentTransaction a() {
        return beginTransaction();
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** findFragmentById. */
    public Fragment a(int id) {
        return manager.findFragmentById(id) instanceof FragmentHost host ? host.fragment : null;
    }
}
