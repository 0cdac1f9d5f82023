/*
 * Wraps a Context so callers read strings, formatted strings and colors by resource id without
 * holding a Context.
 */
package com.lorranix.ngtv.platform;

import android.content.Context;

public class ResourceHelper {

    private final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public String getFormattedString(int id, String ...args) {
        // The cast passes args as the varargs array itself, not as one element.
        return context.getString(id, (Object[]) args);
    }

    public int getColor(int id) {
        return context.getResources().getColor(id);
    }

}
