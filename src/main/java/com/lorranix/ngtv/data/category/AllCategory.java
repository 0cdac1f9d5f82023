/*
 * Built-in category with the all-categories icon and the fixed id 0.
 */
package com.lorranix.ngtv.data.category;

import tv.hls.omegatv.boy.R;

public class AllCategory extends BaseCategory {
    public AllCategory(String name) {
        super(name);
        this.setDrawableResId(R.drawable.ic_category_all);
        setId(0);
    }
}
