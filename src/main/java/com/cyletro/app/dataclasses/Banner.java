package com.cyletro.app.dataclasses;

import com.cyletro.app.interfaces.BaseObject;

/**
 * One promo banner of the banner list. The mobile image is shown first and the desktop image is
 * the fallback; clicking the banner opens its external link.
 */
public class Banner implements BaseObject {

    private int id;
    private String mobileUri;
    private String mobileImage;
    /**
     * Read as the fallback image, but the banner parser reads no desktop image, so it stays null.
     */
    private String desktopImage;
    private String externalLink;

    public Banner() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileUri() {
        return mobileUri;
    }

    public void setMobileUri(String mobileUri) {
        this.mobileUri = mobileUri;
    }

    public String getMobileImage() {
        return mobileImage;
    }

    public void setMobileImage(String mobileImage) {
        this.mobileImage = mobileImage;
    }

    public String getDesktopImage() {
        return desktopImage;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }
}
