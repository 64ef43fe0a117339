/*
 * Band operating modes keyed by an int; fromValue falls back to biz for any unknown value, so 7
 * gives biz.
 */
package com.ixdevia.iwan2.common.model;

public enum  BandMode {

    biz(0),
    upgradeNordic(1),
    upgradeEfm(2),
    exercise(3),
    ;
    BandMode(int value) {
        this.value = value;
    }
    private int value;
    public static BandMode fromValue(int value) {
        for (BandMode mode : BandMode.values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return biz;
    }
}
