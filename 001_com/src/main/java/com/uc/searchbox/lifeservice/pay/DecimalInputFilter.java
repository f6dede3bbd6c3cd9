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
			String[] text = str.split("\\.");
			if (text.length > 1) {// 含小数点
				if (text[1].length() + 1 - 2 > 0) {// 小数点后最多两位数字
					return source.subSequence(start, end-(text[1].length() + 1 - 2));
				}
			}
		}
		return null;
	}
}
