/*
 * Shows a yes/no AlertDialog titled with the prompt text. The "是" button runs the callback through
 * ConfirmClickListener, and the "否" button closes the dialog through DismissClickListener.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog {

	public static void showConfirm(Context context, String alertText,
								   ConfirmCallback confirm) {
		new AlertDialog.Builder(context)
				.setTitle(alertText)
				.setPositiveButton("是",
						new ConfirmClickListener(confirm))
				.setNegativeButton("否", new DismissClickListener()).show();
	}
}
