/*
 * Four lists that scope a push subscription. Each starts empty and non-null, and the getters
 * return the live lists, so callers fill a region by adding to them; there are no setters.
 */
package com.altetor.sdk.locate;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送订阅范围：用户、建筑、楼层、围栏
 */
public final class JSPushRegion {
    private List<String> userIds = new ArrayList<>();
    private List<String> buildingIds = new ArrayList<>();
    private List<Integer> floorIds = new ArrayList<>();
    private List<String> railIds = new ArrayList<>();

    public final List<String> getUserIds() {
        return userIds;
    }

    public final List<String> getBuildingIds() {
        return buildingIds;
    }

    public final List<Integer> getFloorIds() {
        return floorIds;
    }

    public final List<String> getRailIds() {
        return railIds;
    }
}
