package com.rs.yunstone.model;

/**
 * Arguments of the page's date range picker: callback is called with the start and end dates.
 * A year of 0 means the default bound.
 */
public class RangeDateDialogParams {
    public String title;
    public String startDate;
    public String endDate;
    public int minYear;
    public int maxYear;
    public String callback;
}
