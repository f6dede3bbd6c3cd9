/*
 * Modes that decide which views QuickReturnScrollListener translates as a list scrolls.
 */
package com.uc.searchbox.card.quickreturn;

public enum QuickReturnViewType {
    HEADER,
    FOOTER,
    BOTH,
    GOOGLE_PLUS,
    TWITTER,
    SM
}
