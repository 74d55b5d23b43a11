/*
 * Carries one Order in a public field set by the constructor.
 */
package com.selvivex.ktv.event;

import com.selvivex.ktv.models.Order;

public class OrderEvent {
    public OrderEvent(Order order) {
        this.order = order;
    }

    public Order order;
}
