/*
 * Request nesting sport data three levels deep under the inherited username: a list of
 * RtSportData, each holding one gdate and a list of Detail entries, and each Detail holding start
 * and end strings, numeric measures and two lists of DOption points. A list of ThirdBinddata
 * travels alongside. RtSportData is also used directly by the intelentity CommitSportData request,
 * so changing its fields changes both payloads.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

import java.util.List;

/**
 * 提交未同步的实时运动，按天分组。
 */
public class CommitSport2Data extends BaseRequest {

	private List<RtSportData> rtsportdata;
	private List<ThirdBinddata> bind;

	public List<RtSportData> getRtsportdata() {
		return rtsportdata;
	}

	public void setRtsportdata(List<RtSportData> rtsportdata) {
		this.rtsportdata = rtsportdata;
	}

	public List<ThirdBinddata> getBind() {
		return bind;
	}

	public void setBind(List<ThirdBinddata> bind) {
		this.bind = bind;
	}

	/**
	 * 某一天(yyyyMMdd)的实时运动。
	 */
	public static class RtSportData {

		private String gdate;
		private List<Detail> detail;

		public String getGdate() {
			return gdate;
		}

		public void setGdate(String gdate) {
			this.gdate = gdate;
		}

		public List<Detail> getDetail() {
			return detail;
		}

		public void setDetail(List<Detail> detail) {
			this.detail = detail;
		}

		/**
		 * 一段实时运动。
		 */
		public static class Detail {

			private String startTime;
			private String endTime;
			/**
			 * speed is a primitive int, so an unset speed reads as 0, whereas the boxed calorie,
			 * distance, gmode and pace below stay null until set.
			 */
			private int speed;
			private Float calorie;
			private Integer distance;
			private Integer gmode;
			private Integer pace;
			/**
			 * heartrates and steps share the DOption type; a point does not record which series it
			 * belongs to, only which of the two lists holds it.
			 */
			private List<DOption> heartrates;
			private List<DOption> steps;

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public int getSpeed() {
				return speed;
			}

			public void setSpeed(int speed) {
				this.speed = speed;
			}

			public Float getCalorie() {
				return calorie;
			}

			public void setCalorie(Float calorie) {
				this.calorie = calorie;
			}

			public Integer getDistance() {
				return distance;
			}

			public void setDistance(Integer distance) {
				this.distance = distance;
			}

			public Integer getGmode() {
				return gmode;
			}

			public void setGmode(Integer gmode) {
				this.gmode = gmode;
			}

			public Integer getPace() {
				return pace;
			}

			public void setPace(Integer pace) {
				this.pace = pace;
			}

			public List<DOption> getHeartrates() {
				return heartrates;
			}

			public void setHeartrates(List<DOption> heartrates) {
				this.heartrates = heartrates;
			}

			public List<DOption> getSteps() {
				return steps;
			}

			public void setSteps(List<DOption> steps) {
				this.steps = steps;
			}

			/**
			 * 一个点：时间yyyyMMddHHmmss、值（心率或步数）。
			 */
			public static class DOption {

				private String gt;
				/**
				 * Boxed Integer, so a point with no value reads back as null rather than 0.
				 */
				private Integer gv;

				public String getGt() {
					return gt;
				}

				public void setGt(String gt) {
					this.gt = gt;
				}

				public Integer getGv() {
					return gv;
				}

				public void setGv(Integer gv) {
					this.gv = gv;
				}
			}
		}
	}
}
