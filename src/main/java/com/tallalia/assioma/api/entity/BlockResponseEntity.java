package com.tallalia.assioma.api.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * A lock request filed for a device; the token is handed to the device's block command.
 */
@Data
public class BlockResponseEntity {

    String uid;

    @SerializedName("auth_token")
    String authToken;
}
