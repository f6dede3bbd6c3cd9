/*
 * An empty package-private class with no members.
 */
package com.alibaba.mtl.appmonitor.config;

class ConfigPlaceholder {
}
