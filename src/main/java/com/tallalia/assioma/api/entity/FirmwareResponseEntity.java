package com.tallalia.assioma.api.entity;

import lombok.Data;

/**
 * One firmware on the server: its AP version and the URL of its DFU zip.
 */
@Data
public class FirmwareResponseEntity {

    String ap;

    String url;
}
