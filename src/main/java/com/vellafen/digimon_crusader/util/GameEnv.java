/*
 * Shared constants for the game's requests: the AES key string and the server base that Network
 * appends its paths to. It also holds a loading flag that starts enabled and is never changed in
 * this class.
 */
package com.vellafen.digimon_crusader.util;

public class GameEnv {
    // A placeholder of the key's length (16 characters, AES-128): the game's own key is not in these files.
    public static final String AES_KEYCODE = "0123456789abcdef";

    // The game server's address: this machine, where the stand-in game server listens.
    public static final String SERVER_URL = "http://localhost:18180/";

    private static boolean mShowLoading = true;

    public static boolean isShowLoadingEnable() {
        return mShowLoading;
    }
}
