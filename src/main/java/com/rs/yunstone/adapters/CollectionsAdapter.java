/*
 * Shows collected items with a cover, title and subtitle. Tapping one opens a confirm dialog that
 * names its share title. Confirming posts a CollectionsEvent with the item's link data on the
 * default EventBus, which leaves the actual sending to whatever subscribes to that event. Nothing
 * is sent if the dialog is cancelled.
 */
package com.rs.yunstone.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rs.yunstone.R;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.model.Events;
import com.rs.yunstone.model.ICollections;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.viewholders.CollectionViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectionsAdapter extends RSRAdapter<ICollections, CollectionViewHolder> {

    public CollectionsAdapter(Context context, List<ICollections> dataList) {
        super(context, dataList);
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collections, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionViewHolder holder, int position) {
        // Here the bind-time position is used directly, unlike the other adapters, which read the
        // layout position.
        final ICollections iCollections = getItem(position);
        // The placeholder drawable shows until the image loads.
        ImageLoaderUtil.load(context, iCollections.getImagePath(), R.drawable.default_image_holder, holder.ivCover);
        holder.tvTitle.setText(iCollections.getTitle());
        holder.tvSubTitle.setText(iCollections.getSubTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RSAlertDialog.Builder(context)
                        .positiveText(R.string.send)
                        .title(R.string.hint)
                        .content(context.getString(R.string.send_to_someone, iCollections.getShareTitle()))
                        .onPositive(new RSAlertDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(RSAlertDialog dialog) {
                                // The event carries only getLinkData(); the dialog text used
                                // getShareTitle().
                                EventBus.getDefault().post(new Events.CollectionsEvent(iCollections.getLinkData()));
                            }
                        })
                        .negativeText(R.string.cancel)
                        .show();
            }
        });
    }
}
