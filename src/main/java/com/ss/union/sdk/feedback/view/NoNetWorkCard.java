/*
 * Card that inflates the no-network layout, keeps its retry button from initView, and lets the
 * caller attach the retry action.
 */
package com.ss.union.sdk.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * "No network" card with a retry button.
 */
public class NoNetWorkCard extends CardView {
    private View retryButton;

    public NoNetWorkCard(Context context) {
        this(context, null);
    }

    public NoNetWorkCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetWorkCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getLayoutName() {
        return "lg_no_network_card";
    }

    @Override
    public void initView() {
        super.initView();
        // Runs from the CardView constructor after the layout is inflated, so the button is found
        // before any caller can reach listenRetryClick.
        retryButton = findViewByName("lg_no_network_card_retry");
    }

    public void listenRetryClick(View.OnClickListener listener) {
        retryButton.setOnClickListener(antiShake(listener));
    }
}
