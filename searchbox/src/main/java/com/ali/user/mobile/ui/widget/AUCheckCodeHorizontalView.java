/*
 * A check-code entry row: an input box plus a send button that disables itself while a code is
 * requested and then counts down before a resend is allowed. A click calls sendSms, which disables
 * the button and hands the OnSendCallback a result callback. onSuccess starts a once-per-second
 * Timer and onFail re-enables the button. The timer thread posts messages to a Handler that
 * rewrites the button label each tick and, at zero, re-enables it, shows the resend text and
 * resets the count to 60. currentSecond is shared by the timer thread, the handler and the public
 * setters.
 */
package com.ali.user.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ali.user.mobile.security.ui.R;
import com.taobao.statistic.TBS;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint check silenced for the inner TimerHanlder, which keeps a reference to this view.
 */
@SuppressLint("HandlerLeak")
public class AUCheckCodeHorizontalView extends RelativeLayout {

    private AUInputBox mCheckCodeInputBox;
    Button mSendButton;
    /**
     * Remaining countdown seconds; the timer task decrements it off the UI thread, and resetTime
     * or the setters change it from outside.
     */
    int currentSecond;
    /**
     * Countdown label template, loaded in onFinishInflate; the handler replaces "$s$" in it with
     * the seconds left.
     */
    String timeStr;
    /**
     * One countdown per instance; scheduleTimer cancels this instance's running one before
     * starting its own.
     */
    private Timer sScheduleTimer;
    /**
     * 控制是否要显示验证码输入框
     */
    private boolean showInputBox = true;
    /**
     * 验证码默认启用
     */
    boolean sendButtonInnerCheckEnable = true;
    /**
     * 倒计时，提醒更新
     */
    private static final int UPDATEMESSAGE = 1;
    /**
     * 倒计时，发送停止提醒
     */
    private static final int STOPMESSAGE = 2;
    //一些必要的回调
    private OnSendCallback mSendCallback;
    private SendResultCallback mResultCallback;
    private SendButtonEnableChecker mSendButtonEnableChecker;

    /**
     * Inflates nothing and reads no attributes; only the two-argument constructor builds the child
     * layout.
     */
    public AUCheckCodeHorizontalView(Context context) {
        super(context);
    }

