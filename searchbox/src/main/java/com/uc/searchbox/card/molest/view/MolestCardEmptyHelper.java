/*
 * Package-private class with no fields or methods.
 */
package com.uc.searchbox.card.molest.view;

class MolestCardEmptyHelper {
}
