package com.rs.yunstone.webkit;

/**
 * Result of the area wheel (BaseActivity.showWheelWindow): seven strings, read by the native
 * screens as the country code, then code and name of the province, city and area.
 * WindowParamsWebFragment passes the same seven strings on to a page's JS function.
 */
public interface IAreaChooseCallback {

    void onAreaChoose(String countryCode, String provinceCode, String provinceName, String cityCode,
                      String cityName, String areaCode, String areaName);
}
