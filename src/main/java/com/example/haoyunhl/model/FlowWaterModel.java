/*
 * Read-only set of readings for one place, with every value kept as a String.
 */
package com.example.haoyunhl.model;

/** 一个站点的水位流量(长江: 水位/流量及涨落; 运河: 上下游水位及涨落) */
public class FlowWaterModel {

    private String place;
    /**
     * level, level_rise, flow and flow_rise form one group, and level_up, level_down and their
     * _rise fields form another; the groups are separate fields and nothing requires either, so
     * any getter may return null.
     */
    private String level;
    private String level_rise;
    private String flow;
    private String flow_rise;
    private String level_up;
    private String level_down;
    private String level_up_rise;
    private String level_down_rise;

    public String getPlace() {
        return place;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_rise() {
        return level_rise;
    }

    public String getFlow() {
        return flow;
    }

    public String getFlow_rise() {
        return flow_rise;
    }

    public String getLevel_up() {
        return level_up;
    }

    public String getLevel_down() {
        return level_down;
    }

    public String getLevel_up_rise() {
        return level_up_rise;
    }

    public String getLevel_down_rise() {
        return level_down_rise;
    }
}
