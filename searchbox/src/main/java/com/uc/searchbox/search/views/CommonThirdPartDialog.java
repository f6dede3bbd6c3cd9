/*
 * A cancelable dialog built from one layout with three text buttons and two divider views,
 * stretched to the display width and placed by the display height. A caller turns on each button
 * through its setter, which makes it visible, may set a string resource and wraps the caller's
 * listener. On a click the wrapper restyles the tapped text, dismisses the dialog, then runs the
 * caller's listener.
 */
package com.uc.searchbox.search.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.uc.searchbox.search.R;

//依赖common_thirdpart_dialog_layout.xml实现的弹窗
public class CommonThirdPartDialog extends Dialog {

    private static final String TAG = "CommonDialog";
    Context mContext = null;
    private TextView first_bt;
    private TextView second_bt;
    private TextView third_bt;
    private View line_1, line_2;

    public CommonThirdPartDialog(Context context) {
        super(context, R.style.MyWidget_CustomDialog);
        setContentView(R.layout.common_thirdpart_dialog_layout);
        this.mContext = context;
        this.first_bt = (TextView) findViewById(R.id.first_bt);
        this.second_bt = (TextView) findViewById(R.id.second_bt);
        this.third_bt = (TextView) findViewById(R.id.third_bt);
        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        // The context must be an Activity or this cast throws ClassCastException; y takes the full
        // display height and width the full display width.
        params.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        params.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        this.onWindowAttributesChanged(params);
    }

    public void setFirstBtn(int first_bt_content, View.OnClickListener l) {
        this.first_bt.setVisibility(View.VISIBLE);
        // A resource id of zero or less keeps the layout's existing text, so passing 0 just shows
        // the button.
        if (first_bt_content > 0) {
            this.first_bt.setText(first_bt_content);
        }
        this.first_bt.setOnClickListener(new ExternalListener(this, l));
    }

    public void setSecondBtn(int second_bt_content, View.OnClickListener l) {
        this.second_bt.setVisibility(View.VISIBLE);
        if (second_bt_content > 0) {
            this.second_bt.setText(second_bt_content);
        }
        this.second_bt.setOnClickListener(new ExternalListener(this, l));
    }

    public void setThirdBtn(int third_btn_content, View.OnClickListener l) {
        this.third_bt.setVisibility(View.VISIBLE);
        if (third_btn_content > 0) {
            this.third_bt.setText(third_btn_content);
        }
        this.third_bt.setOnClickListener(new ExternalListener(this, l));
    }

    /**
     * The wrapped listener is called without a null check, so l must be non-null.
     */
    class ExternalListener implements View.OnClickListener{
        final CommonThirdPartDialog dialog;
        private View.OnClickListener mListener;
        public ExternalListener(CommonThirdPartDialog dialog,View.OnClickListener l){
            this.dialog = dialog;
            this.mListener = l;
        }

        /**
         * The cast to TextView holds because this wrapper is only attached to the three TextView
         * buttons; the caller's listener runs last, after the dialog is dismissed.
         */
        @Override
        public void onClick(View v) {
            ((TextView)v).setTextAppearance(dialog.mContext,R.style.MyWidget_CommonOrangeTextStyle);
            ((TextView)v).setTextColor(dialog.mContext.getResources().getColor(R.color.progress_color));
            ((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX,dialog.mContext.getResources().getDimension(R.dimen.text_summary_size));
            dialog.dismiss();
            mListener.onClick(v);

        }
    }

}
