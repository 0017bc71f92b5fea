/*
 * Runnable posted with a delay; when it runs, it asks the red packet manager to show its popup.
 */
package com.valsaro.minebex.redpacketrain;

/**
 * 定时执行的 Runnable
 */
final class PopupRunnable implements Runnable {

	private RedPacketTrainManager manager;

	PopupRunnable(RedPacketTrainManager redPacketTrainManager) {
		this.manager = redPacketTrainManager;
	}

	@Override
	public final void run() {
		manager.showIfEligible();
	}
}
