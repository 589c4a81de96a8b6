/*
 * Gson body of api/categories. The field defaults stay in place when the JSON leaves a key out, so
 * status and the list are then non-null.
 */
package com.app.walper.connection.response;

import com.app.walper.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ResponseCategory {

    public String status = "";
    public List<Category> category = new ArrayList<>();
}
