// Stand-in for Tencent's QQ open SDK (a sign-in service): the answer of a login or an API call.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
