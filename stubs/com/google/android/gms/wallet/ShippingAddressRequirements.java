package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for play-services-wallet's ShippingAddressRequirements (not served by any registry):
 * the countries a shipping address may be in.
 */
public final class ShippingAddressRequirements {
    private final List<String> allowedCountryCodes;

    private ShippingAddressRequirements(List<String> allowedCountryCodes) {
        this.allowedCountryCodes = allowedCountryCodes;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds ShippingAddressRequirements.
     */
    public static final class Builder {
        private final List<String> allowedCountryCodes = new ArrayList<>();

        public Builder addAllowedCountryCode(String countryCode) {
            allowedCountryCodes.add(countryCode);
            return this;
        }

        public ShippingAddressRequirements build() {
            return new ShippingAddressRequirements(new ArrayList<>(allowedCountryCodes));
        }
    }
}