    public AUCheckCodeHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ap_checkcode_sender_horizontal_view, this, true);

        // Index 0 is the first attribute of the checkcode_sender styleable, and the input box is
        // shown when it is absent; the TypedArray must be recycled after reading.
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.checkcode_sender);
        showInputBox = style.getBoolean(0, true);
        style.recycle();
        resetTime();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups find the views the two-argument constructor inflated into this layout.
        mCheckCodeInputBox = (AUInputBox) this.findViewById(R.id.checkCodeSendInputBox);
        mSendButton = (Button) this.findViewById(R.id.checkCodeSendButton);

        timeStr = getContext().getText(R.string.timeAfter) + "";
        mResultCallback = new CheckCodeSendResultCallback();

        // showInputBox was read in the constructor but can only be applied here, once the box has
        // been found.
        setInputboxVisiable(showInputBox);
        mSendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking is logged only when a send callback exists and the send actually
                // started.
                if (sendSms()) {
                    String spmUrl = "Button_resendMessage";
                    TBS.Page.buttonClicked(spmUrl);
                }
            }
        });
    }

    public boolean sendSms() {
        boolean rt = false;

        //验证码发送失败的时候需要回调把该值变为true
        if (mSendCallback != null) {
            // Disabled before onSend so repeated taps cannot request twice while one is pending;
            // only the result callback's onSuccess or onFail moves the button on.
            sendButtonInnerCheckEnable = false;
            updateSendButtonEnableStatus();
            mSendCallback.onSend(mResultCallback);
            rt = true;
        }

        return rt;
    }

    private void setInputboxVisiable(boolean isVisiable) {
        mCheckCodeInputBox.setVisibility(isVisiable == true ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置验证码输入框发送的具体操作
     */
    public void setOnSendCallback(OnSendCallback onSendCallback) {
        // A null argument is ignored and the previous callback stays.
        if (onSendCallback != null) {
            this.mSendCallback = onSendCallback;
        }
    }

    /**
     * 获取验证码输入框的文本
     */
    public String getText() {
        return mCheckCodeInputBox.getInputedText();
    }

    public AUInputBox getInputBox() {
        return mCheckCodeInputBox;
    }

    final void resetTime() {
        currentSecond = 60;//60s
    }

    /**
     * 将当前的秒数置为0
     */
    public void currentSecond2Zero() {
        currentSecond = 0;
    }

    /**
     * 设置当前的秒数
     *
     * @param cc 当前的秒数
     */
    public void setCurrentSecond(int cc) {
        currentSecond = cc;
    }

    /**
     * 获取当前的秒数
     *
     * @return 当前的秒数
     */
    public int getCurrentSecond() {
        return currentSecond;
    }

    public Button getSendCodeButton() {
        return mSendButton;
    }

    public void stopTimer() {
        if (sScheduleTimer != null) {
            sScheduleTimer.cancel();
            sScheduleTimer = null;
        }
    }

    /**
     * The count is not reset here, so a countdown continues from whatever currentSecond holds.
     * Starting from 60, the first run fires at once and posts 60, leaving 59. After posting 1 the
     * count is 0, and the next run posts STOP about 60 seconds after the start.
     */
    public void scheduleTimer() {
        sendButtonInnerCheckEnable = false;
        updateSendButtonEnableStatus();

        if (sScheduleTimer != null) {
            sScheduleTimer.cancel();
            sScheduleTimer = null;
        }
        sScheduleTimer = new Timer();
        sScheduleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 每秒通知一次剩余秒数，倒计时结束后发送停止提醒
                Message message = mTimerHanlder.obtainMessage();
                if (currentSecond > 0) {
                    message.what = UPDATEMESSAGE;
                    // Carries the value from before the decrement, boxed as an Integer.
                    message.obj = currentSecond;
                    currentSecond--;
                } else {
                    message.what = STOPMESSAGE;
                    // Cancelling from inside the task stops later runs, but this run still sends
                    // the STOP message.
                    stopTimer();
                }
                mTimerHanlder.sendMessage(message);
            }
        }, 0, 1000);
    }

    public void addTextChangedListener(TextWatcher mTextWatcher) {
        mCheckCodeInputBox.addTextChangedListener(mTextWatcher);
    }

    public void setSendButtonEnableChecker(SendButtonEnableChecker checker) {
        mSendButtonEnableChecker = checker;
    }

    /**
     * A checker returning false forces the button off; otherwise the internal flag decides. For
     * example, with the checker true during a countdown (flag false), the button stays disabled.
     */
    public void updateSendButtonEnableStatus() {
        if (mSendButtonEnableChecker != null) {
            if (!mSendButtonEnableChecker.checkIsEnabled()) {
                mSendButton.setEnabled(false);
                return;
            }
        }
        mSendButton.setEnabled(sendButtonInnerCheckEnable);
    }

    /**
     * Implementers must call onSuccess or onFail on the given callback, or the button stays
     * disabled.
     */
    public interface OnSendCallback {
        void onSend(SendResultCallback resultCallback);
    }

    /**
     * 外部对发送按钮是否可用的额外检查
     */
    public interface SendButtonEnableChecker {
        boolean checkIsEnabled();
    }

    class TimerHanlder extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATEMESSAGE:
                    int second = (Integer) msg.obj;
                    String temp;
                    // For example, 9 becomes "  9" while 42 stays "42".
                    if (second < 10) {
                        //10位数的时候，是两位数字，个位数字否则是1位数字
                        temp = "  " + second;
                    } else {
                        temp = second + "";
                    }
                    mSendButton.setText(timeStr.replace("$s$", temp));
                    break;
                case STOPMESSAGE:

                    //inner check is ok!
                    sendButtonInnerCheckEnable = true;
                    updateSendButtonEnableStatus();

                    CharSequence text = getContext().getText(R.string.resendCheckCode);
                    mSendButton.setText(text);
                    // Restores 60 so the next scheduleTimer counts down the full time again.
                    resetTime();
                    break;
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the view, and handleMessage runs there.
     */
    Handler mTimerHanlder = new TimerHanlder();


    class CheckCodeSendResultCallback implements SendResultCallback {
        @Override
        public void onSuccess() {
            // Besides starting the countdown, scheduleTimer keeps the button disabled until STOP.
            scheduleTimer();
        }

        @Override
        public void onFail() {
            // Send failed: clear the internal lock, though the external checker can still keep the
            // button off.
            sendButtonInnerCheckEnable = true;
            updateSendButtonEnableStatus();
        }
    }
}
