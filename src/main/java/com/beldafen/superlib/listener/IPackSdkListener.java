/*
 * Game-side receiver for the init and agreement outcomes, given as PackSdkCode values.
 */
package com.beldafen.superlib.listener;

public interface IPackSdkListener {
	void onInitResult(int code, String msg, Object data);

	void onAgreementResult(int code, String msg);
}
