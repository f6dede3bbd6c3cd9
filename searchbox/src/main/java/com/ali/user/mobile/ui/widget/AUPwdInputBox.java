/*
 * A password input box that binds the inherited input fields to its own layout and adds a
 * show/hide toggle. inflateLayout fills the inherited fields from au_pwdinputbox. afterInflate
 * runs the base setup and then wires two icon-font TextViews. Tapping showPwd switches the field
 * to plain text, tapping hidePwd masks it again, and each tap swaps which of the two is visible.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.security.ui.R;

public class AUPwdInputBox extends AUInputBox {

    TextView hidePwd;
    TextView showPwd;


    public AUPwdInputBox(Context context) {
        super(context);
    }

    public AUPwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the inherited content, name, clear and special-function fields to this class's layout.
     */
    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.au_pwdinputbox, this, true);
        mInputContent = (EditText) v.findViewById(R.id.content);
        mInputName = (TextView) v.findViewById(R.id.contentName);
        mClearButton = (ImageButton) v.findViewById(R.id.clearButton);
        mSpecialFuncImgButton = (ImageButton) v.findViewById(R.id.specialFuncImgButton);
    }

    @Override
    protected void afterInflate() {
        // The base setup runs first, then the toggle is wired.
        super.afterInflate();

        // 涉及到图片的inflater
        showPwdListener();
    }

    /**
     * 密码显示、隐藏功能
     */
    private void showPwdListener() {
        //初始化控件显示图标
        Typeface typeFace = Typeface.createFromAsset(DataProviderFactory.getApplicationContext().getAssets(), "alimember_iconfont.ttf");
        // Both toggles share the one asset font loaded just above.
        hidePwd = (TextView) findViewById(R.id.hidePwd);
        hidePwd.setTypeface(typeFace);
        showPwd = (TextView) findViewById(R.id.showPwd);
        showPwd.setTypeface(typeFace);

        showPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示明文密码
                mInputContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the cursor back after the last character once the transformation has
                // changed.
                mInputContent.setSelection(mInputContent.getText().length());
                // Only the control for the opposite action stays visible.
                showPwd.setVisibility(View.GONE);
                hidePwd.setVisibility(View.VISIBLE);
            }
        });
        hidePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏密码
                mInputContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mInputContent.setSelection(mInputContent.getText().length());
                hidePwd.setVisibility(View.GONE);
                showPwd.setVisibility(View.VISIBLE);
            }
        });
    }
}
