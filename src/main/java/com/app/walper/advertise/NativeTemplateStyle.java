/*
 * The style has no fields, so every call to build returns a new, empty style object.
 */
package com.app.walper.advertise;

/**
 * How TemplateView draws a native ad; the default builder keeps the template's own look.
 */
public class NativeTemplateStyle {

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
