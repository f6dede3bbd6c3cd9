/*
 * A password box that keeps all of AUPwdInputBox's show/hide behaviour but binds to the
 * au_pwdpicinputbox layout and ignores changes to the name text size.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;

public class AUPwdPicInputBox extends AUPwdInputBox {

    public AUPwdPicInputBox(Context context) {
        super(context);
    }

    public AUPwdPicInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The empty body means callers cannot resize the name label.
     */
    @Override
    public void setInputNameTextSize(float size) {
        //该控件的文字大小不需要变更
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The inherited afterInflate looks up hidePwd and showPwd, so this layout must contain
        // those views too.
        View v = inflater.inflate(R.layout.au_pwdpicinputbox, this, true);
        mInputContent = (EditText) v.findViewById(R.id.content);
        mInputName = (TextView) v.findViewById(R.id.contentName);
        mClearButton = (ImageButton) v.findViewById(R.id.clearButton);
        mSpecialFuncImgButton = (ImageButton) v.findViewById(R.id.specialFuncImgButton);
    }
}
