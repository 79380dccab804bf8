/*
 * Holds a user_id and three int values with accessors and a toString. The three values are stored
 * independently, so residual_value is not computed from behavior_value or consumption_value.
 */
package com.widget.miaotu.model;

public class Experience extends BaseModel {
    private int user_id;
    /**
     * These three fields have no access modifier, so classes in the same package can change them
     * without going through the setters.
     */
    int behavior_value;
    int consumption_value;
    int residual_value;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBehavior_value() {
        return behavior_value;
    }

    public void setBehavior_value(int behavior_value) {
        this.behavior_value = behavior_value;
    }

    public int getConsumption_value() {
        return consumption_value;
    }

    public void setConsumption_value(int consumption_value) {
        this.consumption_value = consumption_value;
    }

    public int getResidual_value() {
        return residual_value;
    }

    public void setResidual_value(int residual_value) {
        this.residual_value = residual_value;
    }

    @Override
    public String toString() {
        return "Experience{" +
                "user_id=" + user_id +
                ", behavior_value=" + behavior_value +
                ", consumption_value=" + consumption_value +
                ", residual_value=" + residual_value +
                '}';
    }
}
