/*
 * Serializable so it can travel inside a SearchFilter intent extra. The default id -1 marks that
 * no category is chosen.
 */
package com.app.walper.model;

import java.io.Serializable;

public class Category implements Serializable {

    public long id = -1;
    public String name = "";

    public Category() {
    }

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
