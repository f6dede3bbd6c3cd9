package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.user.mobile.security.ui.R;

/**
 * The check-code input of a login page: the code image beside the field for what it shows.
 * Tapping the image asks for another one.
 */
public class AUCheckCodeGetter extends LinearLayout {
    private AUInputBox mCheckCodeInput;
    private ImageView mCheckCodeImage;
    private CheckCodeGetCallback mCallback;

    public AUCheckCodeGetter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.au_checkcode_geter_layout, this, true);
        mCheckCodeInput = (AUInputBox) findViewById(R.id.checkCodeInput);
        mCheckCodeImage = (ImageView) findViewById(R.id.checkCodeImage);
        mCheckCodeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.reloadCheckCode();
                }
            }
        });
    }

    public AUInputBox getCheckCodeInput() {
        return mCheckCodeInput;
    }

    public void setCheckCallback(CheckCodeGetCallback callback) {
        mCallback = callback;
    }

    /**
     * Shows the check code stored at imagePath and empties the field.
     */
    public void setCheckCodeImage(String imagePath) {
        mCheckCodeImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        setVisibility(VISIBLE);
        mCheckCodeInput.getEtContent().setText("");
    }

    /**
     * Asked by AUCheckCodeGetter for a new check-code image when the user taps the current one.
     */
    public interface CheckCodeGetCallback {
        void reloadCheckCode();
    }
}
