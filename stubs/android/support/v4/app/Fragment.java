// Stand-in for the support library's Fragment: a plain class whose lifecycle comes from a platform
// FragmentHost made for it.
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

    public Bundle getArguments() {
        return host().getArguments().getBundle(FragmentHost.ARGUMENTS);
    }

    public void setArguments(Bundle arguments) {
        host().getArguments().putBundle(FragmentHost.ARGUMENTS, arguments);
    }

    public View getView() {
        return host == null ? null : host.getView();
    }

    /** The manager this fragment was added to. */
    public FragmentManager getFragmentManager() {
        return new FragmentManager(host().getFragmentManager());
    }

    /** The manager of fragments placed inside this one. */
    public FragmentManager getChildFragmentManager() {
        return new FragmentManager(host().getChildFragmentManager());
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        host().setHasOptionsMenu(hasMenu);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void onAttach(Context context) {
        if (context instanceof Activity activity) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
}
