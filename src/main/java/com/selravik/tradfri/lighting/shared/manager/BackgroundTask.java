package com.selravik.tradfri.lighting.shared.manager;

/**
 * Starts (mode 0) or stops (any other mode) the discovery of the given manager.
 */
public final class BackgroundTask implements Runnable {

	public final int mode;
	public final SyladexGroupManager controller;

	public BackgroundTask(SyladexGroupManager controller, int mode) {
		this.mode = mode;
		this.controller = controller;
	}

	@Override
	public void run() {
		// Only 0 starts. Every other value, negative ones included, stops with stopDiscovery and
		// then stopSSDPDiscovery.
		switch (mode) {
			case 0:
				controller.groupDiscovery.start();
				break;
			default:
				controller.groupDiscovery.stopDiscovery();
				controller.groupDiscovery.stopSSDPDiscovery();
				break;
		}
	}
}
