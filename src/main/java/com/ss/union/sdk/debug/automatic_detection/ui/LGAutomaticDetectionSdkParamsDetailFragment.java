/*
 * Full-screen page showing the title and description of one detection parameter, passed in
 * arguments under "key_title" and "key_detail". The params list fragment builds those arguments
 * from a tapped item's key and describeIds(). initView finds the header and text view, initData
 * fills them, and the back button calls goBack; loadData has nothing to fetch.
 */
package com.ss.union.sdk.debug.automatic_detection.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.common.ui.layout.LGCommonHeaderLayout;

public class LGAutomaticDetectionSdkParamsDetailFragment extends BaseFragment {

    private LGCommonHeaderLayout header;
    private TextView descriptionView;

    public static LGAutomaticDetectionSdkParamsDetailFragment newInstance(Bundle args) {
        LGAutomaticDetectionSdkParamsDetailFragment fragment = new LGAutomaticDetectionSdkParamsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getInstance().getLayoutId("lg_fragment_automatic_detection_sdk_params_detail");
    }

    @Override
    protected void initView() {
        View rootView = findViewByName("lg_detection_parameter_detail_root_view");
        header = (LGCommonHeaderLayout) findViewByName("lg_detection_parameter_detail_header_layout");
        descriptionView = (TextView) findViewByName("lg_detection_parameter_detail_tv_params_description");
        initRootView(rootView);
    }

    @Override
    protected void initData() {
        // Empty strings apply only when there are no arguments; a bundle that lacks a key makes
        // getString return null instead.
        String title = "";
        String detail = "";
        if (getArguments() != null) {
            Bundle args = getArguments();

            title = args.getString("key_title");
            detail = args.getString("key_detail");
        }
        // Uses header and descriptionView, so initView must already have looked them up.
        header.setTitle(title).setTitleVisibility(View.VISIBLE);
        descriptionView.setText(detail);
    }

    @Override
    protected void initListener() {
        header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected String getBackgroundColor() {
        return "#000000";
    }
}
