// Stand-in for the support library's Fragment: a plain class whose lifecycle comes from a platform
// FragmentHost made for it. A step that callers override under two names reaches the real-named
// method, which calls the one-letter hook; any other step reaches the one name callers use.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentHost host;

    public Fragment() {
    }

    FragmentHost host() {
        if (host == null) {
            host = new FragmentHost(this);
        }
        return host;
    }

    public AppCompatActivity getActivity() {
        return host == null ? null : (AppCompatActivity) host.getActivity();
    }

    public AppCompatActivity i() {
        return getActivity();
    }

    public Bundle getArguments() {
        return host().getArguments().getBundle(FragmentHost.ARGUMENTS);
    }

    public void g(Bundle arguments) {
        host().getArguments().putBundle(FragmentHost.ARGUMENTS, arguments);
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    /** The manager this fragment was added to. */
    public n k() {
        return new n(host().getFragmentManager());
    }

    /** The manager of fragments placed inside this one. */
    public n l() {
        return new n(host().getChildFragmentManager());
    }

    /** setHasOptionsMenu. */
    public void e(boolean hasMenu) {
        host().setHasOptionsMenu(hasMenu);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Context context) {
        a(context);
        if (context instanceof Activity activity) {
            a(activity);
        }
    }

    /** onAttach(Context). */
    public void a(Context context) {
    }

    /** onAttach(Activity). */
    public void a(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected. */
    public boolean a(MenuItem item) {
        return false;
    }

    /** onStart. */
    public void r() {
    }

    /** onResume. */
    public void c() {
    }

    /** onPause. */
    public void s() {
    }

    /** onStop. */
    public void d() {
    }

    /** onDestroyView. */
    public void f() {
    }

    /** onDestroy. */
    public void t() {
    }

    /** onDetach. */
    public void e() {
    }
}
