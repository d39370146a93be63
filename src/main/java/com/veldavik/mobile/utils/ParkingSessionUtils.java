package com.veldavik.mobile.utils;

import com.veldavik.mobile.activity.PActivity;

/**
 * The steps of starting a parking session: the zone, then the space.
 */
public class ParkingSessionUtils {

    /**
     * Selects a zone, then runs onSelected. A zone with children waits as the parent zone until a
     * space picks one of them.
     */
    public static void selectZone(PZone zone, Runnable onSelected) {
        // Only 1 counts as having children. A parent zone leaves Session's current zone as it was.
        if (zone.getHasChildren() == 1) {
            Session.setParentZone(zone);
        } else {
            Session.setZone(zone);
        }
        onSelected.run();
    }

    /**
     * Selects the child zone that the server found for a space of the parent zone, then runs
     * onSelected.
     */
    public static void selectZoneFromParent(PZone parent, PZone child, Runnable onSelected) {
        // Session's parent zone stays as selectZone set it.
        Session.setZone(child);
        onSelected.run();
    }

    /**
     * Keeps the space for the session and ends the space step. The step after it (duration and
     * payment) has no screen in this generation, so the shown screen closes with the zone and the
     * space in Session.
     */
    public static void confirmSelectSpace(String space, boolean duplicateSession) {
        // Session must already hold a zone, or getZone() is null and this line throws.
        PLog.i("Space " + space + " selected in zone " + Session.getZone().getZoneNumber());
        Session.setSpace(space, duplicateSession);
        // There must be a current activity to close.
        PActivity.getCurrentActivity().finish();
    }

    /**
     * A space of a zone without children needs no lookup: it is confirmed as it is.
     */
    public static void checkSpace(String space) {
        confirmSelectSpace(space, false);
    }
}
