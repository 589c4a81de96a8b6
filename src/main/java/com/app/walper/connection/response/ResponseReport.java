/*
 * Body of api/report, which carries only a status.
 */
package com.app.walper.connection.response;

public class ResponseReport {

    public String status = "";
}
