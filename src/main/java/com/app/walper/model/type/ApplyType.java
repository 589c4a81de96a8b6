/*
 * The three apply targets: HOME, LOCK and BOTH.
 */
package com.app.walper.model.type;

public enum ApplyType {
    HOME, LOCK, BOTH
}
