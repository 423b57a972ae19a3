/*
 * SwipeRefreshLayout subclass that adds no behaviour; its two constructors let it be built from
 * code or inflated from XML layouts.
 */
package com.brilavex.provincialgovernment.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The pull-to-refresh container the screens' layouts use. */
public class MRefreshLayout extends SwipeRefreshLayout {

    public MRefreshLayout(Context context) {
        super(context);
    }

    public MRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
