/*
 * Declares an empty package-private class with no members.
 */
package pl.com.prirozo.alfas8;

class UtilObj {
}
