/*
 * Full-screen list of detection targets taken from
 * AutomaticDetection.getStageTracker().getDetails() and shown through ParameterAdapter. Tapping a
 * row starts LGAutomaticDetectionSdkParamsDetailFragment with the item's key as title and
 * describeIds() as its detail text. The header title is set in initView, and the back button calls
 * goBack.
 */
package com.ss.union.sdk.debug.automatic_detection.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.common.ui.layout.LGCommonHeaderLayout;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.adapter.ParameterAdapter;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionTarget;

public class LGAutomaticDetectionSdkParamsListFragment extends BaseFragment {

    private LGCommonHeaderLayout header;
    private ListView listView;

    private ParameterAdapter adapter;

    public static LGAutomaticDetectionSdkParamsListFragment newInstance(Bundle args) {
        LGAutomaticDetectionSdkParamsListFragment fragment = new LGAutomaticDetectionSdkParamsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getInstance().getLayoutId("lg_fragment_automatic_detection_sdk_params_list");
    }

    @Override
    protected void initView() {
        View rootView = findViewByName("lg_automatic_detection_params_list_root_view");
        header = (LGCommonHeaderLayout) findViewByName("lg_automatic_detection_params_list_header_layout");
        listView = (ListView) findViewByName("lg_automatic_detection_params_list_view");

        initRootView(rootView);

        // The title reuses the string shown on the detail page's right button that leads here.
        header.setTitle(ResourceUtil.getInstance().getString("lg_automatic_detection_sdk_params_btn")).setTitleVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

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
        // getDetails is read only when the adapter is first built; later loads reuse that adapter
        // and its listener.
        if (adapter == null) {
            adapter = new ParameterAdapter(AutomaticDetection.getStageTracker().getDetails());
            adapter.setListener(new ParameterAdapter.ItemClickListener() {
                @Override
                public void onItemClick(DetectionTarget item) {
                    Bundle args = new Bundle();

                    // These keys must match the ones read by
                    // LGAutomaticDetectionSdkParamsDetailFragment.initData.
                    args.putString("key_title", item.key);
                    args.putString("key_detail", item.describeIds());
                    startFragment(LGAutomaticDetectionSdkParamsDetailFragment.newInstance(args));
                }
            });
        }

        // Runs on every load, so the current listView is always given the kept adapter.
        listView.setAdapter(adapter);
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
