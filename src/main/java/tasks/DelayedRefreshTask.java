package tasks;

import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

/**
 * Ends the search for speaker groups some time after it started and, when asked, brings the
 * groups in line with what was found.
 */
public final class DelayedRefreshTask implements Runnable {
    private final SyladexGroupManager manager;
    private final boolean fetchDiscovery;

    public DelayedRefreshTask(SyladexGroupManager manager, boolean fetchDiscovery) {
        this.manager = manager;
        this.fetchDiscovery = fetchDiscovery;
    }

    @Override
    public void run() {
        manager.groupDiscovery.stopDiscovery();
        if (fetchDiscovery && manager.discoveredGroups != null) {
            manager.refreshGroups(false);
        }
    }
}
