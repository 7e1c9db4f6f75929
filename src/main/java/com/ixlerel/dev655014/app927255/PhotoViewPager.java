/*
 * ViewPager that adds only the activeView field for the viewers; its two constructors let it be
 * built in code or inflated from a layout.
 */
package com.ixlerel.dev655014.app927255;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the photo viewers.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The view of the page being shown; the viewers clear it when another page is selected.
     */
    View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
