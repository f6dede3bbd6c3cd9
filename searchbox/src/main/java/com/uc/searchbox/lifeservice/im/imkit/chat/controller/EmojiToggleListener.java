/*
 * Toggles the chat input between the emoji panel and the soft keyboard when the drawable at the
 * right of the input is tapped. It updates the transmitter's inputMode, soft input mode and icons,
 * and the visibility of the tools container.
 */
package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

import android.view.View;

import com.rockerhieu.emojicon.EmojiconsFragment;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

class EmojiToggleListener implements com.rockerhieu.emojicon.OnClickDrawableRightListener {
    final ChatMessageTransmitter transmitter;
    EmojiToggleListener(ChatMessageTransmitter transmitter) {
        this.transmitter = transmitter;
    }
    @Override
    public void onClickDrawableRight(View view) {
        transmitter.postHideEvent();
        // The emoji and toolbox fragments are looked up once by view id and cached on the
        // transmitter.
        if (transmitter.emojiFragment == null) {
            transmitter.emojiFragment = (EmojiconsFragment) transmitter.fragmentManager.findFragmentById(LifeServiceViewIds.f_emoji);
        }
        if (null == transmitter.toolBoxFragment) {
            transmitter.toolBoxFragment = (ChatMessageToolsBox) transmitter.fragmentManager.findFragmentById(LifeServiceViewIds.f_toolbox);
        }

        // 如果当前是Emoji输入，并且 UI很可能处于Toolbox/Emoji模式则，切换为键盘模式
        if (transmitter.inputMode == 12 && transmitter.toolsPageContainer.isShown() && transmitter.emojiFragment.isVisible()) {
            transmitter.setInputNormalIcon();
            transmitter.setSoftInputMode(20);
            // Posted with a 100 ms delay, so the container is hidden after the keyboard has been
            // requested below rather than before.
            transmitter.messageEditText.postDelayed(new HideToolboxRunnable(this), 100);

            UiUtils.showKeyboard(transmitter.getActivity(), transmitter.messageEditText);
            transmitter.inputMode = 11;

        } else {
            // Coming from a mode other than 12, the container is shown and the focus icon set;
            // already in mode 12, only the fragment switch and height update repeat.
            if (transmitter.inputMode != 12) {
                transmitter.setSoftInputMode(21);
                transmitter.toolsPageContainer.setVisibility(View.VISIBLE);
                transmitter.setInputFocusIcon();
            }
            UiUtils.hideKeyboard(transmitter.getActivity(), transmitter.messageEditText);
            transmitter.switchToolFragment(12);
            transmitter.inputMode = 12;
            transmitter.setToolsBoxHeight();
        }
    }
}
