package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for play-services-wallet's CardRequirements (not served by any registry): the card
 * networks accepted.
 */
public final class CardRequirements {
    /**
     * Only card networks are kept; the library's CardRequirements also holds billing-address and
     * prepaid-card settings.
     */
    private final List<Integer> allowedCardNetworks;

    private CardRequirements(List<Integer> allowedCardNetworks) {
        this.allowedCardNetworks = allowedCardNetworks;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds CardRequirements.
     */
    public static final class Builder {
        private final List<Integer> allowedCardNetworks = new ArrayList<>();

        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            allowedCardNetworks.addAll(networks);
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements(new ArrayList<>(allowedCardNetworks));
        }
    }
}
