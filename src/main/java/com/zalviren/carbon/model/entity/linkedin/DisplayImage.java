package com.zalviren.carbon.model.entity.linkedin;

import java.util.List;

/**
 * The sizes of a LinkedIn profile picture, smallest first.
 */
public class DisplayImage {

    private List<Element> elements;

    public List<Element> getElements() {
        return elements;
    }
}
