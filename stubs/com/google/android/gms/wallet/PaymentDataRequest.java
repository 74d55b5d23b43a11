package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for play-services-wallet's PaymentDataRequest (not served by any registry): what a
 * payment asks for.
 */
public final class PaymentDataRequest {
    /**
     * Unlike the library class, this stub has no getters, so these values are stored but never
     * read back.
     */
    private final TransactionInfo transactionInfo;
    private final List<Integer> allowedPaymentMethods;
    private final boolean shippingAddressRequired;
    private final ShippingAddressRequirements shippingAddressRequirements;
    private final CardRequirements cardRequirements;
    private final PaymentMethodTokenizationParameters tokenizationParameters;

    private PaymentDataRequest(Builder builder) {
        this.transactionInfo = builder.transactionInfo;
        this.allowedPaymentMethods = new ArrayList<>(builder.allowedPaymentMethods);
        this.shippingAddressRequired = builder.shippingAddressRequired;
        this.shippingAddressRequirements = builder.shippingAddressRequirements;
        this.cardRequirements = builder.cardRequirements;
        this.tokenizationParameters = builder.tokenizationParameters;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds a PaymentDataRequest.
     */
    public static final class Builder {
        private TransactionInfo transactionInfo;
        private final List<Integer> allowedPaymentMethods = new ArrayList<>();
        private boolean shippingAddressRequired;
        private ShippingAddressRequirements shippingAddressRequirements;
        private CardRequirements cardRequirements;
        private PaymentMethodTokenizationParameters tokenizationParameters;

        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            this.transactionInfo = transactionInfo;
            return this;
        }

        public Builder addAllowedPaymentMethod(int method) {
            allowedPaymentMethods.add(method);
            return this;
        }

        public Builder setShippingAddressRequired(boolean required) {
            this.shippingAddressRequired = required;
            return this;
        }

        public Builder setShippingAddressRequirements(ShippingAddressRequirements requirements) {
            this.shippingAddressRequirements = requirements;
            return this;
        }

        public Builder setCardRequirements(CardRequirements requirements) {
            this.cardRequirements = requirements;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            this.tokenizationParameters = parameters;
            return this;
        }

        public PaymentDataRequest build() {
            return new PaymentDataRequest(this);
        }
    }
}
