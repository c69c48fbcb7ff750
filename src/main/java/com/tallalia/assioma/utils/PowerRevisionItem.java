package com.tallalia.assioma.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Model class for spinner used for Compare power tuning
 */
@Data
@AllArgsConstructor
public class PowerRevisionItem {

    /**
     * String to display in the spinner
     */
    String visualValue;

    /**
     * Revision Value associated to every display value
     */
    float value;
}
