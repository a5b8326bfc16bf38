package com.ss.union.sdk.base.dialog;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.gamecommon.util.ResourceUtil;

/**
 * A page shown inside a {@link BaseDialogFragment}: inflates {@link #getLayoutId()}, then runs
 * initView, initData, initListener and loadData in that order.
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed for layout params only. The view is not attached here.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // rootView is set before the hooks run, so findViewByName works inside them.
        initView();
        initData();
        initListener();
        loadData();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    public abstract void handleMsg(Message msg);

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isTranslucent() {
        return true;
    }

    protected String getBackgroundColor() {
        // ARGB with alpha 0x99 (153 of 255, about 60%) over black.
        return "#99000000";
    }

    protected View findViewByName(String name) {
        return rootView.findViewById(ResourceUtil.getInstance().getResourceId("id", name));
    }

    /**
     * Paints the page's background and keeps touches from falling through to the page below.
     */
    protected void initRootView(View root) {
        if (root != null) {
            root.setBackgroundColor(Color.parseColor(getBackgroundColor()));
            root.setClickable(true);
        }
    }

    protected void goBack() {
        getHostDialog().pop();
    }

    /**
     * Closes the whole dialog this page is in.
     */
    protected void closeFragment() {
        getHostDialog().dismissAllowingStateLoss();
    }

    protected void startFragment(BaseFragment fragment) {
        getHostDialog().push(fragment);
    }

    protected BaseDialogFragment getHostDialog() {
        // Only valid while this page is in a BaseDialogFragment's child manager. Otherwise the
        // parent is null or of another type.
        return (BaseDialogFragment) getParentFragment();
    }
}
