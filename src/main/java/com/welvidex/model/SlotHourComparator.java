/*
 * Orders schedule slots by ascending hour for Schedule.parseJson. Both arguments must be
 * ScheduleSlot instances, or the casts throw ClassCastException.
 */
package com.welvidex.model;

import java.util.Comparator;

class SlotHourComparator implements Comparator {

    final Schedule schedule;

    SlotHourComparator(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Schedule.ScheduleSlot slot1 = (Schedule.ScheduleSlot) lhs;
        Schedule.ScheduleSlot slot2 = (Schedule.ScheduleSlot) rhs;
        return Integer.valueOf(slot1.getHour()).compareTo(
                Integer.valueOf(slot2.getHour()));
    }

}
