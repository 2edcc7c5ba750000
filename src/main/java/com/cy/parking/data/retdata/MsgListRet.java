/*
 * Response shape holding a list of message records under the field name records.
 */
package com.cy.parking.data.retdata;

import com.cy.parking.data.MsgInfo;

import java.util.List;

public class MsgListRet {
    public List<MsgInfo> records;
}
