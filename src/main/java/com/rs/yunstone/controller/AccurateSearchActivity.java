package com.rs.yunstone.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.UrlUtil;
import com.rs.yunstone.view.FlowLayout;
import com.rs.yunstone.webkit.IAreaChooseCallback;

public class AccurateSearchActivity extends BaseActivity {

    @BindView(R.id.ivClearArea)
    ImageView ivClearArea;
    @BindView(R.id.tvCommodityCity)
    TextView tvCommodityCity;
    @BindView(R.id.etCompanyName)
    EditText etCompanyName;
    @BindView(R.id.etProductLocation)
    EditText etProductLocation;
    @BindView(R.id.flowThickness)
    FlowLayout flowThickness;
    @BindView(R.id.flowLength)
    FlowLayout flowLength;
    @BindView(R.id.flowWidth)
    FlowLayout flowWidth;
    @BindView(R.id.etMostThickness)
    EditText etMostThickness;
    @BindView(R.id.etMostPrice)
    EditText etMostPrice;
    @BindView(R.id.etLeastPrice)
    EditText etLeastPrice;
    @BindView(R.id.etMostLength)
    EditText etMostLength;
    @BindView(R.id.etLeastLength)
    EditText etLeastLength;
    @BindView(R.id.etMostWidth)
    EditText etMostWidth;
    @BindView(R.id.etLeastWidth)
    EditText etLeastWidth;
    @BindView(R.id.etLeastThickness)
    EditText etLeastThickness;
    @BindView(R.id.etStoneName)
    EditText etStoneName;
    @BindView(R.id.etMostArea)
    EditText etMostArea;
    @BindView(R.id.etLeastArea)
    EditText etLeastArea;
    @BindView(R.id.llThickness)
    LinearLayout llThickness;
    @BindView(R.id.llLength)
    LinearLayout llLength;
    @BindView(R.id.llWidth)
    LinearLayout llWidth;

    /**
     * Read from the "params" extra in onCreate. startSearch overwrites its webUrl and forwards
     * this same object, so onCreate must have run with that extra present before any search.
     */
    WindowParams windowParams;
    /**
     * The base address. startSearch appends the whole query string to it, beginning with '?', so
     * it should carry no query of its own.
     */
    String url;
    String accountType;

    /**
     * Chip labels and the source of the thickness bounds. Each entry except the last is split on
     * '-' into low and high, so "15-18" gives 15 and 18. The last entry has no dash and is handled
     * by its index instead.
     */
    String[] thicknessArr = new String[]{
            "0-15",
            "15-18",
            "18-20",
            "20-25",
            "25以上"
    };
    /**
     * Width chip labels, parsed like thicknessArr. It has six entries, the same count as
     * lengthArr.
     */
    String[] widthArr = new String[]{
            "0-1000",
            "1000-1500",
            "1500-2000",
            "2000-2500",
            "2500-3000",
            "3000以上"
    };
    /**
     * Length chip labels. The last one, "3000以上", becomes a lower bound of 3000 with no upper
     * bound.
     */
    String[] lengthArr = new String[]{
            "0-1000",
            "1000-1500",
            "1500-2000",
            "2000-2500",
            "2500-3000",
            "3000以上"
    };

