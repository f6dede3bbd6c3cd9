/*
 * Caps the amount field at two digits after the decimal point by trimming any inserted text that
 * would exceed the cap.
 */
package com.uc.searchbox.lifeservice.pay;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter {
	final PayDialogView dialogView;

	DecimalInputFilter(PayDialogView dialogView) {
		this.dialogView = dialogView;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// 判断小数
		if (!"".equals(source.toString())) {
			String str = dest.toString();
			int dot = str.indexOf('.');
			if (dot >= 0 && dstart > dot) {// 含小数点
				// Counts the decimal slots still free after the edit. With dest "12.3" and "45"
				// inserted at position 4, room is 2-1=1, so only "4" is kept. Returning null
				// accepts the input unchanged.
				int room = 2 - (str.length() - dot - 1 - (dend - dstart));
				if (end - start > room) {// 小数点后最多两位数字
					return source.subSequence(start, start + Math.max(room, 0));
				}
			}
		}
		return null;
	}
}
