/*
 * Serializable holder for the ids of goods on sale, the goods currently being sold and a total
 * count.
 */
package com.selvivex.ktv.live.publisher.model;

import com.selvivex.ktv.models.Goods;

import java.io.Serializable;
import java.util.ArrayList;

public class SaleGoodses implements Serializable {
  private ArrayList<Integer> goodids = new ArrayList<>();
  private Goods currentSellGoods;
  private int totalNum;

  public Goods getCurrentSellGoods() {
    // Never returns null; goods that were never set read as Goods.EMPTY.
    return currentSellGoods == null ? Goods.EMPTY : currentSellGoods;
  }

  public void setCurrentSellGoods(Goods currentSellGoods) {

    if (currentSellGoods == null) {
      this.currentSellGoods = Goods.EMPTY;
    } else {
      this.currentSellGoods = currentSellGoods;
    }

  }

  /**
   * Returns the internal list itself, so edits made through it change this object.
   */
  public ArrayList<Integer> getGoodids() {
    return goodids;
  }

  public void setGoodids(ArrayList<Integer> goodids) {
    // Copies the given ids into the existing list, so later changes to the argument do not reach
    // it; a null argument leaves the list empty.
    this.goodids.clear();
    if (goodids != null) {
      this.goodids.addAll(goodids);
    }
  }

  public int getTotalNum() {
    return totalNum;
  }

  public void setTotalNum(int totalNum) {
    this.totalNum = totalNum;
  }
}
