/*
 * Empty package-private class with no members or behavior.
 */
package com.uc.searchbox.commonui.dialog;

class DialogStub {
}
