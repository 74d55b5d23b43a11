package com.google.android.gms.wallet;

/**
 * Stand-in for play-services-wallet's TransactionInfo (not served by any registry): price status
 * and currency of a payment.
 */
public final class TransactionInfo {
    /**
     * Unlike the library class, this stub has no getters for these values.
     */
    private final int totalPriceStatus;
    private final String currencyCode;

    private TransactionInfo(int totalPriceStatus, String currencyCode) {
        this.totalPriceStatus = totalPriceStatus;
        this.currencyCode = currencyCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds a TransactionInfo.
     */
    public static final class Builder {
        private int totalPriceStatus;
        private String currencyCode;

        public Builder setTotalPriceStatus(int status) {
            this.totalPriceStatus = status;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo(totalPriceStatus, currencyCode);
        }
    }
}
