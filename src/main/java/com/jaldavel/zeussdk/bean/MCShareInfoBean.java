/*
 * A plain holder filled through setters and read through getters; nothing is checked, so any field
 * left unset reads back as null.
 */
package com.jaldavel.zeussdk.bean;

/**
 * What to share: title, text, a link and an optional image (a local path or URL).
 */
public class MCShareInfoBean {
    private String logoUrl;
    private String title;
    private String text;
    private String url;
    /**
     * Stays null unless setImageUrl is called; the string is kept as given, with no check on
     * whether it is a path or a URL.
     */
    private String imageUrl;

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
