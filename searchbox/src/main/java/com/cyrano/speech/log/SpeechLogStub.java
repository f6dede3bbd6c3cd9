/*
 * Declares a package-private class with no fields or methods.
 */
package com.cyrano.speech.log;

class SpeechLogStub {

}
