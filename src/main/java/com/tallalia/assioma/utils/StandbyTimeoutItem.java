package com.tallalia.assioma.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Model class for spinner used for Standby Timeout
 */
@Data
@AllArgsConstructor
public class StandbyTimeoutItem {

    /**
     * String to display in the spinner
     */
    String visualValue;

    /**
     * StandbyTimeout Value associated to every display value
     */
    int value;
}
