/*
 * Turns one row of the monthly query into a SleepMonthAverage. Column 1 is the stored millisecond
 * date, converted back with DST, and column 0 holds the average minutes.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;

import java.util.Date;

class SleepMonthRowMapper implements RawRowMapper {

  final SleepMonthLoader owner;

  SleepMonthRowMapper(SleepMonthLoader owner) {
    this.owner = owner;
  }

  @Override
  public Object mapRow(String[] columnNames, String[] resultColumns) {
    return Sleep_mapMonthRow(columnNames, resultColumns);
  }

  public SleepMonthAverage Sleep_mapMonthRow(String[] columnNames, String[] resultColumns) {
    SleepMonthAverage monthly = new SleepMonthAverage();
    monthly.date = new Date(DateWithoutDSTConverter.millisecondWithDST((Long.valueOf(resultColumns[1]))));
    // An average over no values comes back as SQL null, which maps to 0 minutes.
    monthly.minutes = resultColumns[0] == null ? 0 : Double.valueOf(resultColumns[0]);
    return monthly;
  }

}
