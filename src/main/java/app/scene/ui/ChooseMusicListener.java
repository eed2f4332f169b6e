package app.scene.ui;

import com.selravik.tradfri.lighting.ipso.SpeakerGroup;

/**
 * ChooseMusicFragment casts I() to this interface, so that object must implement it.
 */
public interface ChooseMusicListener {

    /**
     * This method is invoked from {@link ChooseMusicFragment} when the
     * selection is confirmed.
     */
    void onSelectionConfirmed();


    /**
     * This callback method is triggered from {@link ChooseMusicFragment}
     * for navigating to help screen.
     *
     * @param selectedGroup    The selected speaker group.
     */
    void onHelpRequested(SpeakerGroup selectedGroup);

    /**
     * This call back method is triggered from {@link ChooseMusicFragment}
     * for navigating to Clear queue screen.
     */
    void onClearQueueRequested();
}
