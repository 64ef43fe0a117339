/*
 * Turns one row of the range query into a SleepRecord. Columns 1 to 3 are stored millisecond
 * values for the day, start and end, each converted back with DST. Column 0 holds the summed
 * minutes.
 */
package com.ixdevia.iwan2.module.sleep.stats;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.dao.RawRowMapper;

import java.util.Date;

class SleepRangeRowMapper implements RawRowMapper {

  final SleepRangeLoader owner;

  SleepRangeRowMapper(SleepRangeLoader owner) {
    this.owner = owner;
  }

  @Override
  public Object mapRow(String[] columnNames, String[] resultColumns) {
    return mapSleepRow(columnNames, resultColumns);
  }

  public SleepRecord mapSleepRow(String[] columnNames, String[] resultColumns) {
    SleepRecord record = new SleepRecord();
    record.date = new Date(DateWithoutDSTConverter.millisecondWithDST((Long.valueOf(resultColumns[1]))));
    record.startTime = new Date(DateWithoutDSTConverter.millisecondWithDST((Long.valueOf(resultColumns[2]))));
    record.endTime = new Date(DateWithoutDSTConverter.millisecondWithDST((Long.valueOf(resultColumns[3]))));
    // A sum over no non-null durations is SQL null and becomes 0. Otherwise the text must parse as
    // an int.
    record.minutes = resultColumns[0] != null ? Integer.valueOf(resultColumns[0]) : 0;
    return record;
  }
  
}
