/*
 * One row of SleepStateStats output: a state value and its total minutes.
 */
package com.ixdevia.iwan2.common.server;

public class SleepStateSummary {
    public String state;
    public Integer minutes;
}
