/*
 * Supplies the current user's uid as a string.
 */
package com.obtalor.gamecenter.sdk.pbase;

public interface IGameUser {
	String getUid();
}
