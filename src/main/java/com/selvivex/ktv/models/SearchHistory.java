/*
 * Stores one search-history entry as an id and a content string; the setters return this, so calls
 * chain, as in new SearchHistory().setId(id).setContent(text).
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class SearchHistory implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public SearchHistory setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SearchHistory setContent(String content) {
        this.content = content;
        return this;
    }
}
