package com.tallalia.assioma.api.entity;

import java.util.Map;

import lombok.Data;

/**
 * Body of the activation POST.
 */
@Data
public class ActivationEntity {

    String name;

    String surname;

    String email;

    String country;

    String uid;

    /**
     * The device's info map (command key to response lines).
     */
    Map<String, ?> info;
}
