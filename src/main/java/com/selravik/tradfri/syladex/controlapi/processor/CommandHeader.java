/*
 * Describes an outgoing command's header. Both constructors set namespace and command; the ids
 * come from the longer constructor or from setters, and the access token and cmdId come only from
 * setters. Jackson serializes it through its getters and writes the listed properties first, in
 * the given order. equals and hashCode use the same six fields and leave out sessionId and cmdId.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Objects;

@JsonPropertyOrder({
        "namespace", "command", "groupId", "householdId", "sessionId", "cmdid", "playerId"
})
public class CommandHeader extends CommandBody {
    // Stores the raw token from setAccessToken; the getter adds the Bearer prefix.
    private String authorization;

    private String cmdId;
    private String namespace;
    private String command;
    private String groupId;
    private String householdId;
    private String sessionId;
    private String playerId;

    public CommandHeader(String namespace, String command) {
        this.namespace = namespace;
        this.command = command;
    }

    public CommandHeader(String namespace, String command, String groupId, String householdId, String sessionId, String playerId) {
        this.namespace = namespace;
        this.command = command;
        this.groupId = groupId;
        this.householdId = householdId;
        this.sessionId = sessionId;
        this.playerId = playerId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Requires an exact class match, so a subclass instance never equals a CommandHeader.
        if (getClass() != obj.getClass()) {
            return false;
        }

        CommandHeader commandHeader = (CommandHeader) obj;
        // Compares the raw authorization field, not the prefixed getter value. sessionId and cmdId
        // play no part, so headers that differ only in those fields are equal.
        return ((Objects.equals(namespace, commandHeader.getNamespace()) &&
                Objects.equals(command, commandHeader.getCommand()) &&
                Objects.equals(groupId, commandHeader.getGroupId()) &&
                Objects.equals(playerId, commandHeader.getPlayerId()) &&
                Objects.equals(householdId, commandHeader.getHouseholdId()) &&
                Objects.equals(authorization, commandHeader.authorization)));
    }

    public String getAuthorization() {
        // Returns null when no token is set. A token abc is returned as Bearer abc, and that is
        // the value Jackson writes for authorization.
        return authorization == null ? authorization : "Bearer " + authorization;
    }

    public String getCmdId() {
        return cmdId;
    }

    public String getCommand() {
        return command;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHouseholdId() {
        return householdId;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal headers always have equal hash
        // codes.
        return Objects.hash(namespace, command, groupId, playerId, householdId, authorization);
    }

    // Stores the token without the Bearer prefix, which getAuthorization adds.
    public void setAccessToken(String accessToken) {
        this.authorization = accessToken;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHouseholdId(String householdId) {
        this.householdId = householdId;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
