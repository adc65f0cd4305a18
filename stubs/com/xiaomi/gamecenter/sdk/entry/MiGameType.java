// Stand-in for Xiaomi's game-centre SDK: the kind of game.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiGameType {
	offline
}
