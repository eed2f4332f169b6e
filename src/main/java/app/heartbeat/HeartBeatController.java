package app.heartbeat;

import app.inject.Provider;

public final class HeartBeatController {
    public static final HeartBeatThreadFactory HEARTBEAT_THREAD_FACTORY = new HeartBeatThreadFactory();
    public Provider storageProvider;

    // 4: the tag and the global entry were both newly recorded for this day, 3: only the global one, 2: only the tag, 1: neither
    public final int getHeartBeatCode(String heartBeatTag) {
        // One timestamp is used for both records, so the tag and the global entry are checked
        // against the same day.
        long currentTimeMillis = System.currentTimeMillis();
        // The tag and the global entry are recorded in two separate calls, so another caller can
        // record between them.
        boolean tryRecord = ((HeartBeatStorage) this.storageProvider.get()).tryRecord(currentTimeMillis, heartBeatTag);
        HeartBeatStorage heartBeatStorage = (HeartBeatStorage) this.storageProvider.get();
        boolean globalRecorded;
        synchronized (heartBeatStorage) {
            globalRecorded = heartBeatStorage.tryRecord(currentTimeMillis, "fire-global");
        }
        if (tryRecord && globalRecorded) {
            return 4;
        }
        if (globalRecorded) {
            return 3;
        }
        // Here the global entry was not recorded, so the result is 2 if the tag was recorded and 1
        // otherwise.
        if (tryRecord) {
            globalRecorded = true;
        }
        return globalRecorded ? 2 : 1;
    }
}
