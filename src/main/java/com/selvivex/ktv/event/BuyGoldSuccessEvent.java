package com.selvivex.ktv.event;

/**
 * Posted after gold coins were bought; receivers reload the balance. It carries nothing.
 */
public class BuyGoldSuccessEvent {
}
