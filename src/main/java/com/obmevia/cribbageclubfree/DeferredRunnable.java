/*
 * Runnable run for a SolitaireScreen: kind 0 sets the screen's state to 6, and any other kind
 * takes the top stock card and passes it to dealHands.
 */
package com.obmevia.cribbageclubfree;

public final class DeferredRunnable implements Runnable {
	public final int kind;
	public final SolitaireScreen owner;

	public DeferredRunnable(final SolitaireScreen host, final int kind) {
		this.kind = kind;
		this.owner = host;
	}
	
	@Override
	public final void run() {
		int kind = this.kind;
		switch(kind) {
			case 0: {
				this.owner.setState(6);
				return;
			}
			default: {
				SolitaireScreen gameController = this.owner;
				gameController.dealHands(gameController.stock.removeTopCard());
				return;
			}
		}
	}
}
