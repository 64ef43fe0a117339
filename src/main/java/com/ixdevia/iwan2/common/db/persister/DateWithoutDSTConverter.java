/*
 * Stores Date fields as SQL LONG milliseconds shifted back by the default time zone's DST savings,
 * and shifts them forward again on read. The static helpers let raw queries elsewhere read and
 * compare these columns the same way.
 */
package com.ixdevia.iwan2.common.db.persister;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.LongObjectType;

import java.util.Date;
import java.util.TimeZone;

/**
 * 自定义时间类型持久化
 * 存储时去除夏令时偏移，读取时再加回夏令时偏移
 */
public class DateWithoutDSTConverter extends LongObjectType {

    private static final DateWithoutDSTConverter singleton = new DateWithoutDSTConverter();
    
    protected DateWithoutDSTConverter() {
        super(SqlType.LONG, new Class[]{Date.class});
    }
    
    public static DateWithoutDSTConverter getSingleton() {
        return singleton;
    }
    
    @Override
    public Object javaToSqlArg(FieldType fieldType, Object obj) {
        if (obj instanceof Date) {
            return millisecondWithoutDST(((Date) obj).getTime());
        }
        return obj;
    }
    
    @Override
    public Object sqlArgToJava(FieldType fieldType, Object obj, int pos) {
        if (obj instanceof Long) {
            return new Date(millisecondWithDST(((Long) obj).longValue()));
        }
        // A non-Long value, including SQL NULL, maps to null rather than being passed through.
        return null;
    }
        
    /** 去除夏令时偏移后的毫秒时间 */
    public static long millisecondWithoutDST(long ms) {
        // getDSTSavings is the zone's fixed DST amount, not whether DST applies at ms; with a
        // 3600000 saving, 1000000000 is stored as 996400000 in any season.
        return ms - TimeZone.getDefault().getDSTSavings();
    }
    
    public static long millisecondWithDST(long withoutDSTMs) {
        return TimeZone.getDefault().getDSTSavings() + withoutDSTMs;
    }
}
