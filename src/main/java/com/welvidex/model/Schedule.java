/*
 * Builds a schedule from JSON. Every key that begins with hour becomes a ScheduleSlot carrying its
 * hour number and count. The slots are sorted by hour with SlotHourComparator, and each slot then
 * takes its status from the scheduleStatus string. Callers read the sorted list through getSlots.
 */
package com.welvidex.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import com.welvidex.api.JsonModel;

public class Schedule implements JsonModel {

    private long id;
    private List<ScheduleSlot> slots;

    @Override
    public void parseJson(JSONObject jobjData) {
        id = jobjData.optLong("id");
        String scheduleStatus = jobjData.optString("scheduleStatus");

        slots = new ArrayList<ScheduleSlot>();
        Iterator<String> iterator = jobjData.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            if (key.startsWith("hour")) {
                ScheduleSlot slot = new ScheduleSlot();
                slot.setKey(key);
                // A count of -1 is stored as 0.
                slot.setCount(jobjData.optInt(key) == -1 ? 0 : jobjData
                        .optInt(key));
                // The part after the four-letter prefix must be an integer, so hour9 gives 9. Any
                // other suffix throws NumberFormatException.
                slot.setHour(Integer.valueOf(key.substring(4)));
                slots.add(slot);
            }
        }
        // keys() gives no fixed order, so this sort is what puts the slots in ascending hour
        // order.
        Collections.sort(slots, new SlotHourComparator(this));
        // Each character of scheduleStatus holds the status of the hour at that position
        if (!TextUtils.isEmpty(scheduleStatus)) {
            for (ScheduleSlot slot : slots) {
                // Hours are 1-based, so hour 3 reads the third character; for 0120 that gives
                // status 2. Every hour must lie between 1 and the string's length and its
                // character must be a digit, otherwise this throws.
                int status = Integer.parseInt(scheduleStatus.substring(
                        slot.getHour() - 1, slot.getHour() - 1 + 1));
                slot.setStatus(status);
            }
        }
    }

    public long getId() {
        return id;
    }

    public List<ScheduleSlot> getSlots() {
        return slots;
    }

    public class ScheduleSlot {
        /**
         * parseJson does not set this, so it stays false until setAvailable is called.
         */
        private boolean available;
        private String key;
        private int status;
        private int count;
        private int hour;

        /**
         * Zero-pads hours below 10, so 9 gives 09:00 and 14 gives 14:00. It formats its argument,
         * not the slot's own hour.
         */
        public String formatHour(int hour) {
            if (hour < 10)
                return "0" + hour + ":00";
            else if (hour >= 10)
                return hour + ":00";

            return "";
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

    }

}
