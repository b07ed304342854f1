package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.linkedin.ElementEmail;

import java.util.List;

/**
 * LinkedIn's e-mail addresses of the signed-in member.
 */
public class LinkedInEmailResponse {

    private List<ElementEmail> elements;

    public List<ElementEmail> getElements() {
        return elements;
    }
}
