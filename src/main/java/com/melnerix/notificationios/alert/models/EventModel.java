/*
 * Mutable holder for an event whose name, start date, end date, description and id are all kept as
 * plain strings, with no parsing or validation.
 */
package com.melnerix.notificationios.alert.models;

public class EventModel {
    String nameOfEvent;
    /**
     * Dates are raw strings, so no format or ordering between start and end is enforced here.
     */
    String startDatesEvent;
    String endDatesEvent;
    String descriptionsEvent;
    String idEvent;

    /**
     * Takes the id last, after the description; swapping two string arguments would compile but
     * store the wrong fields.
     */
    public EventModel(String nameOfEvent, String startDatesEvent, String endDatesEvent, String descriptionsEvent, String idEvent) {
        this.nameOfEvent = nameOfEvent;
        this.startDatesEvent = startDatesEvent;
        this.endDatesEvent = endDatesEvent;
        this.descriptionsEvent = descriptionsEvent;
        this.idEvent= idEvent;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public EventModel() {
    }

    public String getNameOfEvent() {
        return nameOfEvent;
    }

    public void setNameOfEvent(String nameOfEvent) {
        this.nameOfEvent = nameOfEvent;
    }

    public String getStartDatesEvent() {
        return startDatesEvent;
    }

    public void setStartDatesEvent(String startDatesEvent) {
        this.startDatesEvent = startDatesEvent;
    }

    public String getEndDatesEvent() {
        return endDatesEvent;
    }

    public void setEndDatesEvent(String endDatesEvent) {
        this.endDatesEvent = endDatesEvent;
    }

    public String getDescriptionsEvent() {
        return descriptionsEvent;
    }

    public void setDescriptionsEvent(String descriptionsEvent) {
        this.descriptionsEvent = descriptionsEvent;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }
}
