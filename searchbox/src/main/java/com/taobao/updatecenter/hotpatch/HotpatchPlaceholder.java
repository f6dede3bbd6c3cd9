/*
 * Package-private class with no members and no behavior.
 */
package com.taobao.updatecenter.hotpatch;

class HotpatchPlaceholder {

}
