// Stand-in for the popup dialog library (not served by any registry): the dialog styles.
package com.saadahmedsoft.popupdialog;

public enum Styles {
    SUCCESS, FAILED
}
