/*
 * bootwrapped registers TextMessageExpand under the message box category key, the same key
 * MessageBoxListAdapter reports.
 */
package com.uc.searchbox.pullrefresh.demo.registrar;

import com.uc.searchbox.holder.ViewHolderRegistrar;
import com.uc.searchbox.pullrefresh.demo.message.MessageBoxMessageExpand;
import com.uc.searchbox.pullrefresh.demo.message.TextMessageExpand;

public class MessageTypeRegistrar extends ViewHolderRegistrar {
    public static void bootwrapped() {
        reg(TextMessageExpand.class, MessageBoxMessageExpand.DOMAIN_CATEGORY);
    }
}
