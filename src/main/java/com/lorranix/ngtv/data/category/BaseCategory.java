/*
 * Abstract parent of the fixed built-in categories, passing the name straight to Category.
 */
package com.lorranix.ngtv.data.category;

public abstract class BaseCategory extends Category {

    public BaseCategory(String name) {
        super(name);
    }
}
