/*
 * Empty abstract base class; it declares no members and adds no behaviour.
 */
package com.uc.searchbox.browser;

public abstract class BrowserBase {

}
