package com.bramevan.housekeeper.module.widge.wheel;

/**
 * Lets a caller switch an implementation's debugging mode on or off.
 */
public interface IDebug {
	/**
	 * Set debugging mode
	 */
	void setDebug(boolean debug);
}
