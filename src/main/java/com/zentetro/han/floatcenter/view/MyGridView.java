/*
 * Can only be inflated from layout XML, since it declares just the context-and-attributes
 * constructor.
 */
package com.zentetro.han.floatcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 主页面的功能表格
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
