/*
 * Declares an empty public class with no fields or methods.
 */
package mtopsdk.mtop.common;

public class MtopEventHolder {
}
