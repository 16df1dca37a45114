package com.jaltelio.poison.interfaces;

/**
 * Told by the create/edit list screens when a list was saved.
 */
public interface ISaveListener {

	/** The list was created or changed on the server. */
	void onSuccessListener();

	/** The editor was left; implementers that don't care need not override it. */
	default void onFinish() {
	}
}
