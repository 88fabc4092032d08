package com.beldafen.superlib;

import com.beldafen.superlib.listener.IPackSdkListener;

import java.util.ArrayList;
import java.util.List;

/** Records what the SDK reports, as "init CODE" and "agreement CODE". */
class RecordingListener implements IPackSdkListener {
	final List<String> results = new ArrayList<>();

	@Override
	public void onInitResult(int code, String msg, Object data) {
		results.add("init " + code);
	}

	@Override
	public void onAgreementResult(int code, String msg) {
		results.add("agreement " + code);
	}
}
