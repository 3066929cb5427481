/*
 * Checked exception that only passes its message string to Exception.
 */
package model;

public class AddException extends Exception {
	public AddException(String s) {
		super(s);
	}
}
