package com.talvitor.mabdullahkhalil.soop.images;

/**
 * One event image as the server lists it: its URL and its name.
 */
public class imagesListClass {

    private String url;
    private String name;

    public imagesListClass(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getURL() {
        return url;
    }

    public String getName() {
        return name;
    }
}
