// Stand-in for the flat skin view library (not served by any registry): an ImageView that shows the
// skin it is given, sized as a 16x32 figure at the given scale.
package dev.storeforminecraft.skinviewandroid.library.twodimension.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FlatSkinView extends AppCompatImageView {

    private int scale = 1;

    public FlatSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setScale(int scale) {
        this.scale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(16 * scale, 32 * scale);
    }
}
