/*
 * Holds one Class reference in obj; the constructor leaves it null.
 */
package pl.com.prirozo.alfas8;

class alfaSTabTab {
	Class obj;

  alfaSTabTab () {
	}
	
}
