/*
 * Serializable, like Category and Tag, so a whole filter can go into one intent extra.
 */
package com.app.walper.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The category (id -1 when none is chosen) and the tags of a search. Neither is ever null.
 */
public class SearchFilter implements Serializable {

    public Category category = new Category();
    public List<Tag> tags = new ArrayList<>();
}
