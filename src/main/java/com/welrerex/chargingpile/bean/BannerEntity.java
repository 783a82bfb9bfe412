package com.welrerex.chargingpile.bean;

/**
 * One page of the index banner: its picture, its title and the page it links to.
 */
public class BannerEntity {
    /**
     * All fields are set once in the constructor and never changed; resId is the picture's
     * resource id.
     */
    private int resId;
    private String title;
    private String link;

    public BannerEntity(int resId, String title, String link) {
        this.resId = resId;
        this.title = title;
        this.link = link;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
