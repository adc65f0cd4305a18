// Stand-in for Xiaomi's game-centre SDK: the game's screen orientation.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal
}
