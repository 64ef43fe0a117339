// Stand-in for the LiteCommon helper that BizWebView creates (com.litesuits.common, not served by a registry);
// BizWebView only constructs it.
package com.litesuits.common.a;

import android.content.Context;

public class b {

	final Context context;

	public b(Context context) {
		this.context = context;
	}
}
