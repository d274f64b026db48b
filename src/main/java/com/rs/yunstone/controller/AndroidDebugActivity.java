/*
 * Debug screen that lists each method of the JavaScript bridge class carrying an `LSDocument`
 * annotation and lets a tap call it. A background thread reads the annotations by reflection and
 * builds a sorted list of method entries, then fills a full-screen ListView on the UI thread. A
 * tap builds a `javascript:` call on `window.control` and runs it in a blank web fragment. Most
 * methods get placeholder arguments; a few order numbers get hand-written ones. Any defined return
 * value is shown through `window.control.toast`.
 */
package com.rs.yunstone.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rs.yunstone.R;
import com.rs.yunstone.adapters.RSAdapter;
import com.rs.yunstone.app.BaseFragment;
import com.rs.yunstone.app.LSDocument;
import com.rs.yunstone.app.PreloadWebViewActivity;
import com.rs.yunstone.model.QRCodeExtra;
import com.rs.yunstone.model.ShareInfo;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.webkit.JsInteration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AndroidDebugActivity extends PreloadWebViewActivity {

    WindowParamsWebFragment webFragment;

    @Override
    public BaseFragment generateNativeFragment() {
        // A titleless page at about:blank serves only as the host in which performJsMethod runs
        // the calls.
        webFragment = WindowParamsWebFragment.newFragment(WindowParams.createNoTitle("about:blank"), false);
        return webFragment;
    }

    ArrayList<JsMethodInfo> methodInfos = new ArrayList<>();
    /**
     * Keyed by method name, so a later overload with the same name replaces the earlier entry's
     * parameter types.
     */
    HashMap<String, Class<?>[]> methodParamType = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView listView = new ListView(this);

        ((ViewGroup) getWindow().getDecorView()).addView(listView, new ViewGroup.LayoutParams(-1, -1));

        // Reflection runs off the UI thread; only the adapter setup is posted back with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                // 获取全部的方法，并且包含了描述JS的接口
                for (Method method : JsInteration.class.getDeclaredMethods()) {
                    LSDocument declaredAnnotation = method.getAnnotation(LSDocument.class);
                    if (declaredAnnotation != null) {
                        JsMethodInfo methodInfo = new JsMethodInfo();
                        methodInfo.api = declaredAnnotation.api() + "";
                        methodInfo.order = declaredAnnotation.flag();
                        // Must run after order is set, since it parses that string.
                        methodInfo.computeOrder();
                        methodInfo.methodNameSummary = declaredAnnotation.value();
                        methodInfo.methodName = method.getName();
                        methodInfo.returnType = method.getReturnType().getSimpleName();
                        String methodName = method.getName();
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        methodInfos.add(methodInfo);
                        methodParamType.put(methodName, parameterTypes);
                    }
                }
                //对JS的方法 进行排序
                Collections.sort(methodInfos);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        methodAdapter = new MethodAdapter(mContext, methodInfos);
                        listView.setAdapter(methodAdapter);
                        methodAdapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // android 保存的methodInfo
                JsMethodInfo jsMethodInfo = methodAdapter.getItem(position);
                // android 保存的参数信息
                Class<?>[] paramClass = methodParamType.get(jsMethodInfo.methodName);

                String url = "";
                // Builds the argument list from the parameter types: String becomes '{}' and any
                // other type becomes 0, so (String, int, String) gives "'{}',0,'{}'".
                for (int j = 0; j < paramClass.length; j++) {
                    if (paramClass[j].getSimpleName().equals("String")) {
                        url += getStringParams();
                    } else {
                        url += getIntParams();
                    }
                    if (j != paramClass.length - 1) {
                        url += ",";
                    }
                }

                // These order and api values get hand-written arguments instead of the generated
                // list; any other entry falls through to the last branch.
                if (jsMethodInfo.order.equals("4.12")) {
                    webFragment.performJsMethod("javascript:var v = window.control." + jsMethodInfo.methodName + "(1,'加载中...',1); if(typeof(v) != 'undefined') window.control.toast(v);");
                } else if (jsMethodInfo.order.equals("2.14") && jsMethodInfo.api.equals("5")) {
                    webFragment.performJsMethod("javascript:var v = window.control." + jsMethodInfo.methodName + "('123','345','fromShop','{}'); if(typeof(v) != 'undefined') window.control.toast(v);");
                } else if (jsMethodInfo.order.equals("4.9") && jsMethodInfo.api.equals("6")) {
                    QRCodeExtra qrCodeExtra = new QRCodeExtra();
                    qrCodeExtra.subTitle = "我是副标题";
                    // The serialized extra is placed inside single quotes, so it reaches the page
                    // as one string argument.
                    webFragment.performJsMethod("javascript:var v = window.control." + jsMethodInfo.methodName + "('二维码的内容','二维码标题','" +
                            (new Gson().toJson(qrCodeExtra)) + "'); if(typeof(v) != 'undefined') window.control.toast(v);");
                } else if (jsMethodInfo.order.startsWith("2.17")) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.contentUrl = "http://www.baidu.com";
                    shareInfo.coverUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1491893341446&di=b5876b8dc095f984464fbb1133e5ea8f&imgtype=0&src=http%3A%2F%2Fpic5.qiyipic.com%2Fimage%2F20131228%2Fv_104386797_m_601_160_120.jpg";
                    shareInfo.summary = "safsadg";
                    shareInfo.title = "测试";

                    String json = GsonUtil.getGson().toJson(shareInfo);

                    // The ShareInfo JSON is passed as a single quoted string argument.
                    webFragment.performJsMethod("javascript:var v = window.control." + jsMethodInfo.methodName + "('" + (json) + "'); if(typeof(v) != 'undefined') window.control.toast(v);");
                } else if (jsMethodInfo.order.startsWith("8.1")) {

                    webFragment.performJsMethod("javascript:var v = window.control." + jsMethodInfo.methodName + "('','',-1,-1); if(typeof(v) != 'undefined') window.control.toast(v);");
                } else {
                    webFragment.performJsMethod("javascript:var v = window.control." + jsMethodInfo.methodName + "(" + url + "); if(typeof(v) != 'undefined') window.control.toast(v);");
                }
            }
        });
    }

    // 获取int类型的入参
    private String getIntParams() {
        // Placeholder for every parameter that is not a String.
        return 0 + "";
    }

    // 获取String类型
    private String getStringParams() {
        // Placeholder for String parameters: an empty JSON object already wrapped in single quotes
        // for the script.
        return "'{}'";
    }

    @Override
    protected String getPreloadPosition() {
        return null;
    }

    /**
     * One list row, built from a method's LSDocument annotation plus its reflected name and return
     * type.
     */
    class JsMethodInfo implements Comparable<JsMethodInfo> {
        String api;
        String methodName;
        String methodNameSummary;
        String returnType;
        String order;
        /**
         * Numeric sort key derived from order by computeOrder; compareTo uses only this field.
         */
        int orderFlag;

        /**
         * Each dotted segment gets two decimal places, starting at 10^6. "4.12" gives 4×1,000,000
         * + 12×10,000 = 4,120,000 and "4.9" gives 4,090,000, so 4.9 sorts before 4.12. A segment
         * must stay within 0–99 to keep that order, and a non-numeric segment makes
         * Integer.valueOf throw.
         */
        void computeOrder() {
            // "1.2.3" 每段占两位十进制，用于排序
            String[] split = this.order.split("[.]");
            int order = 0;
            for (int i = 0; i < split.length; i++) {
                int time = (int) Math.pow(10, 6 - i * 2);
                order += Integer.valueOf(split[i]) * time;
            }
            orderFlag = order;
        }

        @Override
        public int compareTo(JsMethodInfo another) {
            if (this.orderFlag > another.orderFlag) {
                return 1;
            } else if (this.orderFlag < another.orderFlag) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Assigned on the UI thread once the background scan finishes; the click handler reads rows
     * from it.
     */
    private MethodAdapter methodAdapter;

    class MethodAdapter extends RSAdapter<JsMethodInfo> {

        public MethodAdapter(Context mContext, List<JsMethodInfo> items) {
            super(mContext, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only a null convertView is inflated fresh.
            if (convertView == null)
                convertView = newView(R.layout.list_item_mothod);

            TextView tvMethodSummary = (TextView) getView(convertView, R.id.tvMethodSummary);
            TextView tvMethodName = (TextView) getView(convertView, R.id.tvMethodName);
            TextView tvReturnType = (TextView) getView(convertView, R.id.tvReturnType);
            TextView tvParams = (TextView) getView(convertView, R.id.tvParams);

            JsMethodInfo jsMethodInfo = getItem(position);

            // The summary shows the dotted order, the description, and the minimum api level from
            // the annotation.
            tvMethodSummary.setText(jsMethodInfo.order + " " + jsMethodInfo.methodNameSummary + "    api>=" + jsMethodInfo.api);

            tvReturnType.setText(jsMethodInfo.returnType);
            tvMethodName.setText(jsMethodInfo.methodName);
            Class<?>[] paramClass = methodParamType.get(jsMethodInfo.methodName);

            SpannableStringBuilder sb = new SpannableStringBuilder();

            // Renders the parameters as "Type argsN" pairs separated by commas, such as "String
            // args0,int args1". Each span covers only the text just appended, measured back from
            // the builder's current length, with type names in dark grey and argument names in
            // green.
            for (int j = 0; j < paramClass.length; j++) {
                String typeName = paramClass[j].getSimpleName();
                sb.append(typeName);
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), sb.length() - typeName.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String args = " args" + j;
                sb.append(args);
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), sb.length() - args.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (j != paramClass.length - 1) {
                    sb.append(",");
                }
            }
            tvParams.setText(sb);
            return convertView;
        }
    }

}
