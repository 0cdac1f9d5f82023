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

    /**
     * Only args[0] reaches the format, and an empty args array throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getFormattedString(int id, String ...args) {
        return context.getString(id, args[0]);
    }

    public int getColor2(int id) {
        return context.getResources().getColor(id);
    }

}
