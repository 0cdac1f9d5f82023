/*
 * Holds a drawable resource id for a row's icon and a string resource id for its title.
 */
package com.lorranix.ngtv.ui.homemenu.item

data class MenuItem(var drawableResId: Int, var title: Int)
