/*
 * A permission outcome: true when none were rejected, plus both lists of names.
 */
package com.beldafen.superlib.utils;

import java.util.List;

public interface PmsCall {
	void result(Boolean checkResult, List<String> grantedPmsGroups, List<String> rejectePmsGroups);
}
