/*
 * Declares a package-private class with no members.
 */
package c.b.a.ac.util;

class Helper {
}
