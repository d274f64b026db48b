package com.rs.yunstone.model;

/**
 * One credit score record: what it was for, when, and how many points were deducted or recharged.
 */
public class CreditDetail {
    public String title;
    public String createTime;
    public int score;
}
