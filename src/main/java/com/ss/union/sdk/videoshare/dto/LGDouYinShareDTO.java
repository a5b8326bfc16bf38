/*
 * videoPaths starts empty, so a share made without adding paths reports error code 1.
 */
package com.ss.union.sdk.videoshare.dto;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 分享参数：发起分享的Activity和要分享的视频文件路径
 */
public class LGDouYinShareDTO {
    public Activity activity;
    public ArrayList<String> videoPaths = new ArrayList<>();
}
