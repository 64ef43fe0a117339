/*
 * Request uploading sport data as a username and a list of RtSportData, a type nested in
 * CommitSport2Data. It drops the bind list that CommitSport2Data carries and does not extend
 * BaseRequest.
 */
package com.ixdevia.iwan2.common.api.http.intelentity.request;

import com.ixdevia.iwan2.common.api.http.entity.request.CommitSport2Data;
import java.util.List;

/**
 * 智能运动上传：按天的实时运动。
 */
public class CommitSportData {

	private String username;
	private List<CommitSport2Data.RtSportData> data;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<CommitSport2Data.RtSportData> getData() {
		return data;
	}

	public void setData(List<CommitSport2Data.RtSportData> data) {
		this.data = data;
	}
}
