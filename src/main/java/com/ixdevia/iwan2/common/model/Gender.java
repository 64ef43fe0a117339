/*
 * Maps a user's gender to a string code and a label resource. fromCode accepts only "1" or "0" and
 * returns null for anything else. fromLabel compares against the strings the context resolves, so
 * it matches only labels in the current locale.
 */
package com.ixdevia.iwan2.common.model;

import android.content.Context;

import com.ixdevia.fitband.R;

/**
 * 用户性别
 */
public enum Gender {

    MALE("1", R.string.sex_male),
    FEMALE("0", R.string.sex_female);

    private String code;

    private int labelRes;

    Gender(String code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    public String getCode() {
        return code;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public static Gender fromCode(String code) {
        return MALE.getCode().equals(code) ? MALE : FEMALE.getCode().equals(code) ? FEMALE : null;
    }


    public static Gender fromLabel(Context context, String label) {
        return context.getString(MALE.getLabelRes()).equals(label) ? MALE :
                context.getString(FEMALE.getLabelRes()).equals(label) ? FEMALE : null;
    }
}
