/*
 * Shows a dialog whose content is a single FrameLayout and runs a back stack of BaseFragment pages
 * inside it through the child fragment manager. show picks the theme from the root page.
 * onViewCreated adds that root page. push replaces the current page and records a back-stack
 * entry. pop undoes one entry, or dismisses the dialog when no entries are left. A dismiss
 * listener can be attached to learn when the dialog closes.
 */
package com.ss.union.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog hosting a stack of {@link BaseFragment} pages in its child fragment manager.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * Id given to the content FrameLayout. Every page transaction targets it, so onCreateView must
     * set it before onViewCreated adds the root page.
     */
    private static final int CONTAINER_ID = 0x0ff00001;

    private BaseFragment rootFragment;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public static BaseDialogFragment show(Activity activity, BaseFragment root) {
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.rootFragment = root;
        // A full-screen root gets the black full-screen theme; any other root gets the translucent
        // no-title theme.
        dialog.setStyle(STYLE_NO_TITLE, root.isFullScreen()
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.show(activity.getFragmentManager(), root.getClass().getSimpleName());
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // rootFragment is set only by show, so an instance the framework recreates has none and
        // keeps the theme's default background.
        if (window != null && rootFragment != null && rootFragment.isTranslucent()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setId(CONTAINER_ID);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a root page there is nothing to display, so the dialog closes at once instead of
        // showing an empty frame.
        if (rootFragment == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Adds the root only while the container holds no page, so the root is never added on top
        // of an existing page.
        if (getChildFragmentManager().findFragmentById(CONTAINER_ID) == null) {
            getChildFragmentManager().beginTransaction().add(CONTAINER_ID, rootFragment).commit();
        }
    }

    void push(BaseFragment fragment) {
        // Using replace together with addToBackStack is what lets pop bring the previous page
        // back.
        getChildFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).addToBackStack(null).commit();
    }

    /**
     * Goes back one page; on the first page it closes the dialog.
     */
    void pop() {
        // A count of 0 means the root page is showing, because it was added without a back-stack
        // entry; going back from it closes the dialog.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        } else {
            dismissAllowingStateLoss();
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
