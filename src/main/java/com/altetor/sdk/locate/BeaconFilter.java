/*
 * Buffers raw Bluetooth scan sightings per device, turns them into parsed beacons on demand, and
 * hands those beacons out in batches. onScanResult keeps only the latest sighting for each
 * BluetoothDevice. processScanResults parses that buffer into beaconResults and empties it, and
 * drainBeacons moves the collected results out. removeExpired ages entries in the beacon, group
 * and history maps under a shared lock, and clear resets the maps and buffers. One shared instance
 * is reached through getInstance.
 */
package com.altetor.sdk.locate;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.altetor.sdk.report.BeaconLocateHelper;
import com.altetor.sdk.utils.DataConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BeaconFilter {
    private static BeaconFilter instance = null;
    /**
     * Age limit in milliseconds for beaconMap entries, groupMap records and the items inside a
     * record; anything more than 5000 ms older than the current time is dropped by removeExpired.
     */
    private static long beaconExpireMillis = 5000L;
    /**
     * Age limit in milliseconds for entries in the historyMap lists, checked separately from the
     * beacon limit.
     */
    private static long historyExpireMillis = 8000L;
    private Map beaconMap = new HashMap();
    private Map groupMap = new HashMap();
    /**
     * ConcurrentHashMap lets onScanResult write while processScanResults iterates without any
     * lock; iteration sees a weakly consistent view instead of throwing
     * ConcurrentModificationException.
     */
    private Map rawScanMap = new ConcurrentHashMap();
    private Map historyMap = new HashMap();
    /**
     * Synchronized because processScanResults adds to it outside the lock; drainBeacons locks on
     * the list itself so that copying and clearing happen as one step.
     */
    private List beaconResults = Collections.synchronizedList(new ArrayList());
    /**
     * Guards beaconMap, groupMap and historyMap in removeExpired and clear; rawScanMap and
     * beaconResults rely on their own thread-safe wrappers instead.
     */
    private Object lock = new Object();

    private BeaconFilter() {
    }

    /**
     * Lazy creation is synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BeaconFilter getInstance() {
        if (instance == null) {
            instance = new BeaconFilter();
        }
        return instance;
    }

    private void clearRawScans() {
        this.rawScanMap.clear();
    }

    /**
     * A later sighting from the same device overwrites the earlier one, so only the most recent
     * scan record and RSSI per device survive until the next processScanResults.
     */
    public final void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BeaconSighting sighting = new BeaconSighting(device, scanRecord, rssi);
        this.rawScanMap.put(device, sighting);
    }

    /**
     * All three loops compare against one timestamp taken before locking, so every entry is judged
     * against the same moment. A group record whose own timestamp is stale is removed whole.
     * Otherwise only its stale items are pruned, which can leave a record with an empty item list.
     */
    public final void removeExpired() {
        long currentTimestampMillisecond = DataConvertUtils.getCurrentTimestampMillisecond();
        Iterator iterator;
        synchronized (this.lock) {
            for (iterator = this.beaconMap.entrySet().iterator(); iterator.hasNext(); ) {
                if (currentTimestampMillisecond - ((BeaconInfo) ((Map.Entry) iterator.next()).getValue()).getTimestamp() > beaconExpireMillis) {
                    iterator.remove();
                }
            }
            for (iterator = this.groupMap.entrySet().iterator(); iterator.hasNext(); ) {
                LocateRecord record = (LocateRecord) ((Map.Entry) iterator.next()).getValue();
                if (currentTimestampMillisecond - record.getTimestamp() > beaconExpireMillis) {
                    iterator.remove();
                } else {
                    Iterator itemIterator = record.getItems().iterator();
                    while (itemIterator.hasNext()) {
                        if (currentTimestampMillisecond - ((BeaconInfo) itemIterator.next()).getTimestamp() > beaconExpireMillis) {
                            itemIterator.remove();
                        }
                    }
                }
            }
            // trim expired entries from the end of each history list, dropping lists that become empty
            for (iterator = this.historyMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                int i = ((LinkedList) entry.getValue()).size();
                // Only the tail is examined, and trimming stops at the first tail entry within
                // 8000 ms. For example, ages [1000, 9000, 8500] from head to tail lose 8500 and
                // then 9000, and trimming stops at 1000.
                while ((i > 0) &&
                        (currentTimestampMillisecond - ((BeaconInfo) ((LinkedList) entry.getValue()).getLast()).getTimestamp() > historyExpireMillis)) {
                    ((LinkedList) entry.getValue()).removeLast();
                    i = ((LinkedList) entry.getValue()).size();
                }
                // Removing through the iterator avoids ConcurrentModificationException while
                // walking the entry set.
                if (((LinkedList) entry.getValue()).size() == 0)
                    iterator.remove();
            }
        }
    }

    /**
     * Each buffered sighting is parsed with a fresh LocateRecord. Only non-null beacons with a
     * negative RSSI are kept, so a beacon still holding BeaconInfo's default RSSI of 100 is
     * skipped. Any exception ends the pass silently before clearRawScans, leaving the buffer in
     * place for the next call.
     */
    public final void processScanResults() {
        try {
            Log.d("SKYBeaconFilter", "size: " + String.valueOf(this.rawScanMap.size()) + "\r\n");

            for (Iterator iterator = this.rawScanMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                BluetoothDevice device = (BluetoothDevice) entry.getKey();
                BeaconSighting sighting = (BeaconSighting) entry.getValue();
                if (device != null) {
                    BeaconInfo beacon = BeaconLocateHelper.parseBeacon(sighting, new LocateRecord());
                    if ((beacon != null) && (beacon.getRssi() < 0)) {
                        this.beaconResults.add(beacon);
                        Log.d("SKYBeaconFilter", "scan beacons:" + String.valueOf(beacon.getRssi()) + "," + beacon.getProximityUuid() + "," + String.valueOf(beacon.getMajor()) + "," + String.valueOf(beacon.getMinor()));
                    }
                }
            }
            clearRawScans();
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new list with every beacon gathered since the last drain, in insertion order, and
     * empties the shared list; the list is empty when nothing was collected.
     */
    public final List drainBeacons() {
        ArrayList list = new ArrayList();
        synchronized (this.beaconResults) {
            list.addAll(this.beaconResults);
            this.beaconResults.clear();
        }
        return list;
    }

    /**
     * The maps and results are cleared under lock, and rawScanMap is cleared afterwards outside
     * it; historyMap is left as it is.
     */
    public final void clear() {
        synchronized (this.lock) {
            this.beaconMap.clear();
            this.groupMap.clear();
            this.beaconResults.clear();
        }
        clearRawScans();
    }
}
