/*
 * Sorts a firmware list in place so the entry with the greatest getAp value comes first. The chain
 * holds one comparator, which reverses the natural order of getAp.
 */
package com.tallalia.assioma.utils;

import com.tallalia.assioma.api.entity.FirmwareResponseEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.comparators.ComparatorChain;

public class FirmwareVersionComparator {

    private ComparatorChain<FirmwareResponseEntity> comparatorChain = null;


    public FirmwareVersionComparator() {
        comparatorChain = new ComparatorChain<>();
        comparatorChain.addComparator(new ApComparator());
    }

    public void sort(List<FirmwareResponseEntity> firmwareList) {
        Collections.sort(firmwareList, comparatorChain);
    }

    private class ApComparator implements Comparator<FirmwareResponseEntity> {

        @Override
        public int compare(FirmwareResponseEntity t1, FirmwareResponseEntity t2) {
            // Comparing t2 to t1 reverses the natural order, which gives descending order.
            return t2.getAp().compareTo(t1.getAp());
        }
    }
}
