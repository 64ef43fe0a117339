/*
 * Holds three int totals, for steps, distance and aim, each with a getter and setter and no other
 * logic.
 */
package com.ixdevia.iwan2.common.api.http.entity.response;

public class LoadChallenge {

    /**
     * Unset totals stay 0, so a missing value cannot be told apart from a real zero.
     */
    private int totalstep;
    private int totaldistance;
    private int totalaim;

    public int getTotalstep() {
        return totalstep;
    }

    public void setTotalstep(int totalstep) {
        this.totalstep = totalstep;
    }

    public int getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(int totaldistance) {
        this.totaldistance = totaldistance;
    }

    public int getTotalaim() {
        return totalaim;
    }

    public void setTotalaim(int totalaim) {
        this.totalaim = totalaim;
    }
}
