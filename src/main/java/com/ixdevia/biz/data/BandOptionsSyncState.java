/*
 * Bundles one SyncState per band option; each of the three fields stays null until a caller
 * assigns it.
 */
package com.ixdevia.biz.data;

import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;

public class BandOptionsSyncState
        implements ProguardUnprocess
{
    public SyncState alarmClock;

    /**
     * 久坐
     */

    public SyncState sedentary;
    public SyncState alarmClock1;
}
