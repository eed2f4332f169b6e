package com.selravik.tradfri.lighting.shared.syladex.interfaces;

public interface WebSocketHelperInterface {

    /**
     * isConnected folds these three states into one boolean, so CONNECTING cannot be told apart
     * through it.
     */
    enum connectionState {
        NOT_CONNECTED, CONNECTED, CONNECTING
    }

    //Send message on WebSocket
    void send(String message);

    //Disconnect from WebSocket.
    void disconnect();

    //Check web socket connection status
    boolean isConnected();

    //Listener
    interface Listener {
        void onPlayerConnect();
        void onPlayerUnableToConnect();
        void onPlayerPoweredOff();
        void onCommandFailed(String message);
    }
}
