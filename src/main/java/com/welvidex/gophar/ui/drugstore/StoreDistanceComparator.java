/*
 * Comparator that NearbyStoreTask uses when sorting nearby stores. compare delegates to
 * StoreInfo's own compareTo, so the order is exactly the natural ordering StoreInfo defines.
 */
package com.welvidex.gophar.ui.drugstore;

import com.welvidex.model.StoreInfo;

import java.util.Comparator;

class StoreDistanceComparator implements Comparator<StoreInfo>{
    final NearbyStoreTask task;

    StoreDistanceComparator(NearbyStoreTask task)
    {
        this.task = task;
    }

    @Override
    public int compare(StoreInfo storeInfo, StoreInfo storeInfo2) {
        return compareStores(storeInfo, storeInfo2);
    }

    public int compareStores(StoreInfo store1, StoreInfo store2) {
        return store1.compareTo(store2);
    }
}
