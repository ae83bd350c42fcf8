// Stand-in part of the support library's Fragment: the platform fragment that carries one support
// Fragment through the platform lifecycle, menus and activity results.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class FragmentHost extends android.app.Fragment {

    static final String ARGUMENTS = "android.support.v4.app.arguments";
    private static final String FRAGMENT_CLASS = "android.support.v4.app.class";

    Fragment fragment;

    /** Used by the platform when it makes the host again after the activity is re-created. */
    public FragmentHost() {
    }

    FragmentHost(Fragment fragment) {
        this.fragment = fragment;
        Bundle arguments = new Bundle();
        arguments.putString(FRAGMENT_CLASS, fragment.getClass().getName());
        setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (fragment == null) {
            try {
                fragment = (Fragment) Class.forName(getArguments().getString(FRAGMENT_CLASS))
                        .getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            fragment.host = this;
        }
        fragment.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragment.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        fragment.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragment.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragment.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        fragment.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }
}
