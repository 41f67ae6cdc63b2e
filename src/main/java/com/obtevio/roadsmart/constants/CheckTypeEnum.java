/*
 * Check categories, each carrying a numeric id equal to ApiCheck's type constants.
 */
package com.obtevio.roadsmart.constants;

public enum CheckTypeEnum {
    RADAR(1),
    POLICE(2),
    INCIDENT(6),
    ROADWORK(7);

    public final int id;

    CheckTypeEnum(int i) {
        this.id = i;
    }
}
