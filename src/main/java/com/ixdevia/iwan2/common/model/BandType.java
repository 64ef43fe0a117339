/*
 * Band models, each with a label and a numeric code. fromLabel matches the label ignoring case and
 * fromCode matches the exact code. Both return NOBAND when nothing matches, so a null label or
 * code 2 gives NOBAND.
 */
package com.ixdevia.iwan2.common.model;

public enum BandType {

    NOBAND("UNKNOW",0),
    FITBAND("FITBAND",1),
    FITBANDC("FITBANDC",6),
    FITBANDF4("FITBANDF4",10);

    private String label;
    private int code;

    BandType(String label,int code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public static BandType fromLabel(String label) {
        for (BandType type : BandType.values()) {
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        return NOBAND;
    }

    public static BandType fromCode(int code) {
        for (BandType type : BandType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NOBAND;
    }
}
