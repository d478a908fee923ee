// Stand-in for Google Play Games services' GamesStatusCodes.
package com.google.android.gms.games;

public class GamesStatusCodes {
	public static final int STATUS_OK = 0;
}
