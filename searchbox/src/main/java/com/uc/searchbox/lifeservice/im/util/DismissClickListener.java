/*
 * Dialog button listener that only dismisses the dialog it was clicked on. ConfirmDialog uses it
 * for the negative button.
 */
package com.uc.searchbox.lifeservice.im.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
