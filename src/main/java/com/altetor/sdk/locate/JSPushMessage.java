/*
 * Mutable holder for one geofence push message: the user, the rail's id and name, an int type, and
 * a message type and value as strings. The class relates none of these fields to each other.
 */
package com.altetor.sdk.locate;

/**
 * 推送消息
 */
public final class JSPushMessage {
    /**
     * String fields are null and type is 0 until set, unlike the other result classes, whose
     * strings start as "".
     */
    private String userID;
    private String railID;
    private String railName;
    private int type;
    private String messageType;
    private String messageValue;

    public final String getUserID() {
        return userID;
    }

    public final void setUserID(String userID) {
        this.userID = userID;
    }

    public final String getRailID() {
        return railID;
    }

    public final void setRailID(String railID) {
        this.railID = railID;
    }

    public final String getRailName() {
        return railName;
    }

    public final void setRailName(String railName) {
        this.railName = railName;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getMessageType() {
        return messageType;
    }

    public final void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public final String getMessageValue() {
        return messageValue;
    }

    public final void setMessageValue(String messageValue) {
        this.messageValue = messageValue;
    }
}
