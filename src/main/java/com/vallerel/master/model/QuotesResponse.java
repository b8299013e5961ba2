/*
 * Gson model of one quote row, holding its text and its author.
 */
package com.vallerel.master.model;

public class QuotesResponse {

    private String quote;
    private String author;

    public String getQuote() {
        return quote;
    }

    public String getAuthor() {
        return author;
    }
}
