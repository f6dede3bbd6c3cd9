/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.uc.searchbox.holder;

class RegistryHolderStub {

}
