/*
 * Puts the shared static fields of AlarmScheduler back to their defaults: no band, biz mode, and
 * disabled.
 */
package com.ixdevia.iwan2.module.launch;

import com.ixdevia.iwan2.common.model.BandMode;
import com.ixdevia.iwan2.common.model.BandType;
import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

public class ServerStateReset {
    /**
     * Has the same effect as calling applyDefaults directly.
     */
    public static void reset() {
        applyDefaults();
    }

    public static void applyDefaults() {
        AlarmScheduler.bandType = BandType.NOBAND;
        AlarmScheduler.bandMode = BandMode.biz;
        AlarmScheduler.enabled = false;
    }
}
