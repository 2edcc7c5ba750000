/*
 * Serializable, cloneable result record holding a state flag, a timestamp and a raw list of items.
 * The state starts at -1, and only setReady changes it, always to 1 whatever its argument.
 */
package com.altetor.sdk.locate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录的位置，返回的信息配置
 */
public final class LocateRecord implements Serializable, Cloneable{

    private int state = -1;
    /**
     * 当前时间戳
     */
    private long timestamp = 0;

    private List items = new ArrayList();

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getState() {
        return this.state;
    }

    public final List getItems() {
        return this.items;
    }


    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final Object clone(){
        LocateRecord record = null;
        try {
            // This is a shallow copy, so the clone shares the same items list and an item added to
            // one shows in the other. Null is returned only if cloning is refused, which
            // implementing Cloneable prevents.
            record = (LocateRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return record;
    }
    public final void setReady(int available){
        this.state = 1;
    }

    public final void setOwner(String owner){
    }
    public final void setMode(int mode){

    }


    public final void setLimit(int val){
    }
    public final void setOffset(int val){
    }
    public final void setHeight(int height){

    }
    public final void setFilter(int val){
    }
    public final void setNoise(int val){

    }
    public final void setGroup(int group){

    }

    @Override
    public final boolean equals(Object other)
    {
        // Compares by identity, so two records with equal fields are still unequal.
        return super.equals(other);
    }
}
