package io.itit.lib.event;

public class MessageEvent {
    /** Download progress; the message is the percent. */
    public static final int UPDATE = 1;
    /** The web assets have been copied. */
    public static final int UPDATE_FINISH = 2;
    /** A page's message to the other pages. */
    public static final int POST_MESSAGE = 3;

    /**
     * The meaning of message depends on type. For UPDATE it is a number that UpdateActivity
     * parses.
     */
    public int type;
    public String message;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
