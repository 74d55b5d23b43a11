/*
 * One leaderboard row for lead singing: user, rank, score, attempt and success counts, a correct
 * value read from the JSON key "current", and a defeat rate. Two label methods join these numbers
 * with localized words from LocaleUtils. getDefeat_rate appends a percent sign.
 */
package com.selvivex.ktv.models;

import com.google.gson.annotations.SerializedName;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.sing.R;

import java.io.Serializable;

public class LeadSingRankEntity implements Serializable{
    @SerializedName("userinfo")
    private SimpleUserInfo user;
    private int rank;
    private String score;
    private int user_rob_cnt;
    /**
     * Stored and exposed through accessors, but neither label method uses it.
     */
    private int user_suc_cnt;
    @SerializedName("current")
    private String correct;
    private String defeat_rate;
    private String battleName;

    public SimpleUserInfo getUser() {
        return user;
    }

    public void setUser(SimpleUserInfo user) {
        this.user = user;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getUser_rob_cnt() {
        return user_rob_cnt;
    }

    public void setUser_rob_cnt(int user_rob_cnt) {
        this.user_rob_cnt = user_rob_cnt;
    }

    public int getUser_suc_cnt() {
        return user_suc_cnt;
    }

    public void setUser_suc_cnt(int user_suc_cnt) {
        this.user_suc_cnt = user_suc_cnt;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }


    public String getRankAnswerCorrectLabel() {
        // Order is rank, ranking word, user_rob_cnt, answer word, correct, correct word, with two
        // spaces between groups. Rank 3, 10 attempts and correct "7" give "3 ", the ranking word,
        // "  10 ", the answer word, "  7 " and the correct word.
        return rank + " " + LocaleUtils.getString(R.string.LeadSing_Ranking_Label) + "  "
                + user_rob_cnt + " " + LocaleUtils.getString(R.string.LeadSing_Answer_Label) + "  "
                + correct + " " + LocaleUtils.getString(R.string.LeadSing_Correct_Label);
    }

    public String getAnswerCorrectLabel() {
        // Same text as getRankAnswerCorrectLabel without the leading rank group.
        return user_rob_cnt + " " + LocaleUtils.getString(R.string.LeadSing_Answer_Label) + "  "
                + correct + " " + LocaleUtils.getString(R.string.LeadSing_Correct_Label);
    }

    public String getDefeat_rate() {
        // A null defeat_rate yields "null%".
        return defeat_rate + "%";
    }

    public String getBattleName() {
        return battleName;
    }

    public void setBattleName(String battleName) {
        this.battleName = battleName;
    }
}
