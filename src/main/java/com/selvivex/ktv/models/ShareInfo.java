/*
 * Holds share data: acting user id, description, time, URL and a Content whose fullstr comes with
 * a list of Replace pairs, each a mark_str and its replace_str.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;
import java.util.List;

public class ShareInfo implements java.io.Serializable {

    public String actionuserid;
    public String desc;
    public String time;
    public String url;
    public Content content;

    /**
     * Content and Replace are inner, not static, classes, so each instance holds a reference to
     * its enclosing object and serializing it serializes that object too.
     */
    public class Content implements Serializable {
        public String fullstr;
        public List<Replace> replace;

        public class Replace implements Serializable {
            public String mark_str;
            public String replace_str;
        }
    }
}
