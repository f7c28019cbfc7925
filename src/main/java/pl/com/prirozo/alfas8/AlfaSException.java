/*
 * A checked exception whose error text is kept only in sBlad.
 */
package pl.com.prirozo.alfas8;

class AlfaSException extends Exception {
    String sBlad;

    public AlfaSException() {}

    public AlfaSException(String _s) {sBlad = _s;}
}
