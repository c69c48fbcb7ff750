package com.tallalia.assioma.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * Body of every API answer: the upgrade check fills firmware, the catalogue firmwares, a lock
 * request block; the activation and lock-execution answers leave them empty.
 */
@Data
public class GenericResponseEntity {

    @SerializedName("firmware")
    FirmwareResponseEntity firmwareResponseEntity;

    @SerializedName("firmwares")
    List<FirmwareResponseEntity> firmwareResponseEntities;

    @SerializedName("block")
    BlockResponseEntity blockResponse;
}
