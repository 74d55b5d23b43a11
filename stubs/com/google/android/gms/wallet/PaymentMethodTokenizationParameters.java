package com.google.android.gms.wallet;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for play-services-wallet's PaymentMethodTokenizationParameters (not served by any
 * registry): how a payment token would be issued.
 */
public final class PaymentMethodTokenizationParameters {
    /**
     * Unlike the library, which has getPaymentMethodTokenizationType and getParameters, this stub
     * has no getters, so these values are never read.
     */
    private final int tokenizationType;
    private final Map<String, String> parameters;

    private PaymentMethodTokenizationParameters(int tokenizationType, Map<String, String> parameters) {
        this.tokenizationType = tokenizationType;
        this.parameters = parameters;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds PaymentMethodTokenizationParameters.
     */
    public static final class Builder {
        private int tokenizationType;
        private final Map<String, String> parameters = new HashMap<>();

        public Builder setPaymentMethodTokenizationType(int type) {
            this.tokenizationType = type;
            return this;
        }

        public Builder addParameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return new PaymentMethodTokenizationParameters(tokenizationType, new HashMap<>(parameters));
        }
    }
}
