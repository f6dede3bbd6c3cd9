/*
 * Holds the shared ViewHolderRegistry, built when this class first initializes.
 */
package com.uc.searchbox.holder;

class RegistryHolder {
	static ViewHolderRegistry INSTANCE = new ViewHolderRegistry();
}
