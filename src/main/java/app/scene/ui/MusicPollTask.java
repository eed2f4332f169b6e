/*
 * Polling work for ChooseMusicFragment, chosen by kind. Kind 0 reads the group manager from the
 * presenter: with no groups it shows the empty list. Otherwise it schedules a kind 1 task on the
 * fragment's handler after 5000 ms, then requests favourites and playlists for the selected
 * group's household. Any other kind refreshes the speaker playlists, but only while the fragment
 * is attached.
 */
package app.scene.ui;

import com.selravik.tradfri.lighting.ipso.SpeakerGroup;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import app.analytics.Logger2;
import app.speaker.MultiRoleHolder;

import java.util.ArrayList;

/**
 * A class to request music data and refresh it after a delay.
 */
public final class MusicPollTask implements Runnable {
  public final int kind;

  public final ChooseMusicFragment chooser;

  public MusicPollTask(ChooseMusicFragment chooser, int kind) {
    this.kind = kind;
    this.chooser = chooser;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0: {
        Logger2.flush();
        MultiRoleHolder multiRoleHolder = chooser.presenter;
        final SpeakerGroup selectedGroup = (SpeakerGroup) multiRoleHolder.quaternary;
        ChooseMusicFragment view = (ChooseMusicFragment) multiRoleHolder.secondary;
        Logger2.flush();

        SyladexGroupManager deviceGroupManager = (SyladexGroupManager) multiRoleHolder.primary;
        ArrayList groupList = deviceGroupManager.getAllGroups();
        // A size of zero or less means no speaker groups, so the empty-list layout replaces the
        // list.
        if (groupList.size() <= 0) {
          view.showEmptyList();
          Logger2.flush();
        } else {
          groupList.size();
          Logger2.flush();
          // Posted on handler, so onPause can cancel this follow-up refresh.
          view.handler.postDelayed(new MusicPollTask(view, 1), 5000);
          deviceGroupManager.fetchFavorites(selectedGroup.getHouseHoldId());
          deviceGroupManager.fetchPlaylists(selectedGroup.getHouseHoldId());
        }
        return;
      }
      default: {
        ChooseMusicFragment view = chooser;

        // Skips the refresh when the fragment has no activity or is no longer added.
        if (!(view.getActivity() == null || !view.isAdded())) {
          view.presenter.updateSpeakerPlaylists();
        }
        return;
      }
    }
  }
}
