// Stand-in for the Easemob chat SDK (not served by any registry): an error of a chat call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
