// Stand-in for the centred-icon button library (not served by any registry): a plain button.
package com.omega_r.libs;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class OmegaCenterIconButton extends AppCompatButton {

    public OmegaCenterIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
