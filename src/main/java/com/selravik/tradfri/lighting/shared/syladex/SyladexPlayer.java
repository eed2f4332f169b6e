/*
 * Controls one speaker group or player over a web socket: each request becomes a JSON command, and
 * each incoming event is passed to a registered listener. Outgoing commands go through
 * sendGroupCommand or sendPlayerCommand, which put the stored id into the header. sendCommand then
 * adds the household id and access token, and sends only while the socket is connected. Otherwise
 * it drops the command and opens a new connection. Incoming events arrive in onJsonEvent, which
 * switches on the command type, casts the body to the matching type and hands it to one of five
 * listener slots. Connection events from the helper go to the player listener.
 */
package com.selravik.tradfri.lighting.shared.syladex;

import com.selravik.tradfri.lighting.shared.syladex.interfaces.GroupManagementInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.PlaybackInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexApiInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.SyladexPlayerInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.VolumeInterface;
import com.selravik.tradfri.lighting.shared.syladex.interfaces.WebSocketHelperInterface;
import com.selravik.tradfri.syladex.controlapi.favorites.FavoritesList;
import com.selravik.tradfri.syladex.controlapi.favorites.GetFavorites;
import com.selravik.tradfri.syladex.controlapi.global.GlobalError;
import com.selravik.tradfri.syladex.controlapi.global.GroupCoordinatorChanged;
import com.selravik.tradfri.syladex.controlapi.groups.GetGroups;
import com.selravik.tradfri.syladex.controlapi.groups.GetGroupsData;
import com.selravik.tradfri.syladex.controlapi.playback.Pause;
import com.selravik.tradfri.syladex.controlapi.playback.Play;
import com.selravik.tradfri.syladex.controlapi.playback.PlaybackError;
import com.selravik.tradfri.syladex.controlapi.playback.PlaybackStatus;
import com.selravik.tradfri.syladex.controlapi.playback.SkipToNextTrack;
import com.selravik.tradfri.syladex.controlapi.playback.SkipToPreviousTrack;
import com.selravik.tradfri.syladex.controlapi.playbackmetadata.MetadataStatus;
import com.selravik.tradfri.syladex.controlapi.playbackmetadata.Subscribe;
import com.selravik.tradfri.syladex.controlapi.playlists.GetPlaylist;
import com.selravik.tradfri.syladex.controlapi.playlists.PlaylistsList;
import com.selravik.tradfri.syladex.controlapi.processor.BaseTrack;
import com.selravik.tradfri.syladex.controlapi.processor.EventBody;
import com.selravik.tradfri.syladex.controlapi.processor.MessageInterface;
import com.selravik.tradfri.syladex.controlapi.processor.SyladexApiProcessor;
import com.selravik.tradfri.syladex.controlapi.types.track.AudioBook;
import com.selravik.tradfri.syladex.controlapi.types.track.Podcast;
import com.selravik.tradfri.syladex.controlapi.types.track.Track;
import com.selravik.tradfri.syladex.controlapi.volume.GetVolume;
import com.selravik.tradfri.syladex.controlapi.volume.SetMute;
import com.selravik.tradfri.syladex.controlapi.volume.SetRelativeVolume;
import com.selravik.tradfri.syladex.controlapi.volume.SetVolume;
import com.selravik.tradfri.syladex.controlapi.volume.Volume;

import java.util.Objects;

import app.analytics.Logger2;

/**
 * Syladex control endpoint for one group or player: sends commands over a web socket and routes
 * incoming events to one listener of each kind.
 */
