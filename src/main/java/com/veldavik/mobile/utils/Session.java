package com.veldavik.mobile.utils;

/**
 * The parking session being put together: the zone the driver selected (a parent zone waits here
 * until the space picks its child zone) and the space.
 */
public class Session {
    /**
     * Static, so there is one session per process, kept until replaced.
     */
    private static PZone parentZone;
    private static PZone zone;
    private static String spaceNumber;
    private static boolean duplicateSession;

    public static PZone getParentZone() {
        return parentZone;
    }

    public static void setParentZone(PZone parentZone) {
        Session.parentZone = parentZone;
    }

    public static PZone getZone() {
        return zone;
    }

    public static void setZone(PZone zone) {
        Session.zone = zone;
    }

    public static String getSpaceNumber() {
        return spaceNumber;
    }

    /**
     * True when the driver already has a session in the selected space.
     */
    public static boolean isDuplicateSession() {
        return duplicateSession;
    }

    /**
     * Space and flag are set together, so a new space never keeps the previous space's duplicate
     * flag.
     */
    static void setSpace(String spaceNumber, boolean duplicateSession) {
        Session.spaceNumber = spaceNumber;
        Session.duplicateSession = duplicateSession;
    }
}
