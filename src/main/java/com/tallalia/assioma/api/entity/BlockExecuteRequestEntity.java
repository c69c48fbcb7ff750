package com.tallalia.assioma.api.entity;

import lombok.Data;

/**
 * Body of the report that a device has executed its lock.
 */
@Data
public class BlockExecuteRequestEntity {

    String uid;
}
