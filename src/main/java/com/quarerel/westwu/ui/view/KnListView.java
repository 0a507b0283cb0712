/*
 * Adds only the two-argument constructor to ListView, so it can be inflated from layout XML by
 * class name but cannot be built in code from a context alone.
 */
package com.quarerel.westwu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 历史账号下拉列表
 */
public class KnListView extends ListView {
    public KnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
