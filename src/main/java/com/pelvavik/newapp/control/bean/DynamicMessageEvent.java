/*
 * Holds one event sent between screens: an event type plus whichever of the post id, user id,
 * follow or endorse flag and counters the chosen constructor fills. Each constructor chains to a
 * shorter one, so eventType is always set. Fields the constructor does not take keep their
 * defaults: 0, false or null. There are no setters, so a receiver reads only the fields that make
 * sense for that event type.
 */
package com.pelvavik.newapp.control.bean;

/**
 * EventBus message between the post, comment, profile and "Mine" screens. Types: 4098 follow
 * changed, 4099 role switched, 4100 endorse changed, 4101 post deleted, 4102 post counts, 4103 head
 * image, 4104 signature, 4105 comment added, 4106 reply added, 4107 reply deleted, 4108 comment
 * deleted.
 */
public class DynamicMessageEvent {
    private int eventType;
    private int dynamicId;
    private String userId;
    private boolean attention;
    private boolean endorse;
    private int pageView;
    private int discussTimes;
    private int endorseTimes;

    public DynamicMessageEvent(int eventType) {
        this.eventType = eventType;
    }

    public DynamicMessageEvent(int eventType, int dynamicId) {
        this(eventType);
        this.dynamicId = dynamicId;
    }

    /**
     * The trailing boolean selects this constructor over the (int, int, int) one, so passing a
     * literal true or false sets endorse rather than pageView.
     */
    public DynamicMessageEvent(int eventType, int dynamicId, boolean endorse) {
        this(eventType, dynamicId);
        this.endorse = endorse;
    }

    /**
     * This is the only constructor that sets userId; it leaves dynamicId at 0.
     */
    public DynamicMessageEvent(int eventType, String userId, boolean attention) {
        this(eventType);
        this.userId = userId;
        this.attention = attention;
    }

    public DynamicMessageEvent(int eventType, int dynamicId, int pageView) {
        this(eventType, dynamicId);
        this.pageView = pageView;
    }

    /**
     * Chains through the pageView constructor, so a single counts event fills all four values, for
     * example (4102, 7, 120, 3, 9).
     */
    public DynamicMessageEvent(int eventType, int dynamicId, int pageView, int discussTimes, int endorseTimes) {
        this(eventType, dynamicId, pageView);
        this.discussTimes = discussTimes;
        this.endorseTimes = endorseTimes;
    }

    public int getEventType() {
        return eventType;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAttention() {
        return attention;
    }

    public boolean isEndorse() {
        return endorse;
    }

    public int getPageView() {
        return pageView;
    }

    public int getDiscussTimes() {
        return discussTimes;
    }

    public int getEndorseTimes() {
        return endorseTimes;
    }
}