    /**
     * These ten bounds are written straight into the URL. An empty string sends an open end, so
     * they start empty rather than null, which concatenation would render as "null".
     */
    String leastPrice = "";
    String mostPrice = "";
    String leastArea = "";
    String mostArea = "";
    String leastThickness = "";
    String mostThickness = "";
    String leastLength = "";
    String mostLength = "";
    String leastWidth = "";
    String mostWidth = "";
    String mProvinceCode;        //所在省编码
    String mCityCode;         //所在市编码
    /**
     * Starts as "" because it is concatenated into the URL as areaCode even before a region is
     * picked. The province and city codes only go to the picker.
     */
    String mAreaCode="";         //所在区编码
    @Override
    protected int getLayoutResId() {
        // BaseActivity asks for this layout through the override.
        return R.layout.activity_accurate_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must be ready once it returns.
        super.onCreate(savedInstanceState);

        // This is read here and used only in startSearch. A missing extra makes the URL start with
        // "null".
        url = getIntent().getStringExtra("url");
        windowParams = (WindowParams) getIntent().getParcelableExtra("params");
        accountType = getIntent().getStringExtra("accountType");
        // Bounds are set before select is called. If select reports false (read here as the chip
        // being unselected), both bounds are cleared again, so the filter is dropped. Example:
        // position 1 → "15-18" → leastThickness "15", mostThickness "18".
        flowThickness.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout flowLayout, int position) {
                String str = thicknessArr[position];
                // Index 4 is "25以上". It gives a lower bound of 25 and leaves the upper end open.
                if (position == thicknessArr.length - 1) {       // 25以上
                    leastThickness = "25";
                    mostThickness = "";
                } else {
                    String[] split = str.split("-");       // [0,15]
                    leastThickness = split[0];
                    mostThickness = split[1];
                }
                boolean select = flowThickness.select(position);
                if (!select) {
                    leastThickness = "";
                    mostThickness = "";
                }
                // Hiding the custom panel makes startSearch keep these chip bounds instead of
                // reading the custom inputs. The inputs keep their text; it is only hidden.
                llThickness.setVisibility(View.GONE);
            }
        });
        // Same scheme as thickness. Example: position 2 → "1500-2000" → leastLength "1500",
        // mostLength "2000". Position 5 → leastLength "3000", mostLength "".
        flowLength.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout flowLayout, int position) {

                String str = lengthArr[position];
                if (position == lengthArr.length - 1) {       // 3000以上
                    leastLength = "3000";
                    mostLength = "";
                } else {
                    String[] split = str.split("-");       // [0,1000]
                    leastLength = split[0];
                    mostLength = split[1];
                }
                boolean select = flowLength.select(position);
                if (!select) {
                    leastLength = "";
                    mostLength = "";
                }
                llLength.setVisibility(View.GONE);
            }
        });
        flowWidth.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout flowLayout, int position) {
                String str = widthArr[position];
                // The index test reads lengthArr, which has the same six entries as widthArr. So
                // position 5, "3000以上", takes this branch and gives leastWidth "3000".
                if (position == lengthArr.length - 1) {       // 3000以上
                    leastWidth = "3000";
                    mostWidth = "";
                } else {
                    String[] split = str.split("-");       // [0,1000]
                    leastWidth = split[0];
                    mostWidth = split[1];
                }
                boolean select = flowWidth.select(position);
                if (!select) {
                    leastWidth = "";
                    mostWidth = "";
                }
                llWidth.setVisibility(View.GONE);
            }
        });
        // All three adapters work the same way. The count is the array length, each chip is a
        // freshly inflated global_item_flow whose tvFlow shows the label, and getItem returns that
        // label.
        flowThickness.setAdapter(new FlowLayout.Adapter() {
            @Override
            public int getCount() {
                return thicknessArr.length;
            }

            @Override
            public View getView(FlowLayout root, int position) {
                // Inflated with a null parent, so layout params from the item XML's root are not
                // applied. FlowLayout places the returned view itself.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.global_item_flow, null);
                TextView tvFlow = inflate.findViewById(R.id.tvFlow);
                tvFlow.setText(thicknessArr[position]);
                return inflate;
            }

            @Override
            public Object getItem(int position) {
                return thicknessArr[position];
            }
        });
        flowLength.setAdapter(new FlowLayout.Adapter() {
            @Override
            public int getCount() {
                return lengthArr.length;
            }

            @Override
            public View getView(FlowLayout root, int position) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.global_item_flow, null);
                TextView tvFlow = inflate.findViewById(R.id.tvFlow);
                tvFlow.setText(lengthArr[position]);
                return inflate;
            }

            @Override
            public Object getItem(int position) {
                return lengthArr[position];
            }
        });
        flowWidth.setAdapter(new FlowLayout.Adapter() {
            @Override
            public int getCount() {
                return widthArr.length;
            }

            @Override
            public View getView(FlowLayout root, int position) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.global_item_flow, null);
                TextView tvFlow = inflate.findViewById(R.id.tvFlow);
                tvFlow.setText(widthArr[position]);
                return inflate;
            }

            @Override
            public Object getItem(int position) {
                return widthArr[position];
            }
        });
        // All ten numeric inputs drop leading zeros as they are typed, so "0150" ends up as "150"
        // before any comparison or URL build.
        formatEditText(etLeastLength);
        formatEditText(etMostLength);
        formatEditText(etLeastWidth);
        formatEditText(etMostWidth);
        formatEditText(etLeastThickness);
        formatEditText(etMostThickness);
        formatEditText(etLeastPrice);
        formatEditText(etMostPrice);
        formatEditText(etLeastArea);
        formatEditText(etMostArea);

        // Each of the ten focus listeners below runs the same check when its field loses focus. If
        // both fields of the pair are filled, they are parsed and compared. If least > most, a
        // toast is shown and only the field just left is emptied. Example: least 2000, most 1500,
        // leaving least → least is cleared.
        etLeastLength.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastLength.length() > 0 && etMostLength.length() > 0) {
                        Integer least = Integer.valueOf(etLeastLength.getText().toString());
                        Integer most = Integer.valueOf(etMostLength.getText().toString());
                        if (least > most) {
                            toast("最小长度不能大于最大长度");
                            etLeastLength.setText("");
                        }
                    }
                }
            }
        });
        // Same check when the max length field loses focus. This time the max field is emptied.
        etMostLength.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastLength.length() > 0 && etMostLength.length() > 0) {
                        Integer least = Integer.valueOf(etLeastLength.getText().toString());
                        Integer most = Integer.valueOf(etMostLength.getText().toString());
                        if (least > most) {
                            toast("最大长度不能大于最小长度");
                            etMostLength.setText("");
                        }
                    }
                }
            }
        });
        // Width pair, same rule. The min field is cleared if it is greater than the max.
        etLeastWidth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastWidth.length() > 0 && etMostWidth.length() > 0) {
                        Integer least = Integer.valueOf(etLeastWidth.getText().toString());
                        Integer most = Integer.valueOf(etMostWidth.getText().toString());
                        if (least > most) {
                            toast("最小宽度不能大于最大宽度");
                            etLeastWidth.setText("");
                        }
                    }
                }
            }
        });
        // Width pair, checked when the max field loses focus. The max field is cleared.
        etMostWidth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastWidth.length() > 0 && etMostWidth.length() > 0) {
                        Integer least = Integer.valueOf(etLeastWidth.getText().toString());
                        Integer most = Integer.valueOf(etMostWidth.getText().toString());
                        if (least > most) {
                            toast("最大宽度不能小于最小宽度");
                            etMostWidth.setText("");
                        }
                    }
                }
            }
        });
        // Thickness pair for the custom panel. It is checked on blur even though startSearch reads
        // it only while the panel is open.
        etLeastThickness.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastThickness.length() > 0 && etMostThickness.length() > 0) {
                        Integer least = Integer.valueOf(etLeastThickness.getText().toString());
                        Integer most = Integer.valueOf(etMostThickness.getText().toString());
                        if (least > most) {
                            toast("最小厚度不能大于最大厚度");
                            etLeastThickness.setText("");
                        }
                    }
                }
            }
        });
        // Thickness max field. The max is emptied when it is below the min.
        etMostThickness.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastThickness.length() > 0 && etMostThickness.length() > 0) {
                        Integer least = Integer.valueOf(etLeastThickness.getText().toString());
                        Integer most = Integer.valueOf(etMostThickness.getText().toString());
                        if (least > most) {
                            toast("最大厚度不能小于最小厚度");
                            etMostThickness.setText("");
                        }
                    }
                }
            }
        });
        // Price pair. startSearch checks it again, because a pair can become inverted without
        // either field losing focus.
        etLeastPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastPrice.length() > 0 && etMostPrice.length() > 0) {
                        Integer least = Integer.valueOf(etLeastPrice.getText().toString());
                        Integer most = Integer.valueOf(etMostPrice.getText().toString());
                        if (least > most) {
                            toast("最低价格不能高于最高价格");
                            etLeastPrice.setText("");
                        }
                    }
                }
            }
        });
        // Price max field. The max is emptied when it is lower than the min.
        etMostPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastPrice.length() > 0 && etMostPrice.length() > 0) {
                        Integer least = Integer.valueOf(etLeastPrice.getText().toString());
                        Integer most = Integer.valueOf(etMostPrice.getText().toString());
                        if (least > most) {
                            toast("最高价格不能低于最低价格");
                            etMostPrice.setText("");
                        }
                    }
                }
            }
        });
        // Area pair, same rule. The min is cleared when it is greater than the max.
        etLeastArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastArea.length() > 0 && etMostArea.length() > 0) {
                        Integer least = Integer.valueOf(etLeastArea.getText().toString());
                        Integer most = Integer.valueOf(etMostArea.getText().toString());
                        if (least > most) {
                            toast("最小面积不能大于最大面积");
                            etLeastArea.setText("");
                        }
                    }
                }
            }
        });
        // Area max field. The max is emptied when it is below the min.
        etMostArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etLeastArea.length() > 0 && etMostArea.length() > 0) {
                        Integer least = Integer.valueOf(etLeastArea.getText().toString());
                        Integer most = Integer.valueOf(etMostArea.getText().toString());
                        if (least > most) {
                            toast("最大面积不能小于最小面积");
                            etMostArea.setText("");
                        }
                    }
                }
            }
        });
    }

    // 去掉输入开头的 0
    private void formatEditText(EditText editText) {
        // Only afterTextChanged does work. The other two callbacks are required by TextWatcher.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged edits the Editable, which runs this callback
                // again. So "007" loses one zero per pass until it is "7". A lone "0" becomes
                // empty, which the search sends as an open bound.
                if (s.toString().startsWith("0")) {
                    s.delete(0, 1);
                }
            }
        });
    }

    /**
     * Dispatches every click wired in the annotation by view id. Ids not listed in the switch are
     * ignored.
     */
    @OnClick({R.id.tvCustomThickness, R.id.tvCustomLength, R.id.tvCustomWidth, R.id.btn_title_right, R.id.btn_title_left, R.id.ivClearArea, R.id.tvCommodityCity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                hideKeyBord();
                break;
            case R.id.btn_title_right:
                // startSearch may stop after a toast without navigating. The form and its values
                // then stay as they are.
                startSearch();
                break;
            case R.id.tvCommodityCity:
                pickCity();
                break;
            case R.id.ivClearArea:
                // Resetting the codes to "" makes the next URL send an empty areaCode and the
                // picker open with no prior choice. The label goes back to "所有地区", and the clear
                // icon is hidden until the next pick.
                mProvinceCode="";
                mCityCode = "";
                mAreaCode="";
                tvCommodityCity.setText("所有地区");
                tvCommodityCity.setTextColor(Color.parseColor("#009a62"));
                ivClearArea.setVisibility(View.GONE);
                break;
            case R.id.tvCustomThickness:
                // Visibility is flipped first, and the branch then acts on the new state. Opening
                // the panel clears any chip selection, so a chip and a custom range are never both
                // shown as active. Closing it empties both inputs and resets leastThickness and
                // mostThickness.
                llThickness.setVisibility(llThickness.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (llThickness.getVisibility() == View.VISIBLE) {
                    flowThickness.select(-1);
                } else {
                    etLeastThickness.setText("");
                    etMostThickness.setText("");
                    leastThickness = "";
                    mostThickness = "";
                }
                break;
            case R.id.tvCustomLength:
                // Same toggle as thickness. Opening clears the chip selection, and closing empties
                // both length inputs and both length bounds.
                llLength.setVisibility(llLength.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (llLength.getVisibility() == View.VISIBLE) {
                    flowLength.select(-1);
                } else {
                    etLeastLength.setText("");
                    etMostLength.setText("");
                    leastLength = "";
                    mostLength = "";
                }
                break;
            case R.id.tvCustomWidth:
                // Same toggle for width. Closing resets etLeastWidth/etMostWidth and
                // leastWidth/mostWidth to "".
                llWidth.setVisibility(llWidth.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (llWidth.getVisibility() == View.VISIBLE) {
                    flowWidth.select(-1);
                } else {
                    etLeastWidth.setText("");
                    etMostWidth.setText("");
                    leastWidth = "";
                    mostWidth = "";
                }
                break;
        }
    }

    /**
     * Opens the region wheel through showWheelWindow, passing the current province, city and area
     * codes with the callback. The callback stores the chosen codes and shows them as a
     * comma-separated label. Example: province "P", city "C", empty area → "P,C".
     */
    private void pickCity() {
        // 弹出省市列表
        showWheelWindow(
                "156",
                1, "/apis/baseData/getAreaList", "",
                mProvinceCode,
                mCityCode,
                mAreaCode,
                new IAreaChooseCallback() {
                    @Override
                    public void onAreaChoose(String countryCode, String provinceCode, String provinceName, String cityCode,
                                             String cityName, String areaCode, String areaName) {

                        // All three codes are replaced together, so a new pick never mixes with an
                        // older one. Only mAreaCode reaches the URL.
                        mProvinceCode = provinceCode;
                        mCityCode = cityCode;
                        mAreaCode = areaCode;
                        // An empty area code means the choice stopped at city level, so the label
                        // has two parts instead of three.
                        if (TextUtils.isEmpty(mAreaCode)){
                            tvCommodityCity.setText(provinceName + "," + cityName);
                        }else {
                            tvCommodityCity.setText(provinceName + "," + cityName+","+areaName);
                        }
                        // The darker text color and the visible clear icon mark that a region is
                        // set. The ivClearArea case undoes both.
                        tvCommodityCity.setTextColor(Color.parseColor("#333333"));
                        ivClearArea.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Reads the free texts, then validates the pairs in order: price, area, then thickness, length
     * and width (the last three only while their custom panel is open). The first inverted pair
     * toasts and returns, and nothing is launched. Fields assigned before that point keep the
     * rejected text until the next call reassigns them.
     */
    private void startSearch() {
        String stoneName = etStoneName.getText().toString().trim();
        String companyName = etCompanyName.getText().toString().trim();
        // etProductLocation feeds productLocation. The region picked through tvCommodityCity
        // reaches the URL only as areaCode.
        String commodityCity = etProductLocation.getText().toString().trim();

        leastPrice = etLeastPrice.getText().toString().trim();
        mostPrice = etMostPrice.getText().toString().trim();
        // Only checked when both ends are filled, so one-sided ranges pass. Example: least "500",
        // most "300" → 500 > 300 → toast and return.
        if (leastPrice.length() > 0 && mostPrice.length() > 0) {
            Integer least = Integer.valueOf(leastPrice);
            Integer most = Integer.valueOf(mostPrice);
            if (least > most) {
                toast("最低价格不能高于最高价格");
                return;
            }
        }
        // Area, like price, is always read from its inputs. It has no chips, so there are no chip
        // values to keep.
        leastArea = etLeastArea.getText().toString().trim();
        mostArea = etMostArea.getText().toString().trim();
        if (leastArea.length() > 0 && mostArea.length() > 0) {
            Integer least = Integer.valueOf(leastArea);
            Integer most = Integer.valueOf(mostArea);
            if (least > most) {
                toast("最小面积不能大于最大面积");
                return;
            }
        }
        // The custom inputs override the chip bounds only while their panel is open. When the
        // panel is closed, the values last set by a chip tap are sent as they are.
        if (llThickness.getVisibility() == View.VISIBLE) {
            leastThickness = etLeastThickness.getText().toString().trim();
            mostThickness = etMostThickness.getText().toString().trim();
            if (leastThickness.length() > 0 && mostThickness.length() > 0) {
                Integer least = Integer.valueOf(leastThickness);
                Integer most = Integer.valueOf(mostThickness);
                if (least > most) {
                    toast("最小厚度不能大于最大厚度");
                    return;
                }
            }
        }

        // While the panel is open, the inputs replace any chip bounds, even with empty text, which
        // sends an open range.
        if (llLength.getVisibility() == View.VISIBLE) {
            leastLength = etLeastLength.getText().toString().trim();
            mostLength = etMostLength.getText().toString().trim();
            if (leastLength.length() > 0 && mostLength.length() > 0) {
                Integer least = Integer.valueOf(leastLength);
                Integer most = Integer.valueOf(mostLength);
                if (least > most) {
                    toast("最小长度不能大于最大长度");
                    return;
                }
            }
        }

        // Width follows the same visible-panel rule as thickness and length.
        if (llWidth.getVisibility() == View.VISIBLE) {
            leastWidth = etLeastWidth.getText().toString().trim();
            mostWidth = etMostWidth.getText().toString().trim();
            if (leastWidth.length() > 0 && mostWidth.length() > 0) {
                Integer least = Integer.valueOf(leastWidth);
                Integer most = Integer.valueOf(mostWidth);
                if (least > most) {
                    toast("最小宽度不能大于最大宽度");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(stoneName)) {
            stoneName = "";
        }

        // Every dimension is sent as a min/max pair, and an empty string means that end is open.
        // Thickness is sent as heightMin and heightMax. officeCode, typeCode, itemCode, grain,
        // along and the paging fields are always sent empty.
        // In the free texts (name, company, location) only the characters that would break the
        // query string are escaped.
        String realUrl = url + "?searchTxt=" + UrlUtil.escapeQueryValue(stoneName) + "&companyName=" + UrlUtil.escapeQueryValue(companyName) + "&productLocation=" + UrlUtil.escapeQueryValue(commodityCity) + "&officeCode=" + "" + "&typeCode=" + "" + "&areaCode=" + mAreaCode + "&itemCode=" + "" + "&priceMin=" + leastPrice + "&priceMax=" + mostPrice + "&areaMin=" + leastArea + "&areaMax=" + mostArea + "&lengthMin=" + leastLength + "&lengthMax=" + mostLength + "&widthMin=" + leastWidth + "&widthMax=" + mostWidth + "&heightMin=" + leastThickness + "&heightMax=" + mostThickness + "&grain=&along=&pageIndex=&pageSize=";
        // This mutates the WindowParams object that came in with the intent. It is then sent under
        // "window_params", a different key from the "params" read in onCreate.
        windowParams.webUrl = realUrl;
        // Each search opens a new MultiWebActivity. This screen stays on the back stack, so
        // returning keeps the form filled in.
        startActivity(new Intent(mContext, MultiWebActivity.class).putExtra("window_params", windowParams));
    }

}
