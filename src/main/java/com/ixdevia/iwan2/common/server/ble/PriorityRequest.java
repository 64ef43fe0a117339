/*
 * Serializable request pairing a ServiceInfo target with callbacks, timeout and retries, ordered
 * by rank.
 */
package com.ixdevia.iwan2.common.server.ble;

import java.io.Serializable;

import com.ixdevia.iwan2.common.api.ble.BleCallback;

public class PriorityRequest implements Serializable, Comparable<PriorityRequest> {
    public ServiceInfo info;

    public String name;

    public int timeout = 30000;
    public int retries = 0;

    public int rank;

    public BleCallback[] callbacks;

    @Override
    public int compareTo(PriorityRequest o) {
        return rankDiff(o);
    }

    /**
     * The order is descending by rank: a.compareTo(b) returns b.rank - a.rank, so rank 5 sorts
     * before rank 2 (2 - 5 = -3).
     */
    public int rankDiff(PriorityRequest that) {
        return that.rank - rank;
    }
}
