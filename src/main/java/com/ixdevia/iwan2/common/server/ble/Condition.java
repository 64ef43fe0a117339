/*
 * A yes-or-no test on a PriorityRequest with a context; each implementation decides whether the
 * request is allowed.
 */
package com.ixdevia.iwan2.common.server.ble;

import android.content.Context;

public interface Condition {

	boolean isAllowed(Context context, PriorityRequest request);
}
