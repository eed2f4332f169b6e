package com.selravik.tradfri.lighting.shared.manager;

/**
 * Starts (kind 0) or stops (kind 1) the search for speaker groups.
 */
public final class DiscoveryTask implements Runnable {
    private final SyladexGroupManager manager;
    private final int kind;

    public DiscoveryTask(SyladexGroupManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            manager.groupDiscovery.start();
        } else {
            manager.groupDiscovery.stopDiscovery();
            manager.groupDiscovery.stopSSDPDiscovery();
        }
    }
}
