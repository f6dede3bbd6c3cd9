/*
 * Declares an empty package-private class with no members.
 */
package com.uc.searchbox.baselib.threadpool;

class ThreadPoolReserved {
}
