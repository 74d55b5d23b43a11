package com.selvivex.ktv.pages.gift.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One gift of the gift panel. coins is its price; freenum is how many free copies the user still
 * has, and a gift with free copies left is sent without paying. songgift and superfan are 1 for
 * the two kinds of gift that are not sent straight from the panel.
 */
public class Gift {

    /**
     * Ids of the super-fan gifts seen so far, so that a gift known only by its id (as in a room
     * gift message) can be told apart.
     */
    private static final Set<Integer> superFanIds = Collections.synchronizedSet(new HashSet<Integer>());

    private int id;
    private String name;
    private int coins;
    private String image;
    private int freenum;
    private int songgift;
    private int superfan;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCoins() {
        return coins;
    }

    public String getImage() {
        return image;
    }

    public int getFreenum() {
        return freenum;
    }

    public void setFreenum(int freenum) {
        this.freenum = freenum;
    }

    public boolean isFreeGift() {
        return freenum > 0;
    }

    public boolean isSongGift() {
        return songgift == 1;
    }

    /**
     * A super-fan gift is also remembered by id for {@link #isSuperFan(int)}.
     */
    public boolean isSuperFan() {
        if (superfan == 1) {
            superFanIds.add(id);
            return true;
        }
        return false;
    }

    /**
     * Only gifts already checked through {@link #isSuperFan()} (every gift the panel shows) are
     * known; any other id counts as a plain gift.
     */
    public static boolean isSuperFan(int giftId) {
        return superFanIds.contains(giftId);
    }
}
