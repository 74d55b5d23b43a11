package com.selvivex.ktv.models;

import java.io.Serializable;

/**
 * The reply to a sent comment. Callers only need to know that the comment went through, so no
 * field of the reply is read.
 */
public class CommentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
