/*
 * For FITBANDF4 bands, getBaseTimeMillis returns the Calendar epoch in the default time zone; for
 * other bands it returns local midnight of the fixed day set below.
 */
package com.ixdevia.iwan2.common.model;

import com.ixdevia.iwan2.common.server.dfu.AlarmScheduler;

import java.util.Calendar;

public class TimeBase {

    public static long getBaseTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if(BandType.FITBANDF4!=AlarmScheduler.bandType) {
            calendar.set(2010, 0, 1);
        }
        return calendar.getTimeInMillis();
    }

}
