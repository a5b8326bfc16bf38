/*
 * Shows an in-app upgrade prompt built from fragment arguments, then either downloads the new
 * package through AdConfigRegistry or opens the link in a browser. initView looks up views by
 * resource name, initData reads the arguments, reports the show event and picks which buttons
 * appear, and initListener wires the buttons to handleUpdate or to cancellation. A forced prompt
 * stays open during the download and swaps its content for a progress or failure panel driven by a
 * download listener. A non-forced prompt closes at once and notifies the UpgradeCallback.
 */
package com.ss.union.sdk.upgrade.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.d.a.c.a_2;
import com.ss.android.d.a.c.c;
import com.ss.android.d.a.c.d;
import com.ss.union.game.sdk.GameSdkConfig;
import com.ss.union.gamecommon.util.ResourceUtil;
import com.ss.union.gamecommon.util.ToastUtil;
import com.ss.union.gamecommon.util.LogUtil;
import com.ss.union.sdk.ad.AdConfigRegistry;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.upgrade.callback.UpgradeCallback;
import com.ss.union.sdk.upgrade.tracking.UpgradeTracker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AppUpgradeFragment extends BaseFragment {
    /**
     * Optional: every use checks for null, so the dialog works even if setListener was never
     * called.
     */
    private UpgradeCallback listener;
    /**
     * When true, only the force-update button is shown, so the prompt offers no cancel button.
     */
    private boolean forced;
    private String content;
    /**
     * Chooses the path in handleUpdate: "ApkUrl" downloads in-app, and any other value, including
     * null, opens url in a browser.
     */
    private String type;
    private String url;
    private String newVersion;
    /**
     * Absolute hash of url. It is the download key both when registering and when starting, so the
     * two calls refer to the same entry.
     */
    private long urlHash;

    private View container;
    private TextView contentView;
    private View cancelButton;
    private View updateButton;
    private View forceUpdateButton;

    /**
     * These panels replace container during a forced download; showProgress and showFailure each
     * leave exactly one of the three visible.
     */
    private View progressContainer;
    private ProgressBar progressBar;
    private TextView downloadSizeView;
    private View failureContainer;
    private View retryButton;

    /**
     * initData reads these argument keys: key_is_force, key_content, key_type, key_url and
     * key_new_version.
     */
    public static AppUpgradeFragment newInstance(Bundle bundle) {
        AppUpgradeFragment instance = new AppUpgradeFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return ResourceUtil.getInstance().getLayoutId("lg_fragment_app_upgrade");
    }

    @Override
    protected void initView() {
        container = findViewByName("id_lg_app_upgrade_container");
        contentView = (TextView) findViewByName("id_lg_app_upgrade_content");
        // LinkMovementMethod makes links inside the update text clickable.
        contentView.setMovementMethod(new LinkMovementMethod());
        cancelButton = findViewByName("id_lg_app_upgrade_cancel");
        updateButton = findViewByName("id_lg_app_upgrade_update");
        forceUpdateButton = findViewByName("id_lg_app_upgrade_update_force");
        progressContainer = findViewByName("id_lg_app_upgrade_progress_container");
        progressBar = (ProgressBar) findViewByName("id_lg_app_upgrade_progress_bar");
        downloadSizeView = (TextView) findViewByName("id_lg_app_upgrade_progress_download_size");
        failureContainer = findViewByName("id_lg_app_upgrade_failure_container");
        retryButton = findViewByName("id_lg_app_upgrade_retry");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        // Without arguments the fields keep their defaults: not forced, with null content and
        // type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            forced = bundle.getBoolean("key_is_force", false);
            content = bundle.getString("key_content", "");
            type = bundle.getString("key_type");
            url = bundle.getString("key_url");
            newVersion = bundle.getString("key_new_version");
        }
        UpgradeTracker.reportUpdateShow(forced);
        urlHash = Math.abs(url.hashCode());
        if (forced) {
            forceUpdateButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            forceUpdateButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        contentView.setText(content);
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported first, and the callback runs only after the fragment is
                // closed.
                UpgradeTracker.reportNonForcedNoClick();
                closeFragment();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeTracker.reportNonForcedYesClick();
                handleUpdate(false);
            }
        });
        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeTracker.reportForcedUpdateClick();
                handleUpdate(true);
            }
        });

        // Retry re-runs the forced path, so progress and failure keep being shown; it reports no
        // click event of its own.
        retryButton.setOnClickListener((v) -> handleUpdate(true));
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * With true (force button or retry), a listener drives the progress and failure panels and the
     * fragment stays open. With false, the download or browser starts without a listener, then the
     * fragment closes and calls onUpdate.
     */
    private void handleUpdate(boolean showDownloadProgressOrFailureStatus) {
        if ("ApkUrl".equals(type)) {
            String pkgName = getContext().getPackageName();
            // Absolute hash of the host package name, passed to startDownload alongside urlHash.
            long pkgNameHash = Math.abs(pkgName.hashCode());
            d downloadListener = null;
            if (showDownloadProgressOrFailureStatus) {
                downloadListener = new d() {

                    // Set on the first call whose value rounds above zero, then reused. While it
                    // is 0, the size text is not updated.
                    float totalSizeMb = 0;

                    @Override
                    public void onIdle() {
                        LogUtil.d("AppUpgradeFragment", "onIdle");
                    }

                    @Override
                    public void onDownloadStart(c downloadModel, a_2 downloadController) {
                        LogUtil.d("AppUpgradeFragment", "DownloadListenerForBtn onDownloadStart ");
                        progressBar.setProgress(0);
                        downloadSizeView.setText("");
                    }

                    @Override
                    public void onDownloadActive(com.ss.android.d.a.d.c downloadInfo, int percent) {
                        LogUtil.d("AppUpgradeFragment", "DownloadListenerForBtn onDownloadActive percent:" + percent);
                        // The first active callback hides the prompt and shows the progress panel.
                        showProgress();
                        float curMbSize = 0;
                        if (downloadInfo != null) {
                            if (totalSizeMb == 0) {
                                // Raw values are divided by 1024 twice and rounded: 3,145,728
                                // gives 3.0 and 1,572,864 gives 1.5, displayed as "1.5MB/3.0MB".
                                totalSizeMb = roundToOneDecimal(downloadInfo.c / 1024F / 1024F);
                            }
                            curMbSize = roundToOneDecimal(downloadInfo.d / 1024F / 1024F);
                        }
                        if (totalSizeMb > 0) {
                            downloadSizeView.setText(curMbSize + "MB/" + totalSizeMb + "MB");
                        }
                        progressBar.setProgress(percent);
                    }

                    private float roundToOneDecimal(float v) {
                        // The float's exact binary value is rounded HALF_UP to one decimal, so
                        // 5,347,737 divided twice by 1024 (about 5.0999994) becomes 5.1.
                        return new BigDecimal(v).setScale(1, RoundingMode.HALF_UP).floatValue();
                    }

                    @Override
                    public void onDownloadPaused(com.ss.android.d.a.d.c downloadInfo, int percent) {
                        LogUtil.d("AppUpgradeFragment", "DownloadListenerForBtn onDownloadPaused");
                    }

                    @Override
                    public void onDownloadFailed(com.ss.android.d.a.d.c downloadInfo) {
                        LogUtil.d("AppUpgradeFragment", "DownloadListenerForBtn onDownloadFailed");
                        // Switches to the failure panel, whose retry button restarts the forced
                        // path.
                        showFailure();
                    }

                    @Override
                    public void onInstalled(com.ss.android.d.a.d.c downloadInfo) {
                        LogUtil.d("AppUpgradeFragment", "DownloadListenerForBtn onInstalled");
                    }

                    @Override
                    public void onDownloadFinished(com.ss.android.d.a.d.c downloadInfo) {
                        LogUtil.e("AppUpgradeFragment", "DownloadListenerForBtn onDownloadFinished");
                    }
                };
            }
            // The download is registered before it is started, both under urlHash; on the
            // non-forced path the listener passed is null.
            AdConfigRegistry.getInstance().registerDownload(getActivity(), urlHash, url, "", GameSdkConfig.getInstance().getAppName(), newVersion, downloadListener);
            AdConfigRegistry.getInstance().setEnabled(getActivity(), true);
            AdConfigRegistry.getInstance().startDownload(getActivity(), urlHash, pkgNameHash,
                    0, -1, "", pkgName);
        } else {
            openInBrowser(getContext(), url);
        }
        // Only the non-forced path closes the dialog and reports onUpdate; the forced path leaves
        // it open to show progress or failure.
        if (!showDownloadProgressOrFailureStatus) {
            closeFragment();
            if (listener != null) {
                listener.onUpdate();
            }
        }

    }

    private void showProgress() {
        container.setVisibility(View.GONE);
        failureContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    private void showFailure() {
        container.setVisibility(View.GONE);
        failureContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

    private void openInBrowser(Context ctx, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // If nothing can handle the URI, a toast is shown instead of the chooser.
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtil.show(ctx, "启动浏览器失败");
        }
    }

    public void setListener(UpgradeCallback listener) {
        this.listener = listener;
    }
}
