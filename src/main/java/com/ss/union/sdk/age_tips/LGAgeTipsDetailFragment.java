/*
 * Panel shown over the activity that displays the age-rating notice text, opened from the badge.
 * It uses the text cached in GameSdkStore if there is any; otherwise it fetches the text with
 * AgeTipsHttp and switches between the scrolling text and a no-network card with a retry button.
 * Results are posted to MainHandler before any view changes. Margins are recomputed for the
 * orientation when the view is built and on every configuration change, and the close button pops
 * the back stack entry the badge pushed.
 */
package com.ss.union.sdk.age_tips;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.GameSdkStore;
import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.gamecommon.util.ScreenUtil;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.base.thread.MainHandler;
import com.ss.union.sdk.feedback.view.NoNetWorkCard;
import com.ss.union.vapp.buoy.DisplayUtil;

public class LGAgeTipsDetailFragment extends AbsMobileFragment implements ScreenUtil.OrientationListener {
    public static LGAgeTipsDetailFragment newInstance(Bundle arguments) {
        LGAgeTipsDetailFragment fragment = new LGAgeTipsDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Views are looked up by name through ResourceUtil, so these names must match the ids in
        // the lg_age_tips_window layout.
        View view = inflater.inflate(ResourceUtil.getInstance().getLayoutId("lg_age_tips_window"), parent, false);
        container = view.findViewById(ResourceUtil.getInstance().getResourceId("id", "lg_age_tips_window_container"));
        scrollView = view.findViewById(ResourceUtil.getInstance().getResourceId("id", "lg_age_tips_window_scroll_view"));
        contentText = view.findViewById(ResourceUtil.getInstance().getResourceId("id", "lg_age_tips_window_text_content"));
        closeButton = view.findViewById(ResourceUtil.getInstance().getResourceId("id", "lg_btn_close"));
        noNetCard = view.findViewById(ResourceUtil.getInstance().getResourceId("id", "lg_age_tips_window_no_net_card"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });
        // Retry goes through the same load path as the first fetch.
        noNetCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
        // Initial margins come from the activity's current orientation; later rotations are
        // handled in onConfigurationChanged.
        int orientation = getActivity().getResources().getConfiguration().orientation;
        updateLayout(orientation);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Text stored by an earlier successful request is reused without a network call. An empty
        // or null cache triggers a fetch.
        String content = GameSdkStore.getInstance().getAgeTips();
        if (TextUtils.isEmpty(content)) {
            loadContent();
        } else {
            contentText.setText(content);
        }
    }

    private void loadContent() {
        // showContent hides any error card left from a failed attempt before the inherited loading
        // indicator appears, so a retry starts from the text view.
        showContent();
        showLoading();
        AgeTipsHttp.requestAgeTips(getActivity(), new LGSimpleHttpRequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                handleResult(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Both outcomes are posted to MainHandler, so view changes do not run on whatever
                // thread delivers the HTTP callback.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        showError();
                    }
                });
            }

            public void handleResult(final String content) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // An empty success body, which AgeTipsHttp sends when age_tips is missing,
                        // is shown as the error card, the same as a failed request.
                        if (TextUtils.isEmpty(content)) {
                            showError();
                        } else {
                            showContent();
                            contentText.setText(content);
                        }
                    }
                });
            }
        });
    }

    private void showError() {
        scrollView.setVisibility(View.GONE);
        noNetCard.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        noNetCard.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        updateLayout(config.orientation);
    }

    /**
     * Margins swap with orientation: landscape gets 126dp left and right and 24dp top and bottom,
     * and portrait gets the reverse. Fresh params are built on every call, so a value set for one
     * orientation does not carry over. For example, the no-network card's 55dp top margin in
     * portrait drops back to zero after turning to landscape. Any other orientation value leaves
     * the current layout unchanged.
     */
    private void updateLayout(int orientation) {
        int hl = DisplayUtil.dp2px(24.0F);
        int vl = DisplayUtil.dp2px(126.0F);
        // Each params class must match the view's parent: FrameLayout for the container, and
        // LinearLayout for the scroll view and the card.
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams noNetCardLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerLayoutParams.leftMargin = vl;
            containerLayoutParams.rightMargin = vl;
            containerLayoutParams.topMargin = hl;
            containerLayoutParams.bottomMargin = hl;
            container.setLayoutParams(containerLayoutParams);
            scrollLayoutParams.bottomMargin = DisplayUtil.dp2px(24.0F);
            scrollView.setLayoutParams(scrollLayoutParams);
            noNetCard.setLayoutParams(noNetCardLayoutParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            containerLayoutParams.leftMargin = hl;
            containerLayoutParams.rightMargin = hl;
            containerLayoutParams.topMargin = vl;
            containerLayoutParams.bottomMargin = vl;
            container.setLayoutParams(containerLayoutParams);
            scrollLayoutParams.bottomMargin = DisplayUtil.dp2px(54.0F);
            scrollView.setLayoutParams(scrollLayoutParams);
            noNetCardLayoutParams.topMargin = DisplayUtil.dp2px(55.0F);
            noNetCard.setLayoutParams(noNetCardLayoutParams);
        }
    }

    private void closeWindow() {
        FragmentActivity activity = getActivity();
        // The badge adds this fragment with addToBackStack, so popping here removes it. With an
        // empty back stack, nothing happens.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private LinearLayout container;
    private ScrollView scrollView;
    private ImageView closeButton;
    private TextView contentText;
    private NoNetWorkCard noNetCard;
}
