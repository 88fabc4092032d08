/*
 * Two UI helpers: one looks up a drawable's resource id by name, and the other shows the alert for
 * rejected permissions.
 */
package com.beldafen.superlib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SuperLibTools {
	public static int getDrawableId(Context context, String name) {
		// getIdentifier returns 0 when the package has no drawable by that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * 权限被拒绝时的提示，不能取消，点确定后回调 ok()
	 */
	public static void showPmsRejectAlert(Activity context, final UICall call) {
		new AlertDialog.Builder(context)
				.setMessage("游戏需要的权限被拒绝，无法继续运行。请在系统设置中授予权限后重新打开游戏。")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						call.ok();
					}
				})
				.show();
	}
}
