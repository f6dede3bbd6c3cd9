/*
 * Renders a two-button switch between voice and text input, with an underline view that slides
 * between them. Each select method marks its button selected and the other not, and only when the
 * other button was selected before does it animate the underline's translationX between 0 and
 * 75dp, so repeating the current choice leaves the line still. The voiceSelected flag is tracked
 * apart from the buttons' selected states.
 */
package com.uc.searchbox.lifeservice.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.util.UiUtils;

public class OrderFilterView extends RelativeLayout {

    private View mView;
    private Button voiceButton, softInputButton;
    private View filterLine;
    private boolean voiceSelected;
    private ObjectAnimator voiceAnimator;
    private ObjectAnimator softInputAnimator;

    public OrderFilterView(Context context) {
        super(context);
        setupViews();
    }

    public OrderFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public OrderFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        mView = LayoutInflater.from(getContext()).inflate(LayoutRes.order_send_filter, this);
        voiceButton = (Button) mView.findViewById(LifeServiceViewIds.filter_voice);
        softInputButton = (Button) mView.findViewById(LifeServiceViewIds.filter_softinput);
        filterLine = mView.findViewById(LifeServiceViewIds.filter_line);
        // Voice starts selected, though voiceSelected stays false until a select method or
        // setIsVoiceSelect runs.
        voiceButton.setSelected(true);
    }

    public Button getVoiceView() {
        return voiceButton;
    }

    public Button getSoftInputView() {
        return softInputButton;
    }

    public void setVoiceSelect() {
        voiceSelected = true;
        if (softInputButton.isSelected()) {
            // Built once and reused, sliding the line from 75dp back to 0.
            if (voiceAnimator == null) {
                voiceAnimator = ObjectAnimator.ofFloat(filterLine, "translationX",UiUtils.dpToPx(75), 0);
                voiceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                voiceAnimator.setDuration(300);
            }
            voiceAnimator.start();
        }
        voiceButton.setSelected(true);
        softInputButton.setSelected(false);
    }

    public void setSoftInputSelect(int selectSource) {
        voiceSelected = false;
        if (voiceButton.isSelected()) {
            // The duration is picked only when this animator is first built, so the source passed
            // on that first call decides it for all later calls.
            if (softInputAnimator == null) {
                softInputAnimator = ObjectAnimator.ofFloat(filterLine, "translationX", 0, UiUtils.dpToPx(75));
                softInputAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // source 101 moves the line without animation
                if (selectSource == 101)
                    softInputAnimator.setDuration(0);
                else
                    softInputAnimator.setDuration(300);
            }
            softInputAnimator.start();
        }

        softInputButton.setSelected(true);
        voiceButton.setSelected(false);
    }

    /**
     * Sets only the flag; the buttons' selected states and the underline stay as they are.
     */
    public void setIsVoiceSelect(boolean isVoiceSelected) {
        this.voiceSelected = isVoiceSelected;
    }

    public boolean isVoiceSelected() {
        return voiceSelected;
    }

}
