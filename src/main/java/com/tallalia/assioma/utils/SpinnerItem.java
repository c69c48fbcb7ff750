package com.tallalia.assioma.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Model class for spinner
 */
@Data
@AllArgsConstructor
public class SpinnerItem {
    /**
     * String to display in the spinner
     */
    String visualValue;

    /**
     * Value associated to every display value
     */
    int value;
}
