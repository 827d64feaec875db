// Stand-in for the chat SDK (it can't be had here): the result of a chat call.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);
}
