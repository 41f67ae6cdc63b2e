/*
 * Two values: the user's own driving direction or the opposite one.
 */
package com.obtevio.roadsmart.constants;

public enum DrivingDirectionEnum {
    MY_DIRECTION,
    OPPOSITE_DIRECTION
}
