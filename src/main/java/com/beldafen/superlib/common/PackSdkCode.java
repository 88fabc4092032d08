/*
 * Result codes passed to IPackSdkListener, two for init and two for the user agreement.
 */
package com.beldafen.superlib.common;

public class PackSdkCode {
	public static final int INIT_SUCCESS = 1;
	public static final int INIT_FAILURE = 2;
	public static final int AGREEMENT_OK = 3;
	public static final int AGREEMENT_NO = 4;
}
