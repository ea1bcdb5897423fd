/*
 * Callback with one method, which receives a CardHand result.
 */
package com.obmevia.cribbageclubfree;

public interface ResultCallback {
	void accept(CardHand result);
}
