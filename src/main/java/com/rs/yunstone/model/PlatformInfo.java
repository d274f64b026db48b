package com.rs.yunstone.model;

/**
 * The company (platform) of the signed-in user, as shown and edited in the company screen.
 */
public class PlatformInfo {
    public String orgName;
    public String orgLogo;
    public String orgAddr;
    public String orgProvince;
    public String orgCity;
    public String orgArea;
    public String contactName;
    public String contactPhone;
}
