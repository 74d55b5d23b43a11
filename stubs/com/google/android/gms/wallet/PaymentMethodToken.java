package com.google.android.gms.wallet;

/**
 * Stand-in for play-services-wallet's PaymentMethodToken (not served by any registry): the token
 * of a payment method.
 */
public final class PaymentMethodToken {
    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
