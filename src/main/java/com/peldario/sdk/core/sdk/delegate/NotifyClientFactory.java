package com.peldario.sdk.core.sdk.delegate;

/**
 * Receives the SDK's notifications for the game side.
 */
public interface NotifyClientFactory
{
	/**
	 * The method must be named Send exactly, capital S included.
	 */
	void Send(String method, String message);
}
