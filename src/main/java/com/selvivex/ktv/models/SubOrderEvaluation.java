/*
 * Immutable evaluation of one order detail, holding its id, a score and a comment.
 */
package com.selvivex.ktv.models;

public class SubOrderEvaluation {
    private final int detailId;
    private final int score;
    private final String comment;

    public SubOrderEvaluation(int detailId, int score, String comment) {
        this.detailId = detailId;
        this.score = score;
        this.comment = comment;
    }

    public int getDetailId() {
        return detailId;
    }

    public int getScore() {
        return score;
    }

    /**
     * A null comment comes back as an empty string, so callers need no null check.
     */
    public String getComment() {
        return comment == null ? "" : comment;
    }
}
