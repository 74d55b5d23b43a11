package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * Stand-in for play-services-wallet's PaymentData (not served by any registry): the result of a
 * payment. This stand-in never completes a payment, so there is none to read from a result.
 */
public final class PaymentData {
    private final String cardInfo;
    private final String shippingAddress;
    private final PaymentMethodToken paymentMethodToken;
    private final String googleTransactionId;
    private final String json;

    private PaymentData(String cardInfo, String shippingAddress, PaymentMethodToken paymentMethodToken,
                        String googleTransactionId, String json) {
        this.cardInfo = cardInfo;
        this.shippingAddress = shippingAddress;
        this.paymentMethodToken = paymentMethodToken;
        this.googleTransactionId = googleTransactionId;
        this.json = json;
    }

    /**
     * Always null: no result of this stand-in carries payment data.
     */
    public static PaymentData getFromIntent(Intent data) {
        return null;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public String getGoogleTransactionId() {
        return googleTransactionId;
    }

    public String toJson() {
        return json;
    }
}
