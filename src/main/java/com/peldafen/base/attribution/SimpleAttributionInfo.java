/*
 * Holds one attribution result: its type plus referrer, source, medium and campaign strings, each
 * stored exactly as passed to the constructor.
 */
package com.peldafen.base.attribution;

public class SimpleAttributionInfo {
    public String attributionType;
    public String referrer;
    public String source;
    public String medium;
    public String campaign;

    public SimpleAttributionInfo(String attributionType, String referrer, String source, String medium, String campaign) {
        this.attributionType = attributionType;
        this.referrer = referrer;
        this.source = source;
        this.medium = medium;
        this.campaign = campaign;
    }
}
