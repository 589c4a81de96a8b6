package com.app.walper.advertise;

import android.graphics.drawable.ColorDrawable;

/**
 * How TemplateView draws a native ad; the default builder keeps the template's own look.
 */
public class NativeTemplateStyle {

    ColorDrawable mainBackgroundColor;

    public static class Builder {
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
