/*
 * Shows the age-rating badge that matches AgeTipsConfig, makes it clickable and reports analytics
 * events. showAgeTips returns early, without touching visibility or listeners, if the game's
 * show-default-logo switch is off or the rating is invalid. Otherwise it sets the drawable for 8,
 * 12 or 16 and installs a click handler that reports the click and opens LGAgeTipsDetailFragment.
 * Last, it reports a show event chosen by showType.
 */
package com.ss.union.sdk.age_tips;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.GameSdkConfig;
import com.ss.union.gamecommon.LGConfig;
import com.ss.union.gamecommon.util.ResourceUtil;

public class AgeTipsImageView extends ImageView {
    public AgeTipsImageView(Context context) {
        this(context, null);
    }

    public AgeTipsImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgeTipsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 展示年龄提示标
     *
     * @param context  上下文
     * @param showType 1-视频 2-视讯 其他-不上报展示事件
     */
    public void showAgeTips(Context context, int showType) {
        //查询游戏配置，配置为不展示默认 logo 时直接返回
        GameSdkConfig game = GameSdkConfig.getInstance();
        // If GameSdkConfig or its LGConfig is null, the badge is still shown; only an explicit
        // false from isShowDefaultLogo suppresses it.
        if (game != null) {
            LGConfig config = game.getConfig();
            if (config != null && !config.isShowDefaultLogo()) {
                return;
            }
        }
        AgeTipsConfig ageTipsConfig = AgeTipsConfig.getInstance(context);
        // An invalid rating, such as -1 from a failed read, leaves the view in whatever visibility
        // the layout gave it.
        if (!ageTipsConfig.isValid()) {
            return;
        }
        //设置年龄标图片
        switch (ageTipsConfig.ageType) {
            case 16:
                setVisibility(VISIBLE);
                setImageResource(ResourceUtil.getInstance().getResourceId("drawable", "lg_age_16_tips"));
                break;
            case 12:
                setVisibility(VISIBLE);
                setImageResource(ResourceUtil.getInstance().getResourceId("drawable", "lg_age_12_tips"));
                break;
            case 8:
                setVisibility(VISIBLE);
                setImageResource(ResourceUtil.getInstance().getResourceId("drawable", "lg_age_8_tips"));
                break;
            default:
                setVisibility(GONE);
                break;
        }
        // 点击年龄提示标：上报点击并在游戏的FragmentActivity中打开适龄提示详情
        final String clickEvent = ageTipsConfig.ageType == 16 ? "sixteen_click" : ageTipsConfig.ageType == 12 ? "twelve_click" : "eight_click";
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AgeTipsStats.reportClick(clickEvent);
                // The detail fragment is added over the activity's content view and pushed onto
                // the back stack, which is what lets its close button pop it. If the context is
                // not a FragmentActivity, the click is only reported.
                if (context instanceof FragmentActivity) {
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, LGAgeTipsDetailFragment.newInstance(null))
                            .addToBackStack(null).commit();
                }
            }
        });
        // Each call reports one show event when showType is 1 or 2, so repeated calls report
        // repeatedly. For example, rating 12 with showType 1 sends video_twelve_show.
        if (showType == 1) {
            switch (ageTipsConfig.ageType) {
                case 16:
                    AgeTipsStats.reportShow("video_sixteen_show");
                    break;
                case 12:
                    AgeTipsStats.reportShow("video_twelve_show");
                    break;
                case 8:
                    AgeTipsStats.reportShow("video_eight_show");
                    break;
            }
        } else if (showType == 2) {
            switch (ageTipsConfig.ageType) {
                case 16:
                    AgeTipsStats.reportShow("sixteen_show");
                    break;
                case 12:
                    AgeTipsStats.reportShow("twelve_show");
                    break;
                case 8:
                    AgeTipsStats.reportShow("eight_show");
                    break;
            }
        }
    }
}
