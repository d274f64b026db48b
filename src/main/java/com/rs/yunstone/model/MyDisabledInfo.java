package com.rs.yunstone.model;

import java.util.List;

/**
 * Why the account or its shop is disabled: the phone, the shop name and the platforms concerned.
 */
public class MyDisabledInfo {
    public String phone;
    public String officeName;
    public List<String> platForms;
}
