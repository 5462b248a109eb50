/*
 * Data holder for one incident. The activity builds it from a JSON object through the
 * eleven-argument constructor, and the adapter reads it through the getters. Every field is a
 * String, including the yes/no flags and cost, so no parsing or checking happens here.
 */
package com.talvitor.mabdullahkhalil.soop.incidentList;

public class incidentListClass {
    /**
     * drugs, injury and property_damage hold text that the adapter lowercases and compares with
     * "true" and "false".
     */
    String id, title, is_offender, date, time, drugs, injury, property_damage, cost, victim_name, type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parameter order must match the call in incidentListActivity, where victim_name comes before
     * type; all parameters are Strings, so a swapped argument still compiles.
     */
    public incidentListClass(String id, String title, String is_offender, String date, String time, String drugs, String injury, String property_damage, String cost, String victim_name, String type){
        this.id= id;
        this.title=title;
        this.is_offender=is_offender;
        this.date=date;
        this.time=time;
        this.drugs=drugs;
        this.injury=injury;
        this.property_damage=property_damage;
        this.cost=cost;
        this.type=type;
        this.victim_name = victim_name;

    }

    /**
     * Leaves every field null; values can then come only from the setters.
     */
    public incidentListClass() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_offender() {
        return is_offender;
    }

    public void setIs_offender(String is_offender) {
        this.is_offender = is_offender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDrugs() {
        return drugs;
    }

    public void setDrugs(String drugs) {
        this.drugs = drugs;
    }

    public String getInjury() {
        return injury;
    }

    public void setInjury(String injury) {
        this.injury = injury;
    }

    public String getProperty_damage() {
        return property_damage;
    }

    public void setProperty_damage(String property_damage) {
        this.property_damage = property_damage;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getVictim_name() {
        return victim_name;
    }

    public void setVictim_name(String victim_name) {
        this.victim_name = victim_name;
    }
}
