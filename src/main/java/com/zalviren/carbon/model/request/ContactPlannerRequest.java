package com.zalviren.carbon.model.request;

/**
 * Body of a message to the event's planner.
 */
public class ContactPlannerRequest {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
