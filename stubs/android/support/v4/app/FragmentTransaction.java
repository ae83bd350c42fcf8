// Stand-in for the support library's FragmentTransaction, over the platform transaction of the
// FragmentHosts.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace. */
    public FragmentTransaction b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host());
        return this;
    }

    /** remove. */
    public FragmentTransaction a(Fragment fragment) {
        transaction.remove(fragment.host());
        return this;
    }

    /** addToBackStack. */
    public FragmentTransaction a(String name) {
        return addToBackStack(name);
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit: like the platform's, it throws once the activity has saved its state. */
    public int a() {
        return transaction.commit();
    }

    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
