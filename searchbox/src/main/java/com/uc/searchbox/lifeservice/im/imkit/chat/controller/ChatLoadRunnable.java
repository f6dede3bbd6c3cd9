package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

/**
 * Lays the chat out for the roles loaded by the callback it was built with.
 */
class ChatLoadRunnable implements Runnable {
   final ChatProviderInfoCallback host;

   ChatLoadRunnable(ChatProviderInfoCallback callback) {
      this.host = callback;
   }

   @Override
   public void run() {
      ChatFragment fragment = this.host.chatFragment;
      fragment.hasLoaded = true;
      // A peer with no stored page state reads as 10, so both missing and stored 10 reset
      // pageState to 10.
      if(fragment.prefs.getInt(String.valueOf(fragment.getPeerId()), 10) == 10) {
         fragment.pageState = 10;
      }

      // The layout is set for the roles before the transmitter hears of them.
      fragment.updateLayoutState(fragment.selfIsServiceProvider);
      fragment.postMessageViewEvent(fragment.selfIsServiceProvider, fragment.peerIsInnerUser, fragment.messageAdapter.getCount() == 0);
   }
}
