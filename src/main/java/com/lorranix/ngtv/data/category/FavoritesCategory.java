/*
 * Built-in category with the favorites icon and the fixed id -2, so two instances are equal unless
 * setId changes one of them.
 */
package com.lorranix.ngtv.data.category;

import tv.hls.omegatv.boy.R;

public class FavoritesCategory extends BaseCategory {

    public FavoritesCategory(String name) {
        super(name);
        this.setDrawableResId(R.drawable.ic_category_favorites);
        this.setId(-2);
    }
}
