/*
 * A FrameLayout that creates its only child, a TextView, in code and shows the headline of the
 * native ad it is given.
 */
package com.app.walper.advertise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The view a native ad is shown in: its headline.
 */
public class TemplateView extends FrameLayout {

    private final TextView headline;

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from XML.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    private NativeTemplateStyle styles;

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Each new ad replaces the previous headline text.
        headline.setText(nativeAd.getHeadline());
    }
}
