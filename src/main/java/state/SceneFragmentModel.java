package state;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The create/edit scene screen's state across recreation: the presenter's save state and which
 * dialog was showing.
 */
public final class SceneFragmentModel implements Serializable {
    public ArrayList selectionState;
    public boolean sceneState;
    public boolean settingsState;
    public boolean deviceState;
    public int errorMessageId;
    public int unreachableMessageId;
    public boolean createSceneDialogShowing;
    public boolean savingDialogShowing;
    public boolean deleteDialogShowing;
    public boolean saveSelectionDialogShowing;
    public boolean retrySaveDialogShowing;
    public boolean saveErrorDialogShowing;
    public boolean manySceneDialogShowing;
    public boolean blueSpinnerDialogShowing;
    public boolean deviceUnreachableDialogShowing;
}
