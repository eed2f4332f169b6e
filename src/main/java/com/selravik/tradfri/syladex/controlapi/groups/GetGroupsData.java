package com.selravik.tradfri.syladex.controlapi.groups;

import com.selravik.tradfri.syladex.controlapi.processor.EventBody;

/**
 * Player related data Group data
 */
public class GetGroupsData extends EventBody {

    /**
     * Players and groups arrive as two separate arrays. Both are held and returned by reference.
     * Both stay null when the empty constructor is used.
     */
    private Players[] players;
    private Group[] groups;

    /**
     * Constructor for GetGroupsData
     */
    public GetGroupsData() {
    }

    /**
     * Constructor
     *
     * @param players array of players
     * @param groups  array of groups
     */
    public GetGroupsData(Players[] players, Group[] groups) {
        this.players = players;
        this.groups = groups;
    }

    /**
     * Getter for Groups
     *
     * @return array of group
     */
    public Group[] getGroups() {
        return groups;
    }

    /**
     * Getter for Players
     *
     * @return array of players
     */
    public Players[] getPlayers() {
        return players;
    }

    /**
     * Setter for Groups
     *
     * @param groups the groups to set
     */
    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    /**
     * Setter for Players
     *
     * @param players the players to set
     */
    public void setPlayers(Players[] players) {
        this.players = players;
    }
}
