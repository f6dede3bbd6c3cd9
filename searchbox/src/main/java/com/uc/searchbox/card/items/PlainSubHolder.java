/*
 * Adds no fields to SubCardHolder; MultiPartCardHolder uses it as its second part.
 */
package com.uc.searchbox.card.items;

public class PlainSubHolder extends SubCardHolder {

}
