package com.rs.yunstone.model;

import java.io.Serializable;

/**
 * A place sent in chat (JSON in chatExtra), also handed to MapActivity as the "LOCATION" extra.
 */
public class Location implements Serializable {
    public String address;
    public String des;
    public double latitude;
    public double longitude;
}
