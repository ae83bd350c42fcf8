// Stand-in for the support library's FragmentManager, over the platform FragmentManager that
// holds the FragmentHost of each support Fragment.
package android.support.v4.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return manager.findFragmentById(id) instanceof FragmentHost host ? host.fragment : null;
    }
}
