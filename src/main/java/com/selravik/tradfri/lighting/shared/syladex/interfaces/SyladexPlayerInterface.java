package com.selravik.tradfri.lighting.shared.syladex.interfaces;

public interface SyladexPlayerInterface {

    //Disconnect from player.
    void disconnect();

    //Add listener
    void listen(Listener listener);

    //Remove listener
    void unListen(Listener listener);

    //Check connection status
    boolean isConnected();

    //Listener
    interface Listener {
        /**
         * These callbacks mirror WebSocketHelperInterface.Listener one for one, with a Syladex
         * prefix.
         */
        void onSyladexPlayerConnected();
        void onSyladexPlayerUnableToConnected();
        void onSyladexPlayerPoweredOff();
        void onSyladexCommandFailed(String message);
    }
}
