package com.tallalia.assioma.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Model classes for spinner "country"
 */
@Data
@AllArgsConstructor
public class CountryItem implements Comparable<CountryItem> {

    /**
     * String to display in the spinner
     */
    String visualValue;

    /**
     * String value associated to every display value
     */
    String value;

    @Override
    public int compareTo(CountryItem o) {
        // Case-insensitive alphabetical order by display text, lowercased with the default locale.
        // A null visualValue throws NullPointerException.
        return this.visualValue.toLowerCase().compareTo(o.visualValue.toLowerCase());
    }
}
