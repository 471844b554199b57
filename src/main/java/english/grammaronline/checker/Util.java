/*
 * Declares an empty public class with no fields or methods.
 */
package english.grammaronline.checker;

public class Util {
}
