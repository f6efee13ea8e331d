/*
 * Serializable holder for one message: a title, a type code, a timestamp and four name/detail text
 * pairs, which the news item holders read.
 */
package com.rallevel.partner.ui.my.news;

import com.rallevel.partner.app.SafeProGuard;

import java.io.Serializable;

public class NewsBean implements SafeProGuard, Serializable{
    /**
     * Epoch milliseconds; the holders wrap it in a Date and print it as yyyy/MM/dd HH:mm:ss.
     */
    public long creationDate;
    public String contentDetail1;
    public String relatedId;
    public String contentDetail2;
    public String messageType;
    public String contentName1;
    public String contentName2;
    public String contentName3;
    public String contentName4;
    public String messageTitle;
    public String contentDetail3;
    public String contentDetail4;
}
