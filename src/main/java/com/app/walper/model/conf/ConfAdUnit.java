/*
 * Ad unit id strings, one per ad format, held as plain public fields and read through
 * ThisApplication.getConfAdUnit.
 */
package com.app.walper.model.conf;

public class ConfAdUnit {

    public String banner_unit_id_high = "ca-app-pub-0000000000000000/0000000001";
    public String interstitial_unit_id_high = "ca-app-pub-0000000000000000/0000000002";
    public String reward_unit_id = "ca-app-pub-0000000000000000/0000000003";
    public String native_unit_id_high = "ca-app-pub-0000000000000000/0000000004";
}
