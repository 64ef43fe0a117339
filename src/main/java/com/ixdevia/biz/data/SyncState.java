/*
 * Pair of direction flags telling whether a setting still needs syncing band-to-platform,
 * platform-to-band, or both; both start false.
 */
package com.ixdevia.biz.data;

import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;

public class SyncState implements ProguardUnprocess
{

    /** 是否需要同步 ,手环同步到平台*/
    public boolean isNeedSynch2Platform;
    /** 是否需要同步 ,平台同步到手环*/
    public boolean isNeedSynch2Band;

}
