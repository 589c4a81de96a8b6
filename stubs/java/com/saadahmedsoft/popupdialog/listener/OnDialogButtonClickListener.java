// Stand-in for the popup dialog library (not served by any registry): the button listener, which
// closes the dialog unless overridden.
package com.saadahmedsoft.popupdialog.listener;

import android.app.Dialog;

public abstract class OnDialogButtonClickListener {

    public void onDismissClicked(Dialog dialog) {
        dialog.dismiss();
    }
}
