/*
 * Serializable so tags can be carried inside a SearchFilter extra. The field names follow the JSON
 * keys.
 */
package com.app.walper.model;

import java.io.Serializable;

public class Tag implements Serializable {

    public long id;
    public String name;
    public long tag_usage;
}
