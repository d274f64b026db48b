/*
 * Runs a two-tab screen: one tab is a feedback form and the other, flContent2, is a second panel
 * that slides in over it. onCreate wires the description field and image grid, then loadIssues
 * fetches the issue types into flowIssues. The publish button is enabled only while both an issue
 * is selected and the description is non-empty, and both the text watcher and the item click
 * recheck this. Picked or photographed images go to UploadUtils. onImgUploadResult then adds the
 * returned URLs and the pending local paths held in toAdd to the adapter, and publish sends the
 * form with the image paths joined by "|".
 */
package com.rs.yunstone.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.yunstone.R;
import com.rs.yunstone.adapters.PickImageAdapter;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.UploadUtils;
import com.rs.yunstone.http.services.HomeService;
import com.rs.yunstone.model.FeedbackType;
import com.rs.yunstone.util.AppUtils;
import com.rs.yunstone.view.FlowLayout;
import com.rs.yunstone.view.MyGridView;
import com.rs.yunstone.webkit.ImageUploader;

import java.util.ArrayList;
import java.util.List;

import org.wglin.imagepicker.ImagePicker;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 反馈页面  及电话服务页面。
 */
public class FeedbackActivity extends BaseActivity implements ImagePicker.OnImagePickerListener, ImageUploader, View.OnTouchListener {

