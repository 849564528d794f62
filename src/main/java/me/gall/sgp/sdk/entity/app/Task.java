/*
 * Holds one task's data as a serializable bean. Every field is a boxed type that stays null until
 * its setter runs, and no setter validates its argument. Nothing in the class checks a field
 * against the declared int or String constants. toString reads all twelve fields in a fixed order.
 */
package me.gall.sgp.sdk.entity.app;

import java.io.Serializable;

public class Task implements Serializable {

    /**
     * An explicit value keeps the serialized identity stable across recompiles, so change it only
     * if old serialized tasks should stop being readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The int codes run DISABLED -1, STATE_UNFINISHED 0, STATE_COMPLETED 1, GOT_REWARD 2, and no
     * code in this class refers to them.
     */
    public static final int GOT_REWARD = 2;

    public static final int STATE_COMPLETED = 1;

    public static final int STATE_UNFINISHED = 0;

    public static final int DISABLED = -1;

    /**
     * Each type constant's value is exactly its own name.
     */
    public static final String TYPE_NO_REPEAT = "TYPE_NO_REPEAT";

    public static final String TYPE_REPEAT_DAILY = "TYPE_REPEAT_DAILY";

    public static final String TYPE_REPEAT_MONTHLY = "TYPE_REPEAT_MONTHLY";

    public static final String TYPE_REPEAT_WEEKLY = "TYPE_REPEAT_WEEKLY";

    /**
     * These are boxed so an unset value stays null, and unboxing such a getter result into int
     * throws NullPointerException.
     */
    private Integer campaignId, goal, state;

    private Long endTime, startTime;

    private String id, name, nextTaskId, preTaskId, reward, type;

    private Float resetTime;

    public Integer getCampaignId() {
        return campaignId;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getGoal() {
        return goal;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNextTaskId() {
        return nextTaskId;
    }

    public String getPreTaskId() {
        return preTaskId;
    }

    public Float getResetTime() {
        return resetTime;
    }

    public String getReward() {
        return reward;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setGoal(Integer goal) {
        this.goal = goal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextTaskId(String nextTaskId) {
        this.nextTaskId = nextTaskId;
    }

    public void setPreTaskId(String preTaskId) {
        this.preTaskId = preTaskId;
    }

    public void setResetTime(Float resetTime) {
        this.resetTime = resetTime;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // StringBuilder.append writes the text null for a null reference, so unset fields print
        // rather than throw.
        final StringBuilder sb = new StringBuilder();
        sb.append("Task [id=").append(id);
        sb.append(", name=").append(name);
        sb.append(", preTaskId=").append(preTaskId);
        sb.append(", nextTaskId=").append(nextTaskId);
        sb.append(", reward=").append(reward);
        sb.append(", goal=").append(goal);
        sb.append(", type=").append(type);
        sb.append(", startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append(", resetTime=").append(resetTime);
        sb.append(", campaignId=").append(campaignId);
        sb.append(", state=").append(state);
        sb.append("]");
        return sb.toString();
    }
}
