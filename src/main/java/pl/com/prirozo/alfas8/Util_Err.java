/*
 * Declares an empty class whose only member is a package-private no-argument constructor.
 */
package pl.com.prirozo.alfas8;

public class Util_Err {
  Util_Err() {}
}
