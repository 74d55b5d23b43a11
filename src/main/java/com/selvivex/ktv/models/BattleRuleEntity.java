/*
 * Serializable pair of title and content strings in public fields.
 */
package com.selvivex.ktv.models;

import java.io.Serializable;

public class BattleRuleEntity implements Serializable {
    public String title;
    public String content;
}
