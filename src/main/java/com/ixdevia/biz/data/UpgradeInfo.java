/*
 * Serializable, so it can travel inside an Intent or Bundle; describes one upgrade for a band
 * type, with vertion defaulting to 0 and every other field to null.
 */
package com.ixdevia.biz.data;

import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;

import java.io.Serializable;

public class UpgradeInfo implements ProguardUnprocess , Serializable {
    public String bandType;
    public int vertion = 0;
    public String downloadUrl = null;
    public String md5 = null;
    public String explains = null;
    public String manufCode = null;
    public String gtype = null;
    public String filePath;

}
