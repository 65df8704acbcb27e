// Stand-in for the support library's Fragment (android.support.v4.app.g, also named Fragment): a
// framework android.app.Fragment, so its lifecycle and <fragment> tags are the framework's. The
// framework calls the real names, which lead to the obfuscated overrides the app writes.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends android.app.Fragment {

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Called from onResume. */
    public void H() {
    }

    @Override
    public void onResume() {
        super.onResume();
        H();
    }

    /** setUserVisibleHint. */
    public void g(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        g(isVisibleToUser);
    }

    /** onActivityResult. */
    public void a(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** getActivity. */
    public h q() {
        return (h) getActivity();
    }

    /** getArguments. */
    public Bundle k() {
        return getArguments();
    }

    /** setArguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** isAdded. */
    public boolean w() {
        return isAdded();
    }

    /** isResumed. */
    public boolean B() {
        return isResumed();
    }

    /** getString. */
    public String a(int resId) {
        return getString(resId);
    }

    /** getResources. */
    public Resources r() {
        return getResources();
    }

    /** setHasOptionsMenu. */
    public void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }
}
