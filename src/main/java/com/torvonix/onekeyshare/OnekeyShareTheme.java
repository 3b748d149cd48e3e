/*
 * Two named visual themes for the one-key share screen.
 */
package com.torvonix.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
