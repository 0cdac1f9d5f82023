package com.lorranix.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.hls.omegatv.boy.R;

/**
 * Themed toasts: an information toast on the accent colour, an error toast on red, each with its
 * text and, when asked, a spinning progress mark. The toasts made since the last clearQueue are
 * kept so that clearQueue can cancel them.
 */
public final class ThemedToast {

    private static Config config = new Config();

    private static final List<Toast> queue = new ArrayList<>();

    private ThemedToast() {
    }

    /**
     * The look of the toasts: set the values, then apply() makes them the current ones.
     */
    public static final class Config {
        private int accentColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private Typeface typeface = Typeface.DEFAULT;
        private int textSize;

        public static Config getInstance() {
            return new Config();
        }

        public Config setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /** In pixels; 0 keeps the TextView's own size. */
        public Config setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public void apply() {
            config = this;
        }
    }

    public static void clearQueue() {
        for (Toast toast : queue) {
            toast.cancel();
        }
        queue.clear();
    }

    public static Toast info(Context context, int text, int duration, boolean showProgress) {
        return info(context, context.getString(text), duration, showProgress);
    }

    public static Toast info(Context context, CharSequence text, int duration, boolean showProgress) {
        return make(context, text, duration, showProgress, config.accentColor);
    }

    public static Toast info(Context context, int text, int duration, boolean showProgress, int gravity, int x, int y) {
        return info(context, context.getString(text), duration, showProgress, gravity, x, y);
    }

    public static Toast info(Context context, CharSequence text, int duration, boolean showProgress, int gravity, int x, int y) {
        return placed(info(context, text, duration, showProgress), gravity, x, y);
    }

    public static Toast error(Context context, int text, int duration, boolean showProgress) {
        return error(context, context.getString(text), duration, showProgress);
    }

    public static Toast error(Context context, CharSequence text, int duration, boolean showProgress) {
        return make(context, text, duration, showProgress, context.getResources().getColor(R.color.toast_error));
    }

    public static Toast error(Context context, int text, int duration, boolean showProgress, int gravity, int x, int y) {
        return error(context, context.getString(text), duration, showProgress, gravity, x, y);
    }

    public static Toast error(Context context, CharSequence text, int duration, boolean showProgress, int gravity, int x, int y) {
        return placed(error(context, text, duration, showProgress), gravity, x, y);
    }

    private static Toast placed(Toast toast, int gravity, int x, int y) {
        toast.setGravity(gravity, x, y);
        return toast;
    }

    private static Toast make(Context context, CharSequence text, int duration, boolean showProgress, int background) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_screen, null);
        view.setBackgroundColor(background);
        view.findViewById(R.id.toast_progress).setVisibility(showProgress ? View.VISIBLE : View.GONE);
        TextView textView = view.findViewById(R.id.toast_text);
        textView.setText(text);
        textView.setTextColor(config.textColor);
        textView.setTypeface(config.typeface);
        if (config.textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        queue.add(toast);
        return toast;
    }
}
