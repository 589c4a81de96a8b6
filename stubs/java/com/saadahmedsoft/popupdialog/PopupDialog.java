// Stand-in for the popup dialog library (not served by any registry): a working dialog with a
// heading, a description and the dismiss button, which calls the listener.
package com.saadahmedsoft.popupdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.saadahmedsoft.popupdialog.listener.OnDialogButtonClickListener;

public class PopupDialog {

    private final Activity activity;
    private Styles style = Styles.SUCCESS;
    private String heading;
    private String description;
    private boolean cancelable = true;
    private String dismissText = "OK";

    private PopupDialog(Activity activity) {
        this.activity = activity;
    }

    public static PopupDialog getInstance(Activity activity) {
        return new PopupDialog(activity);
    }

    public PopupDialog setStyle(Styles style) {
        this.style = style;
        return this;
    }

    public PopupDialog setHeading(String heading) {
        this.heading = heading;
        return this;
    }

    public PopupDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public PopupDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupDialog setDismissButtonText(String dismissText) {
        this.dismissText = dismissText;
        return this;
    }

    public Dialog showDialog(OnDialogButtonClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(heading)
                .setMessage(description)
                .setIcon(style == Styles.FAILED ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
                .setCancelable(cancelable)
                .create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dismissText, (DialogInterface.OnClickListener) null);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onDismissClicked(dialog));
        return dialog;
    }
}
