/*
 * Checks that FirmwareVersionComparator.sort reorders entries by their ap values, newest first:
 * from 2.7, 2.8, 2.05 it puts 2.8 first and 2.05 last, and the middle entry is not checked.
 */
package com.tallalia.assioma.utils;

import static org.junit.Assert.assertEquals;

import com.tallalia.assioma.api.entity.FirmwareResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FirmwareVersionComparatorTest {

    @Test
    public void sortsNewestApFirst() {
        List<FirmwareResponseEntity> firmwares = new ArrayList<>();
        for (String ap : new String[]{"2.7", "2.8", "2.05"}) {
            FirmwareResponseEntity firmware = new FirmwareResponseEntity();
            firmware.setAp(ap);
            firmwares.add(firmware);
        }
        new FirmwareVersionComparator().sort(firmwares);
        assertEquals("2.8", firmwares.get(0).getAp());
        assertEquals("2.05", firmwares.get(2).getAp());
    }
}
