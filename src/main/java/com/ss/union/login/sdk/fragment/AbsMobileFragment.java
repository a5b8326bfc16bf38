/*
 * Base fragment whose subclasses decide how back presses are handled, and which can lay a centred
 * progress spinner over its root view. showLoading adds at most one spinner and hideLoading
 * removes it, so the two calls pair up.
 */
package com.ss.union.login.sdk.fragment;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public abstract class AbsMobileFragment extends Fragment {
    private ProgressBar loadingView;

    /**
     * Returns true when the fragment consumed the back press.
     */
    public abstract boolean onBackPressed();

    /**
     * Shows a spinner in the middle of the fragment's view.
     */
    public void showLoading() {
        View root = getView();
        // getView returns null before the view is created, and null also fails the instanceof
        // test, so a call that early does nothing.
        if (loadingView != null || !(root instanceof ViewGroup)) {
            return;
        }
        loadingView = new ProgressBar(getActivity());
        ((ViewGroup) root).addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            // Clearing the field lets a later showLoading add a fresh spinner.
            loadingView = null;
        }
    }
}
