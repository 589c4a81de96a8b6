/*
 * Body of api/tags. The list defaults to empty when the key is missing.
 */
package com.app.walper.connection.response;

import com.app.walper.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class ResponseTag {

    public String status = "";
    public List<Tag> tag = new ArrayList<>();
}
