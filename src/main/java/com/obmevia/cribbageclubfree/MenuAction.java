package com.obmevia.cribbageclubfree;

import app.signal.DeferredAction;

/**
 * Both branches cast delayTarget.target to FifteensGame, so it must hold one. Any actionType other
 * than 0 sets app state 1.
 */
public final class MenuAction extends GameUtils {
	
	public MenuAction(DeferredAction signalaction, int i) {
		super();
		actionType = i;
		delayTarget = signalaction;
	}

	public final int actionType;
	public final DeferredAction delayTarget;
	
	@Override
	public final void execute() {
		switch(actionType) {
			case 0:
				((FifteensGame)delayTarget.target).activity.showAdForAction(4);
				return;
			default:
				((FifteensGame)delayTarget.target)
					.activity
					.gameView.setAppState(1);
				return;
		}
	}
}
