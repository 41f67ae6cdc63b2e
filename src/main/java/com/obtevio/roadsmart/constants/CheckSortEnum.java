/*
 * Two sort keys for checks: by time or by distance.
 */
package com.obtevio.roadsmart.constants;

public enum CheckSortEnum {
    TIME,
    DISTANCE
}
