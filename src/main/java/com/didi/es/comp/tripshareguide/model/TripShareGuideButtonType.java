package com.didi.es.comp.tripshareguide.model;

/** What a button of the trip share guide does, by the type code its reply gives. */
public enum TripShareGuideButtonType {
    /** Opens the button's link. */
    Normal(1),
    SHARE(2),
    CONTACT(3),
    ALARM(4),
    UNKNOWN(-1);

    private final int code;

    TripShareGuideButtonType(int code) {
        this.code = code;
    }

    public static TripShareGuideButtonType from(int code) {
        for (TripShareGuideButtonType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
