// Stand-in for Xiaomi's game-centre SDK: the payment result listener.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int payCode);
}
