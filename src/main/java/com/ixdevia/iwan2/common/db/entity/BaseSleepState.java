/*
 * ORMLite entity for one sleep state record: a generated id, a sync flag, start and end times, two
 * integer fields, a lazily loaded collection of BaseSleepStateCode rows and the owning User. The
 * string constants give column names for building queries against this table.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 睡眠详细状态信息
 */
@DatabaseTable
public class BaseSleepState extends BaseDaoEnabled<BaseSleepState, Integer> {

    public static final String TABLE = BaseSleepState.class.getSimpleName();

    /**
     * ORMLite names a foreign column after the field plus "_id", so the user field is stored as
     * "user_id".
     */
    public static final String USER_ID = "user_id";

    public static final String TIME = "startTime";

    public static final String ID = "id";

    public static final String SYNC = "sync";

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * The "0" default parses to false and applies when the column has no value.
     */
    @DatabaseField(defaultValue = "0")
    private Boolean sync;

    /**
     * DATE_LONG stores the Date as epoch milliseconds, so range queries on startTime compare plain
     * numbers.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date startTime;

    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date endTime;

    @DatabaseField
    private Integer stateNum;

    @DatabaseField
    private Integer stateCyc;

    /**
     * Not loaded with the row; the collection queries BaseSleepStateCode rows only when it is
     * accessed.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<BaseSleepStateCode> stateCode;

    /**
     * Without auto-refresh, only the user's id is filled in when this row is read.
     */
    @DatabaseField(foreign = true)
    private User user;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Integer getStateNum() {
        return stateNum;
    }

    public void setStateNum(Integer stateNum) {
        this.stateNum = stateNum;
    }

    public Integer getStateCyc() {
        return stateCyc;
    }

    public void setStateCyc(Integer stateCyc) {
        this.stateCyc = stateCyc;
    }

    public ForeignCollection<BaseSleepStateCode> getStateCode() {
        return stateCode;
    }

    public void setStateCode(ForeignCollection<BaseSleepStateCode> stateCode) {
        this.stateCode = stateCode;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


}
