package com.ixdevia.iwan2.common.server;

import android.content.Context;

import com.ixdevia.iwan2.common.server.ble.AtCommandSender;
import com.ixdevia.iwan2.common.server.ble.PriorityRequest;

/**
 * Replays a band sync request that failed.
 */
public class SyncListener {

	/**
	 * The failed request, kept for the replay.
	 */
	public PriorityRequest request;

	private final Context context;

	public SyncListener(Context context) {
		this.context = context;
	}

	public void sync(PriorityRequest request) {
		if (request != null) {
			AtCommandSender.enqueue(context, request);
		}
	}
}
