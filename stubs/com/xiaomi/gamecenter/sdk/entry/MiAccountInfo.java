// Stand-in for Xiaomi's game-centre SDK: the signed-in account.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Has no fields or getters here, unlike the SDK's class, which carries the account's uid and
 * session id.
 */
public class MiAccountInfo {
}
