/*
 * Body of api/rating: a status, plus the stored rating, which is null when absent.
 */
package com.app.walper.connection.response;

import com.app.walper.model.Rating;

public class ResponseRating {

    public String status = "";
    public Rating rating;
}
