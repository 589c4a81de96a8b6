// Stand-in for the flat skin view library (not served by any registry): the back view, shown as
// FlatSkinView shows the front.
package dev.storeforminecraft.skinviewandroid.library.twodimension.ui;

import android.content.Context;
import android.util.AttributeSet;

public class FlatSkinViewBack extends FlatSkinView {

    public FlatSkinViewBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
