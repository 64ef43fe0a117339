/*
 * ORMLite entity for one real-time motion sample: its time, heart rate and step count, tied to a
 * Sport2 row by a foreign column and keyed by a generated integer id. Extending BaseDaoEnabled
 * lets an instance create, update or refresh itself once its DAO is set.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 实时运动数据
 */
@DatabaseTable
public class RtMotionDetail extends BaseDaoEnabled<RtMotionDetail, Integer> {

    /**
     * The heartrate column, reached through getHeartrate and setHeartrate.
     */
    @DatabaseField
    private Integer heartrate;
    /**
     * TABLE evaluates to "RtMotionDetail", the simple class name; ID matches the id field's column
     * name.
     */
    public static final String TABLE = RtMotionDetail.class.getSimpleName();
    public static final String ID = "id";

    // 序列id
    @DatabaseField(generatedId = true)
    private Integer id;

    // 运动
    @DatabaseField(foreign = true)
    private Sport2 sport;

    // 时间
    @DatabaseField(persisterClass = DateWithoutDSTConverter.class)
    private Date time;
    /**
     * Nullable, so a sample without a step count stores NULL instead of 0.
     */
    @DatabaseField
    private Integer step;

    /**
     * Null until the row is created, when ORMLite fills in the generated id.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Sport2 getSport() {
        return sport;
    }

    public void setSport(Sport2 sport) {
        this.sport = sport;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Integer getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Integer heartrate) {
        this.heartrate = heartrate;
    }

    /**
     * @return the step
     */
    public Integer getStep() {
        return step;
    }

    /**
     * @param step
     *            the step to set
     */
    public void setStep(Integer step) {
        this.step = step;
    }
}
