/*
 * Builds a header bar with a back icon, a title and a right-hand text button on top of the shared
 * CardView base. initView stores the child views it finds by resource name, and the chainable
 * setters then configure those views. Each setter checks its view for null, so a call made before
 * initView, or one whose view was not found, does nothing and still returns this.
 */
package com.ss.union.sdk.common.ui.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.sdk.feedback.view.CardView;

public class LGCommonHeaderLayout extends CardView {

    private View rootView;
    private ImageView backIcon;
    private TextView titleView;
    private TextView rightTextButton;

    public LGCommonHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public LGCommonHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGCommonHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Looks up each child by resource name after the base initialization has run. The setters
     * below tolerate any field that is left null here.
     */
    @Override
    public void initView() {
        super.initView();
        rootView = findViewByName("lg_common_header_view_root_view");
        backIcon = (ImageView) findViewByName("lg_common_header_view_iv_back");
        titleView = (TextView) findViewByName("lg_common_header_view_tv_title");
        rightTextButton = (TextView) findViewByName("lg_common_header_view_right_text_btn");
    }

    /**
     * Gives the base class the name of the layout resource to use. The child names looked up in
     * initView share its prefix.
     */
    @Override
    public String getLayoutName() {
        return "lg_common_header_view";
    }

    /**
     * Passes the listener through the inherited antiShake before attaching it. Returns this so
     * calls can be chained, e.g. setTitle("Help").setBackClickListener(l).
     */
    public LGCommonHeaderLayout setBackClickListener(View.OnClickListener listener){
        if(backIcon!=null){
            backIcon.setOnClickListener(antiShake(listener));
        }
        return this;
    }

    /**
     * Wraps the listener the same way as the back icon does, but attaches it to the right text
     * button.
     */
    public LGCommonHeaderLayout setRightClickListener(View.OnClickListener listener){
        if(rightTextButton!=null){
            rightTextButton.setOnClickListener(antiShake(listener));
        }
        return this;
    }

    public LGCommonHeaderLayout setTitle(String title){
        if(titleView!=null){
            titleView.setText(title);
        }
        return this;
    }
    public LGCommonHeaderLayout setRightText(String title){
        if(rightTextButton!=null){
            rightTextButton.setText(title);
        }
        return this;
    }

    /**
     * Takes an Android visibility constant such as View.VISIBLE or View.GONE and hands it
     * unchanged to the title view.
     */
    public LGCommonHeaderLayout setTitleVisibility(int visibility){
        if(titleView!=null){
            titleView.setVisibility(visibility);
        }
        return this;
    }

    public LGCommonHeaderLayout setRightVisibility(int visibility){
        if(rightTextButton!=null){
            rightTextButton.setVisibility(visibility);
        }
        return this;
    }

}
