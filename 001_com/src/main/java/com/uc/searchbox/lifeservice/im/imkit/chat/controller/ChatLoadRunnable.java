package com.uc.searchbox.lifeservice.im.imkit.chat.controller;

/**
 * Runs the deferred chat load for the fragment held by the callback it was built with.
 */
class ChatLoadRunnable implements Runnable {
   final ChatProviderInfoCallback host;

   ChatLoadRunnable(ChatProviderInfoCallback callback) {
      this.host = callback;
   }

   @Override
   public void run() {
      this.host.fragment.isLoaded = true;
      // A conversation with no stored count reads as 10, so both missing and stored 10 reset
      // loadCount to 10.
      if(this.host.fragment.preferences.getInt(String.valueOf(this.host.fragment.getConversationKey()), 10) == 10) {
         this.host.fragment.loadCount = 10;
      }

      // The chat is prepared before it is loaded, both for the same target key.
      this.host.fragment.prepareChat(this.host.fragment.targetKey);
      this.host.fragment.loadChat(this.host.fragment.targetKey, this.host.fragment.targetInfo, this.host.fragment.targetExtra);
   }
}
