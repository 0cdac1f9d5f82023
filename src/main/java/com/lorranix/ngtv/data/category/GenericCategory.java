/*
 * Concrete category for genres parsed from JSON or built from a name string, adding no fields of
 * its own.
 */
package com.lorranix.ngtv.data.category;

public class GenericCategory extends Category {

    public GenericCategory() {
        super();
    }

    public GenericCategory(String name) {
        super(name);
    }
}
