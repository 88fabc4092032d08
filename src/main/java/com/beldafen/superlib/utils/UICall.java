/*
 * The single callback for a dialog's confirm button, as used by the rejection alert.
 */
package com.beldafen.superlib.utils;

public interface UICall {
	void ok();
}
