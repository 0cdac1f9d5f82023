/*
 * Built-in category with the closed-category icon and the fixed id -3, which decides its equality
 * and hash.
 */
package com.lorranix.ngtv.data.category;

import tv.hls.omegatv.boy.R;

public class ClosedCategory extends BaseCategory {
    public ClosedCategory(String name) {
        super(name);
        this.setDrawableResId(R.drawable.ic_category_closed);
        this.setId(-3);
    }
}