public class SyladexPlayer
	implements
		PlaybackInterface,
		VolumeInterface,
		SyladexApiProcessor.Listener,
		GroupManagementInterface,
		WebSocketHelperInterface.Listener,
		SyladexApiInterface,
		SyladexPlayerInterface {

	/**
	 * Address used by the constructor and by the reconnect in sendCommand; connect(url) does not
	 * change it, so a later reconnect goes back to this address.
	 */
	private String mAddress;
	/**
	 * Used as the group id for group commands and as the player id for player commands, so one
	 * instance addresses either a group or a player with the same value.
	 */
	private String mId;
	private String mHouseholdId;
	/**
	 * Written into every outgoing header together with mHouseholdId just before sending.
	 */
	private String mAccessToken = "";

	private String TAG = SyladexPlayer.class.getCanonicalName();

	/**
	 * Each slot holds at most one listener: listen replaces the current one and unListen clears it
	 * only for the same instance.
	 */
	private GroupManagementInterface.Listener groupManagementListener = null;
	private PlaybackInterface.Listener playbackListener = null;
	private VolumeInterface.Listener volumeListener = null;
	private WebSocketHelperInterface webSocketHelper = null;
	private SyladexPlayerInterface.Listener syladexPlayerListener = null;
	private SyladexApiInterface.Listener apiListener = null;

        /**
         * Opens the connection at once, passing this object as both callback arguments, so
         * connection and event callbacks can fire before any listener is registered.
         */
        public SyladexPlayer(String ipAddress, String groupId, String householdId, String accessToken) {
		mId = groupId;
		mHouseholdId = householdId;
		mAddress = ipAddress;
		mAccessToken = accessToken;
		webSocketHelper = new JettyWebSocketHelper(mAddress, this, this);
	}

	public SyladexPlayer() {
	}

	/**
	 * Overwrites the household id and access token in the header on every call, so message classes
	 * need not set them. Either branch records an analytics event, with a different code for a
	 * sent command and a dropped one.
	 */
	private void sendCommand(MessageInterface message) {
		if (webSocketHelper.isConnected()) {
			message.getHeader().setHouseholdId(mHouseholdId);
			message.getHeader().setAccessToken(mAccessToken);
			SyladexApiProcessor.genJsonCommand(message.getHeader(), message.getBody());
			Logger2.logDebug(TAG);
			// The JSON is rebuilt here from the header, which by now includes the ids set above,
			// and handed to the helper.
			webSocketHelper.send(SyladexApiProcessor.genJsonCommand(message.getHeader(), message.getBody()));
			SyladexOAuthEventsKt.logEventControlSyladexWithAccessTokenOrApiKey(Dependencies.getInstance().getApplicationContext(), 1502);
		} else {
			// Not connected: the command is dropped and a new connection is opened
			Logger2.logDebug(TAG);
			// The dropped command is not queued; the caller must send it again once
			// onPlayerConnect reports the new connection.
			webSocketHelper.disconnect();
			webSocketHelper = new JettyWebSocketHelper(mAddress, this, this);
			SyladexOAuthEventsKt.logEventControlSyladexWithAccessTokenOrApiKey(Dependencies.getInstance().getApplicationContext(), 1501);
		}
	}

	/**
	 * Marks the command as addressed to the group with mId; used for playback, metadata and
	 * group-volume commands.
	 */
	private void sendGroupCommand(MessageInterface message) {
		message.getHeader().setGroupId(mId);
		sendCommand(message);
	}

	/**
	 * Marks the command as addressed to the player with mId; used for the non-group volume
	 * commands.
	 */
	private void sendPlayerCommand(MessageInterface message) {
		message.getHeader().setPlayerId(mId);
		sendCommand(message);
	}

	/**
	 * Closes any current connection before opening one to the given URL, so only one helper is
	 * kept live at a time.
	 */
	public void connect(String url) {
		if (webSocketHelper != null) {
			webSocketHelper.disconnect();
		}
		webSocketHelper = new JettyWebSocketHelper(url, this, this);
	}

	@Override
	public void disconnect() {
		Logger2.logDebug(TAG);
		webSocketHelper.disconnect();
	}

	/**
	 * Like the two requests below, sends no group or player id, and its reply comes back through
	 * onJsonEvent to apiListener.
	 */
	@Override
	public void getFavourites() {
		sendCommand(new GetFavorites());
	}

	@Override
	public void getGroups() {
		sendCommand(new GetGroups());
	}

	@Override
	public void getPlaylist() {
		sendCommand(new GetPlaylist());
	}

	@Override
	public boolean isConnected() {
		return webSocketHelper.isConnected();
	}

	@Override
	public void listen(PlaybackInterface.Listener listener) {
		this.playbackListener = listener;
	}

	@Override
	public void nextTrack() {
		sendGroupCommand(new SkipToNextTrack());
	}

	@Override
	public void onCommandFailed(String commandJson) {
		Logger2.logDebug(TAG);
		if (syladexPlayerListener != null) {
			syladexPlayerListener.onSyladexCommandFailed(commandJson);
		}
	}

	@Override
	public void onJsonEvent(String commandType, EventBody body, String headerJson) {
		Logger2.logDebug(TAG );
		switch (commandType) {
			// Both volume scopes share one handler. The fixed state is always reported first, the
			// level only when the volume is not fixed, and the mute state last.
			case "playerVolume":
			case "groupVolume":
				if (volumeListener != null) {
					Volume volume = (Volume) body;
					boolean isFixedVolume = volume.getFixed();
					volumeListener.onFixedStateReceived(isFixedVolume);
					if (!isFixedVolume) {
						int volumeLevel = volume.getVolume();
						volumeListener.onVolumeChanged(volumeLevel);
					}
					Boolean isUnMuted = volume.getMuted();
					volumeListener.onMuteStateReceived(isUnMuted);
				}
				break;

			// Builds one metadata line set from whatever fields are present; any missing value
			// stays as an empty string, so the listener never gets null from these defaults.
			case "metadataStatus":
				Objects.toString(body);
				Logger2.logDebug("hello ");
				MetadataStatus metadataStatus = (MetadataStatus) body;
				BaseTrack currentItem = null;

				if (metadataStatus.getCurrentItem() != null) {
					currentItem = metadataStatus.getCurrentItem().getTrack();
				}

				String sourceName = "";
				String sourceStateType = "";
				// The container gives the source name and a first service name; a Track's own
				// service below replaces that service name.
				if (metadataStatus.getContainer() != null) {
					sourceName = metadataStatus.getContainer().getName();

					if (metadataStatus.getContainer().getService() != null) {
						sourceStateType = metadataStatus.getContainer().getService().getName();
					}
				}

				String mediaUrl = "";
					String title = "";
					String artist = "";
					String album = "";
					if (currentItem != null) {
						title = currentItem.getName();
						mediaUrl = currentItem.getImageUrl();
						// Artist and album come from a different pair of fields for each kind of
						// item: artist and album for Track, host and show for Podcast, author and
						// book for AudioBook. Any other BaseTrack keeps only title and image.
						if (currentItem instanceof Track) {
							Track track = (Track) currentItem;
							if (track.getArtist() != null) {
								artist = track.getArtist().getName();
							}

							if (track.getAlbum() != null) {
								album = track.getAlbum().getName();
							}

							if (track.getService() != null) {
								sourceStateType = track.getService().getName();
							}
						} else if (currentItem instanceof Podcast) {
							Podcast podcast = (Podcast) currentItem;
							if (podcast.getHost() != null) {
								artist = podcast.getHost().getName();
							}

							if (podcast.getShow() != null) {
								album = podcast.getShow().getName();
							}
						} else if (currentItem instanceof AudioBook) {
							AudioBook audioBook = (AudioBook) currentItem;
							if (audioBook.getAuthor() != null) {
								artist = audioBook.getAuthor().getName();
							}
							if (audioBook.getBook() != null) {
								album = audioBook.getBook().getName();
							}
						}
					} else {
						// Without a track the source name is the title; stream info or show goes in the artist line
						if (metadataStatus.getStreamInfo() != null) {
							artist = metadataStatus.getStreamInfo();
						} else if (metadataStatus.getCurrentShow() != null) {
							artist = metadataStatus.getCurrentShow().getName();
						}
						title = sourceName;
					}

					if (playbackListener != null) {
						playbackListener.onMetadataChanged(mediaUrl, title, artist, album, sourceName, sourceStateType);
					}
				break;

			// The listener receives playing as true for PLAYBACK_STATE_PLAYING or
			// PLAYBACK_STATE_BUFFERING, and false for any other state such as paused. It also
			// receives the skip-forward and skip-back availability.
			case "playbackStatus":
				PlaybackStatus playbackStatus = (PlaybackStatus) body;

				String state = playbackStatus.getPlaybackState();
				if (playbackListener != null) {
					playbackListener.onPlayStateChanged(state
							.equals("PLAYBACK_STATE_PLAYING")
							|| state
							.equals("PLAYBACK_STATE_BUFFERING"),
							playbackStatus
									.getAvailablePlaybackActions()
									.isCanSkip(),
							playbackStatus
									.getAvailablePlaybackActions()
									.isCanSkipBack()
					);
				}
				break;
			// A null body is ignored silently; otherwise the list goes to apiListener, or is only
			// logged when none is registered.
			case "favoritesList":
				if (body != null) {
					FavoritesList favoriteList = (FavoritesList) body;
					favoriteList.toString();
					Logger2.logDebug(TAG);
					if (apiListener != null) {
						apiListener.onReceiveFavorites(favoriteList);
					} else {
						Logger2.logDebug(TAG);
					}
				}
				break;
			case "playlistsList":
				if (body != null) {
					PlaylistsList playlistList = (PlaylistsList) body;
					playlistList.toString();
					Logger2.logDebug(TAG);
					if (apiListener != null) {
						apiListener.onReceivePlaylist(playlistList);
					} else {
						Logger2.logDebug(TAG);
					}
				}
				break;
			// Unlike the two lists above, groups are dropped without a log line when no
			// apiListener is set.
			case "groups":
				if (body != null) {
					body.toString();
					Logger2.logDebug(TAG);
					GetGroupsData getGroupsData = (GetGroupsData) body;
					if (apiListener != null) {
						apiListener.onReceiveGroups(getGroupsData);
					}
				}
				break;

			case "groupCoordinatorChanged":
				GroupCoordinatorChanged groupCoordinatorChanged = (GroupCoordinatorChanged) body;
				groupCoordinatorChanged.getGroupStatus();
				Logger2.logDebug(TAG);
				// Only three statuses are handled; any other value leaves all listeners untouched.
				switch (groupCoordinatorChanged.getGroupStatus()) {
					case "GROUP_STATUS_UPDATED":
						if (groupManagementListener != null) {
							groupManagementListener.onGroupCoordinatorUpdated(groupCoordinatorChanged.getGroupName());
						}
						break;

					case "GROUP_STATUS_GONE":
						if (groupManagementListener != null) {
							groupManagementListener.onGroupCoordinatorGone();
						}
						break;

					// A move reports the new web-socket URL first and then the group name, so the
					// listener can reconnect before it updates the name.
					case "GROUP_STATUS_MOVED":
						if (groupManagementListener != null) {
							groupManagementListener.onGroupCoordinatorMoved(groupCoordinatorChanged.getWebSocketUrl());
							groupManagementListener.onGroupCoordinatorUpdated(groupCoordinatorChanged.getGroupName());
						}
						break;
				}
				break;

			// Forwards the error code and reason to the playback listener; nothing here changes
			// the connection.
			case "playbackError":
				PlaybackError playbackError = (PlaybackError) body;
				playbackError.getErrorCode();
				Logger2.logDebug(TAG);
				String playBackErrorCode = playbackError.getErrorCode();
				String reason = playbackError.getReason();
				if (playbackListener != null) {
					playbackListener.onPlaybackError(playBackErrorCode, reason);
				}
				break;

			// Only the error code is forwarded, and it goes to the playback listener, not to the
			// player or API listener.
			case "globalError":
				GlobalError globalError = (GlobalError) body;
				globalError.getErrorCode();
				Logger2.logDebug(TAG);
				String globalError1 = globalError.getErrorCode();
				if (playbackListener != null) {
					playbackListener.onGlobalError(globalError1);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Called by the web-socket helper once the connection is open; also called by
	 * listen(SyladexPlayerInterface.Listener) to report a connection made earlier.
	 */
	@Override
	public void onPlayerConnect() {
		Logger2.logDebug(TAG);
		if (syladexPlayerListener != null) {
			syladexPlayerListener.onSyladexPlayerConnected();
		}
	}

	@Override
	public void onPlayerPoweredOff() {
		Logger2.logDebug(TAG);
		if (syladexPlayerListener != null) {
			syladexPlayerListener.onSyladexPlayerPoweredOff();
		}
	}

	@Override
	public void onPlayerUnableToConnect() {
		Logger2.logDebug(TAG);
		if (syladexPlayerListener != null) {
			syladexPlayerListener.onSyladexPlayerUnableToConnected();
		}
	}

	@Override
	public void pause() {
		sendGroupCommand(new Pause());
	}

	@Override
	public void play() {
		sendGroupCommand(new Play());
	}

	@Override
	public void previousTrack() {
		sendGroupCommand(new SkipToPreviousTrack());
	}

	@Override
	public void setMuteState(boolean newState, boolean screenLock) {
		if (screenLock) {
			sendGroupCommand(new SetMute(newState, "groupVolume"));
			sendGroupCommand(new GetVolume("groupVolume"));
		}
		else {
			sendPlayerCommand(new SetMute(newState, "playerVolume"));
			sendPlayerCommand(new GetVolume("playerVolume"));
		}
	}

	@Override
	public void setRelativeVolume(int volume, boolean screenLock) {
		if (screenLock) {
			sendGroupCommand(new SetRelativeVolume(volume, "groupVolume"));
		} else {
			sendPlayerCommand(new SetRelativeVolume(volume, "playerVolume"));
		}
	}

	@Override
	public void setVolume(int volume, boolean screenLock) {
		if (screenLock) {
			sendGroupCommand(new SetVolume(volume, "groupVolume"));
		} else {
			sendPlayerCommand(new SetVolume(volume, "playerVolume"));
		}
	}

	@Override
	public void subscribeMetaData() {
		sendGroupCommand(new Subscribe());
	}

	@Override
	public void subscribePlayback() {
		sendGroupCommand(new com.selravik.tradfri.syladex.controlapi.playback.Subscribe());
	}

	@Override
	public void subscribeVolume(boolean screenLock) {
		if (screenLock) {
			sendGroupCommand(new com.selravik.tradfri.syladex.controlapi.volume.Subscribe("groupVolume"));
		} else {
			sendPlayerCommand(new com.selravik.tradfri.syladex.controlapi.volume.Subscribe("playerVolume"));
		}
	}

	@Override
	public void unListen(PlaybackInterface.Listener listener) {
		if (playbackListener == listener) {
			playbackListener = null;
		}
	}

	@Override
	public void listen(VolumeInterface.Listener listener) {
		this.volumeListener = listener;
	}

	@Override
	public void listen(GroupManagementInterface.Listener listener) {
		this.groupManagementListener = listener;
	}

	@Override
	public void unListen(VolumeInterface.Listener listener) {
		if (volumeListener == listener) {
			volumeListener = null;
		}
	}

	@Override
	public void listen(SyladexPlayerInterface.Listener listener) {
		syladexPlayerListener = listener;
		// The connection opens in the constructor: one made before this listener came has told no one
		if (webSocketHelper.isConnected()) {
			onPlayerConnect();
		}
	}

	@Override
	public void listen(SyladexApiInterface.Listener listener) {
		this.apiListener = listener;
	}

	@Override
	public void unListen(GroupManagementInterface.Listener listener) {
		if (groupManagementListener == listener) {
			groupManagementListener = null;
		}
	}

	@Override
	public void unListen(SyladexPlayerInterface.Listener listener) {
		if (syladexPlayerListener == listener) {
			syladexPlayerListener = null;
		}
	}

	@Override
	public void unListen(SyladexApiInterface.Listener listener) {
		if (apiListener == listener) {
			apiListener = null;
		}
	}
}
