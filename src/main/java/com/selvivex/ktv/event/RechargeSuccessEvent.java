package com.selvivex.ktv.event;

/**
 * Posted after a recharge went through; the event type by itself tells receivers what happened.
 */
public class RechargeSuccessEvent {
}
