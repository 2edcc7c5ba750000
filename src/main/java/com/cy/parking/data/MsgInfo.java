/*
 * Serializable message record. The int constructor passes a list view type to Info instead of
 * filling the message fields.
 */
package com.cy.parking.data;

import java.io.Serializable;

/**
 * 消息；listViewType 为 -1 的是列表的结束标记
 */
public class MsgInfo extends Info implements Serializable {
    public int id;
    public String title;
    public String content;
    public String createdTime;
    public int type;

    public MsgInfo() {
    }

    public MsgInfo(int listViewType) {
        super(listViewType);
    }
}
