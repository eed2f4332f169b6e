package com.selravik.tradfri.syladex.controlapi.groups;

import com.selravik.tradfri.syladex.controlapi.processor.BaseMessage;
import com.selravik.tradfri.syladex.controlapi.processor.CommandBody;

/**
 * Class to createGroup
 */
public class CreateGroup extends BaseMessage {
    private static final String COMMAND_NAME = "createGroup";

    /**
     * Constructor for CreateGroup
     */
    public CreateGroup(String[] arrayOfPlayers) {
        // This command uses the versioned namespace "groups:1".
        super("groups:1", COMMAND_NAME);

        Body body = new Body();
        // The array is stored by reference, not copied, so later changes to arrayOfPlayers show up
        // in the sent body.
        Body.assignPlayerIds(body, arrayOfPlayers);

        setBody(body);

    }

    /**
     * Class to manage the body of create group API
     */
    public class Body extends CommandBody {

        private String[] playerIds;
        /**
         * The constructor never sets this field; it stays null unless setMusicContextGroupId is
         * called.
         */
        private String musicContextGroupId;

        public static void assignPlayerIds(Body body, String[] playerIds) {
            body.playerIds = playerIds;
        }

        /**
         * getter for the music context group id
         *
         * @return the group id
         */
        public String getMusicContextGroupId() {
            return musicContextGroupId;
        }

        /**
         * getter for the player ids
         *
         * @return the player ids
         */
        public String[] getPlayerIds() {
            return playerIds;
        }

        /**
         * setter for the music context group id
         *
         * @param musicContextGroupId assign the value
         */
        public void setMusicContextGroupId(String musicContextGroupId) {
            this.musicContextGroupId = musicContextGroupId;
        }

        /**
         * setter for the player id
         *
         * @param playerIds assign the value
         */
        public void setPlayerIds(String[] playerIds) {
            this.playerIds = playerIds;
        }

    }

}
