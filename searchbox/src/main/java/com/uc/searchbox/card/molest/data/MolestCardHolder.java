/*
 * Holds the single, eagerly created MolestCardRepository that getInstance returns.
 */
package com.uc.searchbox.card.molest.data;

class MolestCardHolder {
    public static MolestCardRepository instance = new MolestCardRepository();
}
