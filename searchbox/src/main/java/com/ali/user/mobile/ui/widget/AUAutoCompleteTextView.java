/*
 * A compound account-input view that inflates a layout holding a name-flag label, an auto-complete
 * account field, a clear button and a down-arrow image into itself. Construction inflates the
 * layout, looks up the children, wires listeners and then applies styled attributes. The clear
 * button's visibility follows the field's text and focus. Tapping it empties the field and then
 * calls an optional caller-supplied listener. The hint comes from the global appearance extensions
 * unless they give none or the instance opts out.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.security.ui.R;

public class AUAutoCompleteTextView extends LinearLayout implements View.OnClickListener{

    AUAccountAutoCompleteTextView mAccountAutoCompleteTextView;
    ImageButton mCleanButton;
    private ImageView mDownArrow;
    private TextView mNameFlag;
    private AdapterView.OnItemClickListener mItemClickListenr;
    /**
     * Called after the clear button empties the field; when null, clearing happens with no extra
     * callback.
     */
    private View.OnClickListener mCleanButtonOnClickListener;


    public AUAutoCompleteTextView(Context context){
        this(context, null);
    }

    /**
     * Inflation must come first, because the lookup, listener and attribute steps all use the
     * child views it creates.
     */
    public AUAutoCompleteTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        initLayoutView(context);
        findViewsFromLayout();
        initViewListener();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.autoCompleteTextView);
        initViewAttr(ta);
        ta.recycle();
    }

    // Indices below refer to attributes of the autoCompleteTextView styleable
    private void initViewAttr(TypedArray array){
        String nameFlag = array.getString(0);
        boolean isNameFlagShow = !TextUtils.isEmpty(nameFlag);
        if (isNameFlagShow){
            mNameFlag.setText(nameFlag);
        }
        // A null or empty flag text hides the label with GONE, so it takes no space.
        mNameFlag.setVisibility(isNameFlagShow?VISIBLE:GONE);
        boolean isShowArrow = array.getBoolean(2, false);
        mDownArrow.setVisibility(isShowArrow?VISIBLE:GONE);

        // When the attribute is absent, both the hint and the text colour fall back to the
        // colorccc resource.
        int hintTextColor = array.getColor(4, getResources().getColor(R.color.colorccc));
        mAccountAutoCompleteTextView.setHintTextColor(hintTextColor);
        int textColor = array.getColor(1, getResources().getColor(R.color.colorccc));
        mAccountAutoCompleteTextView.setTextColor(textColor);
        boolean ignoreAppearance = array.getBoolean(5, false);
        LoginApprearanceExtensions aLoginApprearanceExtensions = AliUserLogin.mAppreanceExtentions;
        // The global hint wins only when extensions exist, their hint is non-empty and index 5 is
        // false; otherwise the index 3 hint is used, which may be null.
        if (null != aLoginApprearanceExtensions && !TextUtils.isEmpty(aLoginApprearanceExtensions.getUserNameInputHint()) && !ignoreAppearance){
            mAccountAutoCompleteTextView.setHint((aLoginApprearanceExtensions.getUserNameInputHint()));
        }else {
            String hint = array.getString(3);
            mAccountAutoCompleteTextView.setHint(hint);
        }
    }

    private void initViewListener(){
        mDownArrow.setOnClickListener(this);
        mCleanButton.setOnClickListener(this);
        mAccountAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing via onClick also lands here with length 0, which hides the button
                // again.
                if (s.length() ==0){
                    mCleanButton.setVisibility(View.GONE);
                }else{
                    mCleanButton.setVisibility(View.VISIBLE);
                }
            }
        });

        mAccountAutoCompleteTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the button even when text remains; regaining focus shows it
                // only for non-empty text.
                if (hasFocus == false){
                    mCleanButton.setVisibility(View.GONE);
                }else{
                    if (mAccountAutoCompleteTextView.getText().toString().length()>0){
                        mCleanButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void setNameFlagText(String str){
        mNameFlag.setText(str);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l){
        mItemClickListenr = l;
        // The listener is kept in a field and also passed straight to the inner field.
        mAccountAutoCompleteTextView.setOnItemClickListener(mItemClickListenr);
    }

    public void setCleanButtonOnClickListener(OnClickListener l){
        // This only stores the listener; onClick calls it after clearing.
        mCleanButtonOnClickListener = l;
    }

    public ImageView getDownArrowView(){
        return mDownArrow;
    }

    public AUAccountAutoCompleteTextView getInputView() {
        return mAccountAutoCompleteTextView;
    }

    private void findViewsFromLayout(){
        mNameFlag = (TextView) findViewById(R.id.accountNameFlag);
        mAccountAutoCompleteTextView = (AUAccountAutoCompleteTextView) findViewById(R.id.accountCompleteTextView);
        mCleanButton = (ImageButton) findViewById(R.id.accountClearButton);
        mDownArrow = (ImageView) findViewById(R.id.accountSwithArrow);
    }

    private void initLayoutView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated views as children, so findViewById in
        // findViewsFromLayout can find them.
        inflater.inflate(R.layout.autocompletetextview, this);
    }



    @Override
    public void onClick(View v) {
        // Only the clear button's id is handled; the arrow registers this listener too, but its
        // clicks do nothing here.
        if(v.getId() == R.id.accountClearButton){
            // Exceptions from clearing or from the callback are printed and swallowed, so they
            // never leave the click handler.
            try {
                mAccountAutoCompleteTextView.setText("");
                if (mCleanButtonOnClickListener!=null){
                    mCleanButtonOnClickListener.onClick(mCleanButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
