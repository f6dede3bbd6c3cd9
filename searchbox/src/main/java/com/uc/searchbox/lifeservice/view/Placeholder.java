/*
 * Empty class with no members or behavior.
 */
package com.uc.searchbox.lifeservice.view;

class Placeholder {
}
