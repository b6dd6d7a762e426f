/*
 * Comparator over StoreInfo that is built with a NearbyStoreTask. It forwards each comparison to
 * StoreInfo.compareTo, giving the same order as the natural ordering.
 */
package com.welvidex.gophar.ui.drugstore;

import com.welvidex.model.StoreInfo;

import java.util.Comparator;

class StoreSortComparator implements Comparator<StoreInfo>{
    final NearbyStoreTask owner;
	StoreSortComparator(NearbyStoreTask owner)
	{
		this.owner = owner;
	}
	@Override
	public int compare(StoreInfo storeInfo, StoreInfo storeInfo2) {
		return compareStores(storeInfo, storeInfo2);
	}

	public int compareStores(StoreInfo store1, StoreInfo store2) {
		return store1.compareTo(store2);
	}

}
