/*
 * Orders stores by StoreInfo's own compareTo and casts the raw arguments, so any element that is
 * not a StoreInfo throws ClassCastException.
 */
package com.welvidex.gophar.ui.medicine;

import com.welvidex.model.StoreInfo;

import java.util.Comparator;

class StoreComparator implements Comparator {
    final DrugStoresOnSaleActivity activity;

    StoreComparator(DrugStoresOnSaleActivity activity) {
        this.activity = activity;
    }

    public int compareStores(StoreInfo store1, StoreInfo store2) {
        return store1.compareTo(store2);
    }

    public int compare(Object obj1, Object obj2) {
        return compareStores((StoreInfo) obj1, (StoreInfo) obj2);
    }
}
