package com.rs.yunstone.model;

/**
 * A recommended case of the home page (DirectPageData.recmCaseData).
 */
public class DirectCaseInfo {
    public String title;
    public String imgPath;
}
