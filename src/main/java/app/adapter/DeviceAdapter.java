package app.adapter;

/**
 * The scene's device list (AccessoryAdapter) as its device rows know it, through the same context
 * and scene.
 */
public abstract class DeviceAdapter extends SpeakerGroupAdapter {
}
