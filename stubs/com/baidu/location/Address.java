package com.baidu.location;

import android.text.TextUtils;

/**
 * Stand-in for the Baidu location SDK's address of a fix (com.baidu.location.Address).
 * Holds the city and the whole address text.
 */
public final class Address {
    final String city;
    final String address;

    Address(String city, String address) {
        this.city = city;
        this.address = address;
    }

    public static class Builder {
        private String country;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        /** The address text is the given parts joined; nothing given gives no address. */
        public Address build() {
            return new Address(null, TextUtils.isEmpty(country) ? null : country);
        }
    }
}
