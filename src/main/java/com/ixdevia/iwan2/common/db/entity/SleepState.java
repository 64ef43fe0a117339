/*
 * Holds one timed segment of a Sleep with its state. The State enum pairs each state with a server
 * code string, and code2State maps a code back to a state. The segment's start and end times go
 * through DateWithoutDSTConverter, and the parent Sleep lists segments through its sleepStates
 * collection.
 */
package com.ixdevia.iwan2.common.db.entity;

import com.ixdevia.iwan2.common.db.persister.DateWithoutDSTConverter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 一次睡眠中的一段状态
 */
@DatabaseTable
public class SleepState extends BaseDaoEnabled<SleepState, Integer> {

	public static final String TABLE = SleepState.class.getSimpleName();
	public static final String ID = "id";

	/**
	 * 睡眠状态，按枚举名存储；code为服务器的状态编码，与图表的层级一致
	 */
	public enum State {
		/**
		 * Codes run "0" to "4" in declaration order, for example shallow has code "2".
		 */
		insleep("0"), deep("1"), shallow("2"), dream("3"), wake("4");

		private final String code;

		State(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		/** 编码转状态，未知编码返回null */
		public static State code2State(String code) {
			// This is a linear scan over the five constants. For example, "3" returns dream.
			for (State state : values()) {
				if (state.code.equals(code)) {
					return state;
				}
			}
			// This is reached for any code outside "0" to "4", such as "7", and also for null,
			// since the comparison calls equals on the constant's code.
			return null;
		}
	}

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField(foreign = true)
	private Sleep sleep;

	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date startTime;

	@DatabaseField(persisterClass = DateWithoutDSTConverter.class)
	private Date endTime;

	/**
	 * The state column stores the enum name (for example "deep"), not the server code. Converting
	 * between the two goes through getCode and code2State.
	 */
	@DatabaseField
	private State state;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Sleep getSleep() {
		return sleep;
	}

	public void setSleep(Sleep sleep) {
		this.sleep = sleep;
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

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}
}
