/*
 * Shows project case cards whose cover width is half the screen minus a 4dp margin and the card
 * padding. The cover height keeps the cover image's aspect ratio. Item taps pass through
 * ClickEventDispatcher before reaching the optional OnItemClickListener. Tapping the star requires
 * login, is ignored while the star animation runs, and otherwise sends a praise toggle for type
 * "Project". The reply decides the new praise state and count. Binds that carry a payload refresh
 * only the praise count and star, leaving the cover and its layout untouched.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rs.yunstone.R;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.helper.ClickEventDispatcher;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.model.CaseDataInfo;
import com.rs.yunstone.model.User;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.ScreenUtil;
import com.rs.yunstone.view.StarAnimView;
import com.rs.yunstone.viewholders.CaseViewHolder;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CaseAdapter extends RSRAdapter<CaseDataInfo, CaseViewHolder> {

    /**
     * The half width is computed once in the constructor with integer division. For example, a
     * 1081 px wide screen gives 540.
     */
    int halfScreenWidth;

    public CaseAdapter(Context context, List<CaseDataInfo> dataList) {
        super(context, dataList);
        halfScreenWidth = ScreenUtil.getScreenWidth(context) / 2;
    }

    @Override
    public CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_recycleview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CaseViewHolder holder, int position) {
        final CaseDataInfo caseDataInfo = getItem(holder.getLayoutPosition());
        //调整
        ImageView ivProjectCover = holder.ivProjectCover;
        ViewGroup.LayoutParams layoutParams = ivProjectCover.getLayoutParams();
        // Worked example: halfScreenWidth 540, a density of 3 so 4dp is 12 px, and zero card
        // padding give a width of 528.
        layoutParams.width = halfScreenWidth - DensityUtils.dp2px(context, 4) - holder.cardView.getPaddingLeft() - holder.cardView.getPaddingRight();
        // Without cover data the image is square.
        if (caseDataInfo.coverImg == null) {
            layoutParams.height = layoutParams.width;
        } else {
            // The multiplication happens before the integer division to keep precision, and
            // coverImg.width must be non-zero. For example, 528 * 800 / 600 = 704.
            layoutParams.height = layoutParams.width * caseDataInfo.coverImg.height / caseDataInfo.coverImg.width;
        }
        ivProjectCover.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click the dispatcher reports as continuous is dropped. Otherwise the click is
                // marked before the listener runs.
                if (ClickEventDispatcher.handlerClickEventContinuous())
                    return;
                ClickEventDispatcher.markSingleClickEvent();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(holder, caseDataInfo);
                }
            }
        });
        //填充
        holder.tvProjectName.setText(caseDataInfo.projectName);
        holder.tvPriseCount.setText(String.valueOf(caseDataInfo.praiseCount));
        // A null hasPraise is treated as not praised, here and in the payload bind.
        holder.starView.setStartSelected(caseDataInfo.hasPraise == null ? false : caseDataInfo.hasPraise);
        holder.tvPriseCount.setSelected(caseDataInfo.hasPraise == null ? false : caseDataInfo.hasPraise);
        holder.llStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.isLogin()) {
                    ((BaseActivity) context).openLoginPage();
                    return;
                }
                // Taps are ignored while the star view reports it is changing, so no request
                // starts mid-animation.
                if (holder.starView.isChanging()) {
                    return;
                }
                star( caseDataInfo, holder.tvPriseCount, holder.starView);
            }
        });
        if (caseDataInfo.coverImg != null) {
            ImageLoaderUtil.load(context, caseDataInfo.coverImg.thumbUrl, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image_holder).dontAnimate(), ivProjectCover);
        } else {
            ivProjectCover.setImageResource(R.drawable.default_image_holder);
        }
    }

    @Override
    public void onBindViewHolder(CaseViewHolder holder, int position, List<Object> payloads) {
        // Without payloads the call falls back to the full bind, including cover sizing and click
        // listeners.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
       } else {
            // Any non-empty payload is handled the same way, whatever it contains: only the praise
            // fields are redrawn.
            CaseDataInfo caseDataInfo = getItem(holder.getLayoutPosition());
            holder.tvPriseCount.setText(String.valueOf(caseDataInfo.praiseCount));
            holder.starView.setStartSelected(caseDataInfo.hasPraise == null ? false : caseDataInfo.hasPraise);
            holder.tvPriseCount.setSelected(caseDataInfo.hasPraise == null ? false : caseDataInfo.hasPraise);
        }
    }

    private void star( final CaseDataInfo caseDataInfo, final TextView view, final StarAnimView starAnimView) {
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void _onError(String msg) {
                toast(msg);
            }

            public void onNext(String s) {
                // A reply of "1" means the case is now praised, and any other reply means
                // unpraised. For example, a count of 5 becomes 6 after "1" and 4 after "0".
                boolean praise = "1".equals(s);
                caseDataInfo.hasPraise = praise;
                caseDataInfo.praiseCount = caseDataInfo.praiseCount + (praise ? 1 : -1);
                view.setText(String.valueOf(caseDataInfo.praiseCount));
                view.setSelected(praise);
                // The star animates toward the new state, and isChanging() blocks further taps
                // until it finishes.
                starAnimView.change(praise);
            }

            private void toast(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        HttpUtil.getUtil().getService(AppService.class).getToPraise(
                new SimpleRequest("id", caseDataInfo.id)
                        .addPair("type", "Project")
                        .build())
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }


    /**
     * It may stay null, in which case item taps are consumed but do nothing.
     */
    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CaseViewHolder holder, CaseDataInfo bean);
    }
}
