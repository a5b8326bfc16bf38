/*
 * Full-screen page that fetches a detection report from AutomaticDetection.getResultTracker() and
 * lists it through ReportAdapter. loadData checks the network first and shows the no-network panel
 * if offline; otherwise it shows loading and fetches. On success the adapter is filled or updated
 * and the header gets a title built from the report id plus a right button that opens the SDK
 * params list. An error is logged and the retry panel shown. An optional orientation argument is
 * reapplied to the activity when the hosting dialog is dismissed.
 */
package com.ss.union.sdk.debug.automatic_detection.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ss.union.gamecommon.util.OrientationUtil;
import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.gamecommon.util.SignUtil;
import com.ss.union.login.sdk.callback.LGSimpleHttpRequestCallback;
import com.ss.union.sdk.base.dialog.BaseDialogFragment;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.base.navigation.Navigator;
import com.ss.union.sdk.base.toast.ToastHelper;
import com.ss.union.sdk.common.ui.layout.LGCommonHeaderLayout;
import com.ss.union.sdk.common.ui.layout.LGDarkCommonLoadingLayout;
import com.ss.union.sdk.common.ui.layout.LGDarkCommonNetWorkLayout;
import com.ss.union.sdk.common.ui.layout.LGDarkCommonRetryLayout;
import com.ss.union.sdk.debug.DebugLog;
import com.ss.union.sdk.debug.automatic_detection.AutomaticDetection;
import com.ss.union.sdk.debug.automatic_detection.adapter.ReportAdapter;
import com.ss.union.sdk.debug.automatic_detection.model.DetectionReport;

public class LGAutomaticDetectionDetailFragment extends BaseFragment {
    /**
     * Bundle key read by initData for the activity orientation to restore on dismissal.
     */
    public static String orientationKey = "key_activity_orientation";

    /**
     * Stays null when no orientation argument was passed, and dismissal then leaves the
     * orientation unchanged.
     */
    private Integer orientation;

    private LGCommonHeaderLayout header;
    private ListView listView;
    private ReportAdapter adapter;
    private LGDarkCommonLoadingLayout loadingView;
    private LGDarkCommonNetWorkLayout networkView;
    private LGDarkCommonRetryLayout retryView;

    public static LGAutomaticDetectionDetailFragment newInstance(Bundle args) {
        LGAutomaticDetectionDetailFragment fragment = new LGAutomaticDetectionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            // The containsKey check matters because Bundle.getInt returns 0 for a missing key,
            // which would otherwise be applied as an orientation.
            if (args.containsKey(orientationKey)) {
                orientation = getArguments().getInt(orientationKey);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getInstance().getLayoutId("lg_fragment_automatic_detection_detail");
    }

    @Override
    protected void initListener() {
        header.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.DialogUtil.showSdkParams(getActivity());
            }
        });
        networkView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, this keeps the no-network panel and only shows a toast, instead of
                // calling loadData again.
                if (!SignUtil.isNetworkAvailable(getActivity())) {
                    ToastHelper.getInstance().showToast("lg_common_toast_network_error");
                } else {
                    loadData();
                }
            }
        });
        retryView.setRetryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the fetch; loadData repeats the network check itself.
                loadData();
            }
        });

        // restore the activity orientation once the hosting dialog is dismissed
        getHostDialog().setOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (orientation != null) {
                    OrientationUtil.setOrientation(getActivity(), orientation);
                }
            }
        });
    }

    @Override
    protected void initView() {
        View rootView = findViewByName("lg_automatic_detection_detail_root_view");
        header = (LGCommonHeaderLayout) findViewByName("lg_automatic_detection_detail_header_layout");
        listView = (ListView) findViewByName("lg_automatic_detection_detail_list_view");
        loadingView = (LGDarkCommonLoadingLayout) findViewByName("lg_automatic_detection_detail_list_loading");
        networkView = (LGDarkCommonNetWorkLayout) findViewByName("lg_automatic_detection_detail_list_no_network");
        retryView = (LGDarkCommonRetryLayout) findViewByName("lg_automatic_detection_detail_list_retry");

        initRootView(rootView);
    }

    @Override
    protected void loadData() {
        if (!SignUtil.isNetworkAvailable(getActivity())) {
            showNoNetwork();
            return;
        }
        showLoading();
        // Each callback ends by switching panels: showList via showDetail on success, showRetry
        // after logging the error code and message.
        AutomaticDetection.getResultTracker().fetchDetail(new LGSimpleHttpRequestCallback<DetectionReport>() {
            @Override
            public void onSuccess(DetectionReport data) {
                showDetail(data);
            }

            @Override
            public void onError(int errorCode, String error) {
                DebugLog.error("LGAutomaticDetectionDetailFragment", "code = " + errorCode + "--message = " + error);
                showRetry();
            }
        });
    }

    private void showDetail(DetectionReport report) {
        // The adapter is built on the first success and reused afterward, so a retry or reload
        // updates rows without replacing the ListView's adapter.
        if (adapter == null) {
            adapter = new ReportAdapter(report);
            listView.setAdapter(adapter);
        } else {
            adapter.setReport(report);
        }
        // The title comes from a format resource filled with report.id.
        String title = String.format(ResourceUtil.getInstance().getString("lg_automatic_detection_id_format"), report.id);
        setTitle(title);
        showList();
    }

    private void setTitle(String title) {
        // The right header button, which opens the params list, becomes visible only once a report
        // has loaded.
        if (header != null) {
            header.setTitle(title)
                    .setTitleVisibility(View.VISIBLE)
                    .setRightText(ResourceUtil.getInstance().getString("lg_automatic_detection_sdk_params_btn"))
                    .setRightVisibility(View.VISIBLE);
        }
    }

    /**
     * Each show method leaves exactly one of loading, list, no-network and retry visible; all but
     * showLoading also stop the spinner.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startRotation();
        listView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    private void showRetry() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopRotation();
        listView.setVisibility(View.GONE);
        networkView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
    }

    private void showNoNetwork() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopRotation();
        listView.setVisibility(View.GONE);
        networkView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
    }

    private void showList() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopRotation();
        listView.setVisibility(View.VISIBLE);
        networkView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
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