    /**
     * Views filled in by FeedbackActivity_ViewBinding from the layout returned by getLayoutResId.
     */
    @BindView(R.id.flIssue)
    FrameLayout flIssue;
    @BindView(R.id.flCall)
    FrameLayout flCall;
    @BindView(R.id.flowIssues)
    FlowLayout flowIssues;
    @BindView(R.id.etDescription)
    EditText etDescription;
    @BindView(R.id.tvContentLen)
    TextView tvContentLen;
    @BindView(R.id.gridImages)
    MyGridView gridImages;
    @BindView(R.id.tvWriteContact)
    TextView tvWriteContact;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.llContactInfo)
    LinearLayout llContactInfo;
    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.nestedView)
    NestedScrollView nestedView;
    @BindView(R.id.flContent2)
    FrameLayout flContent2;

    /**
     * Built in onCreate over urlList. publish reads its getList() for the image paths it sends.
     */
    private PickImageAdapter pickImageAdapter;
    /**
     * Given to pickImageAdapter at construction, and each URL returned by a successful upload is
     * appended here.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Local paths of the batch currently uploading. They are set before the upload starts, handed
     * to the adapter once a result arrives, and then reset to null.
     */
    String[] toAdd;
    /**
     * Code of the selected FeedbackType, or empty after a deselect. It is sent as queType and
     * stays null until the first item click.
     */
    private String issueCode;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Widths are 0 before the first layout pass, so the panel is parked off-screen to the
        // right only once its real width is known. It becomes visible only after that, so it never
        // flashes over the form.
        flCall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed straight away so the offset is applied just once and not after every
                // later relayout.
                flCall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                flContent2.setTranslationX(flContent2.getWidth());
                flContent2.setVisibility(View.VISIBLE);
            }
        });
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Modifying the Editable here re-enters afterTextChanged. For example, pasting up
                // to 520 chars deletes 500..520, and the nested call then shows "500/500".
                if (s.length() > 500) {
                    s.delete(500, s.length());
                }
                tvContentLen.setText(s.length() + "/500");

                // Same enable rule as in the issue click handler, so whichever input changes last
                // leaves the button in the right state.
                tvPublish.setEnabled(flowIssues.getSelectedItem() != -1 && s.length() > 0);
            }
        });
        // Starts on the feedback tab, matching flContent2 being parked off-screen.
        flIssue.setSelected(true);

        pickImageAdapter = new PickImageAdapter(mContext,urlList);
        gridImages.setAdapter(pickImageAdapter);

        //解决EditText在ScrollView中滚动冲突
        etDescription.setOnTouchListener(this);

        loadIssues();
    }

    private void loadIssues() {
        CallBack<List<FeedbackType>> callBack = new CallBack<List<FeedbackType>>() {
            @Override
            public void _onError(String msg) {
                toast(msg);
            }
            @Override
            public void onNext(final List<FeedbackType> list) {
                // The click listener and the adapter both capture the same list, so a click
                // position indexes the item that was drawn there.
                flowIssues.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(FlowLayout parent, int position) {
                        FeedbackType feedbackType=list.get(position);
                        // When select returns false, issueCode is cleared, so a deselected item is
                        // never sent as queType.
                        if (!flowIssues.select(position)) {
                            issueCode = "";
                        } else {
                            issueCode = feedbackType.code;
                        }

                        tvPublish.setEnabled(flowIssues.getSelectedItem() != -1 && etDescription.length() > 0);
                    }
                });
                flowIssues.setAdapter(new FlowLayout.Adapter() {
                    @Override
                    public int getCount() {
                        return list.size();
                    }
                    @Override
                    public View getView(FlowLayout parent, int position) {
                        // Each item is inflated fresh with no parent, one per position, showing
                        // the type's value text.
                        View v = LayoutInflater.from(mContext).inflate(R.layout.issue_item_flow, null);
                        TextView tvFlow = v.findViewById(R.id.tvFlow);
                        tvFlow.setText(list.get(position).value);
                        return v;
                    }

                    @Override
                    public Object getItem(int position) {
                        return list.get(position);
                    }
                });
            }
        };
        // Registered through addRequest before subscribing. The request runs on the io scheduler
        // and delivers to onNext and _onError on the main thread, where views are touched.
        addRequest(callBack);
        HttpUtil.getUtil().getService(HomeService.class)
                .getFeedbackTypeList(new SimpleRequest().build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @OnClick({R.id.btn_title_left,R.id.flCall,R.id.flIssue,R.id.tvPublish,R.id.tvWriteContact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                hideKeyBord();
                finish();
                break;
            case R.id.flCall:
                flIssue.setSelected(false);
                flCall.setSelected(true);
                // Both panels animate together over 350 ms: the form slides left by its full width
                // while the second panel moves from its parked offset to 0. flIssue does the
                // reverse.
                nestedView.animate().translationX(-nestedView.getWidth()).setDuration(350).start();
                flContent2.animate().translationX(0).setDuration(350).start();
                break;
            case R.id.flIssue:
                flIssue.setSelected(true);
                flCall.setSelected(false);
                flContent2.animate().translationX(flContent2.getWidth()).setDuration(350).start();
                nestedView.animate().translationX(0).setDuration(350).start();
                break;
            case R.id.tvPublish:
                publish();
                break;
            case R.id.tvWriteContact:
                // Toggles the optional contact block and swaps the label text to match its state.
                if (llContactInfo.getVisibility() == View.VISIBLE) {
                    llContactInfo.setVisibility(View.GONE);
                    tvWriteContact.setText("您的联系方式（选填）");
                } else {
                    llContactInfo.setVisibility(View.VISIBLE);
                    tvWriteContact.setText("留下您的联系方式（选填）");
                }
                break;
        }
    }

    private void publish() {
        String cont = etDescription.getText().toString().trim();
        // Stricter than the button's enable rule, which only needs one character. For example, "ok
        // " trims to 2 chars and is rejected with a toast before any request is made.
        if (cont.length() < 5) {
            toast("反馈内容长度过短");
            return;
        }

        // Contact fields are sent as typed, even when empty or hidden.
        String phone = etMobile.getText().toString();
        String name = etName.getText().toString();
        String email = etEmail.getText().toString();


        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onNext(String extraEntity) {
                toast("提交成功");
                finish();
            }

            @Override
            public void _onError(String msg) {
                toast(msg);
            }
        };
        addRequest(callBack);

        List<String> imgPaths=pickImageAdapter.getList();
        // Joins paths with "|" between items only. For example, ["a.jpg","b.jpg"] gives
        // "a.jpg|b.jpg", and an empty or null list gives "".
        String  imgPathsStr="";
        if(imgPaths!=null){
            for (int  i=0;i<imgPaths.size();i++) {
                imgPathsStr+=imgPaths.get(i);
                if(i<imgPaths.size()-1){
                    imgPathsStr+="|";
                }
            }
        }

        HttpUtil.getUtil().getService(HomeService.class)
                .publishFeedback(new SimpleRequest("cont",cont)
                        .addPair("devicePlatform","Android")
                        .addPair("deviceVerCode", AppUtils.getVersionName(mContext))
                        .addPair("imgPaths",imgPathsStr)
                        .addPair("queType",issueCode)
                        .addPair("contactPhone",phone)
                        .addPair("name",name)
                        .addPair("email",email)
                        .build())
                .flatMap(new Transformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @Override
    public void onImagesPicked(List<String> list, String photoUrl) {
        // The adapter is filtered with the picked list even when it is empty, and only then does
        // an empty pick return without uploading.
        pickImageAdapter.filter(list);
        if(list.size()==0){
            return;
        }
        String[] paths = new String[list.size()];
        list.toArray(paths);
        // Kept so onImgUploadResult can add these local paths to the grid once the upload answers.
        toAdd=paths;
        UploadUtils.upLoadImgs(this, "/apis/home/uploadImg?imgtype=FeedBack&uploadType=multi", "",this,paths);
    }

    @Override
    public void onCameraCallBack(String s) {
        toAdd=new String[]{s};
        UploadUtils.upLoadImgs(this, "/apis/home/uploadImg?imgtype=FeedBack&uploadType=multi", "",this,s);
    }

    //文件上传回调接口
    @Override
    public void onImgUploadResult(String resultCode, String msg, String... args) {
        // A null result or an empty first value counts as failure: msg is shown and neither
        // urlList nor the grid changes.
        if (args==null||args[0].equals("")) {
            toast(msg);
            return;
        }
        if(args!=null) {
            for (int i = 0; i < args.length; i++) {
                String urlPath = args[i];
                urlList.add(urlPath);
            }
        }
        if(toAdd!=null) {
            // Consumed once and reset, so a later result cannot add the same local paths again.
            pickImageAdapter.addLocalPath(toAdd);
            toAdd=null;
        }
        //更新图片显示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pickImageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.etDescription) {
            // While the description can scroll, the parent scroll view is told not to intercept,
            // so drags scroll the text and not the page. The hold is released on ACTION_UP.
            // Returning false still lets the EditText handle the event itself.
            if (canVerticalScroll(etDescription)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向能否够滚动
     * @param editText 需要判断的EditText
     * @return true：可以滚动  false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // scrollDifference is the content height minus the visible height. For example, a 400 px
        // layout in a 220 px view with 10 px compound padding top and bottom gives 400 − 200 =
        // 200. Short content gives a negative difference, and with scrollY 0 the check 0 <
        // difference − 1 is then false.
        if(scrollDifference == 0) {
            return false;
        }

        // True when already scrolled down, or when not yet at the bottom. With a difference of
        // 200, scrollY 0 gives true (0 < 199), and scrollY 199 gives true (199 > 0).
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
