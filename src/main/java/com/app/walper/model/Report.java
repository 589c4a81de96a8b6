/*
 * JSON body for api/report. Tools.getDeviceInfoReport fills serial, device and os_version, and the
 * caller sets the rest.
 */
package com.app.walper.model;

public class Report {

    public String reason;
    public String skin;
    public String messages;
    public String serial;
    public String device;
    public String os_version;
}
