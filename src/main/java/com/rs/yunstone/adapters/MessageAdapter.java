/*
 * Backs a chat screen's RecyclerView, turning each LsMessage into one of several bubble layouts
 * and wiring its taps and long presses. getItemViewType picks a numeric code from the message type
 * and from whether toUserId is the recipient or the sender. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by checking the holder's class. Long presses open
 * one of two lazily built PopupWindows kept in fields and reused across rows. Their actions (copy,
 * delete, save, forward) and voice playback run through private helpers; delete, played-flag
 * updates and resends go to MessageService through RxJava, with results handled on the main
 * thread.
 */
package com.rs.yunstone.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.rs.yunstone.R;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.BaseActivity;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.app.MultiWebActivity;
import com.rs.yunstone.app.RSAlertDialog;
import com.rs.yunstone.controller.ConversationListActivity;
import com.rs.yunstone.controller.MapActivity;
import com.rs.yunstone.helper.ShardBitmapTransformation;
import com.rs.yunstone.helper.URLConstants;
import com.rs.yunstone.http.CallBack;
import com.rs.yunstone.http.HttpUtil;
import com.rs.yunstone.http.JTransformer;
import com.rs.yunstone.http.JavaHttpUtil;
import com.rs.yunstone.http.JavaRequest;
import com.rs.yunstone.http.PathUtil;
import com.rs.yunstone.http.SimpleRequest;
import com.rs.yunstone.http.Transformer;
import com.rs.yunstone.http.services.AppService;
import com.rs.yunstone.http.services.MessageService;
import com.rs.yunstone.message.models.LsMessage;
import com.rs.yunstone.model.CommodityLink;
import com.rs.yunstone.model.GoodsListLink;
import com.rs.yunstone.model.ImageData;
import com.rs.yunstone.model.LinkData;
import com.rs.yunstone.model.Location;
import com.rs.yunstone.model.VoiceData;
import com.rs.yunstone.model.WindowParams;
import com.rs.yunstone.util.AudioRecordUtil;
import com.rs.yunstone.util.DateUtil;
import com.rs.yunstone.util.DensityUtils;
import com.rs.yunstone.util.GsonUtil;
import com.rs.yunstone.util.ImageLoaderUtil;
import com.rs.yunstone.util.ImageUtils;
import com.rs.yunstone.util.SmileUtils;
import com.rs.yunstone.viewholders.BaseMessageHolder;
import com.rs.yunstone.viewholders.CommodityMessageViewHolder;
import com.rs.yunstone.viewholders.GoodsListMessageViewHolder;
import com.rs.yunstone.viewholders.ImageViewHolder;
import com.rs.yunstone.viewholders.LinkMessageViewHolder;
import com.rs.yunstone.viewholders.LocationMessageViewHolder;
import com.rs.yunstone.viewholders.MessageViewHolder;
import com.rs.yunstone.viewholders.StatusViewHolder;
import com.rs.yunstone.viewholders.UnknownMessageViewHolder;
import com.rs.yunstone.viewholders.VoiceViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import linwg.ImageBrowser;

import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rows are described as "send" when the message goes to toUserId and "receive" when it comes from
 * toUserId, so setToUserId must be called before binding for those layouts to be chosen.
 */
public class MessageAdapter extends RSRAdapter<LsMessage, BaseMessageHolder> {

    /**
     * Id of the other party in the conversation; every send/receive decision in this adapter
     * compares msgTo or msgFrom with it.
     */
    String toUserId;
    /**
     * Animation of the voice bubble that last started playing, kept so that starting another voice
     * resets the previous one to its first frame.
     */
    private AnimationDrawable lastPlayDrawable;
    /**
     * Copy/delete menu for text and link bubbles, inflated once on first long press and reused for
     * every later row.
     */
    PopupWindow popupWindow;
    /**
     * Menu for voice, location, unknown and image bubbles; it may hold either of two layouts, and
     * each show method rebuilds it when the current content is the other layout.
     */
    PopupWindow deletePopupWindow;
    /**
     * Receives taps on the send buttons of commodity and goods-list cards; may be null, in which
     * case those taps do nothing.
     */
    OnLinkClickListener mOnLinkClickListener;

    public MessageAdapter(Context context, List<LsMessage> datas, OnLinkClickListener mOnLinkClickListener) {
        super(context, datas);
        this.mOnLinkClickListener = mOnLinkClickListener;
    }

    /**
     * Searches with LsMessage.match rather than equals and returns the first matching index, or -1
     * when no item matches or the list is empty.
     */
    @Override
    public int indexOf(LsMessage msg) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).match(msg)) return i;
        }
        return -1;
    }

    /**
     * Replaces the item in place and redraws only that row; pos must be a valid index in the
     * current list.
     */
    public void set(int pos, LsMessage msg) {
        getDataList().set(pos, msg);
        notifyItemChanged(pos);
    }

    public void setToUserId(String userId) {
        this.toUserId = userId;
    }

    /**
     * Codes 0 to 4 are messages sent to toUserId (Text, Image, Voice, Link, Location) and 100 to
     * 104 are the same types received from toUserId. -1 and -2 are unknown types in either
     * direction. Template and status messages get 666 to 668 and are only reached when the message
     * is neither to nor from toUserId, or toUserId is null.
     */
    @Override
    public int getItemViewType(int position) {
        LsMessage lsMessage = getItem(position);
        // With no toUserId every message skips direction checks, so ordinary types fall through to
        // -1 (unknown, send side).
        if(toUserId!=null) {
            if (toUserId.equals(lsMessage.msgTo)) {
                if (lsMessage.msgType.equals("Text")) return 0;
                if (lsMessage.msgType.equals("Image")) return 1;
                if (lsMessage.msgType.equals("Voice")) return 2;
                if (lsMessage.msgType.equals("Link")) return 3;
                if (lsMessage.msgType.equals("Location")) return 4;
                return -1;

            } else if (toUserId.equals(lsMessage.msgFrom)) {
                if (lsMessage.msgType.equals("Text")) return 100;
                if (lsMessage.msgType.equals("Image")) return 101;
                if (lsMessage.msgType.equals("Voice")) return 102;
                if (lsMessage.msgType.equals("Link")) return 103;
                if (lsMessage.msgType.equals("Location")) return 104;
                return -2;
            }
        }

        // A commodity card needs its commodityLink object; without it the message drops to the
        // unknown code, and the same holds for goods lists below.
        if("tem_commodity".equals(lsMessage.msgType) && lsMessage.commodityLink != null){
            return 666;
        }

        if("tem_goods_list".equals(lsMessage.msgType) && lsMessage.goodsListLink != null){
            return 667;
        }

        if("Contact_Server".equals(lsMessage.msgType)){
            return 668;
        }
        return -1;
    }

    /**
     * Every code that getItemViewType can return has a branch here; the trailing null is reached
     * only for values outside that set.
     */
    @Override
    public BaseMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_text_send, parent, false);
            return new MessageViewHolder(convertView);
        }
        if (viewType == 1) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_img_send, parent, false);
            return new ImageViewHolder(convertView);
        }
        if (viewType == 2) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_voice_send, parent, false);
            return new VoiceViewHolder(convertView);
        }

        if (viewType == 3) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_link_send, parent, false);
            return new LinkMessageViewHolder(convertView);
        }

        if (viewType == 4) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_location_send, parent, false);
            return new LocationMessageViewHolder(convertView);
        }

        // -1 covers both unknown send-side types and anything not matched when toUserId is null.
        if (viewType == -1) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_unknown_send, parent, false);
            return new UnknownMessageViewHolder(convertView);
        }

        if (viewType == 100) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_text_recieve, parent, false);
            return new MessageViewHolder(convertView);
        }
        if (viewType == 101) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_img_recieve, parent, false);
            return new ImageViewHolder(convertView);
        }
        if (viewType == 102) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_voice_recieve, parent, false);
            return new VoiceViewHolder(convertView);
        }
        if (viewType == 103) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_link_recieve, parent, false);
            return new LinkMessageViewHolder(convertView);
        }
        if (viewType == 104) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_location_recieve, parent, false);
            return new LocationMessageViewHolder(convertView);
        }
        if (viewType == 666) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_commodity, parent, false);
            return new CommodityMessageViewHolder(convertView);
        }
        if (viewType == 667) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_goods_list, parent, false);
            return new GoodsListMessageViewHolder(convertView);
        }
        if (viewType == 668) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_status, parent, false);
            return new StatusViewHolder(convertView);
        }
        if (viewType == -2) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.chat_item_unknown_recieve, parent, false);
            return new UnknownMessageViewHolder(convertView);
        }
        return null;
    }

    /**
     * Shared parts (avatar, time, status) are set first, then each holder-class block fills its
     * own views. Several blocks may run for one holder if its class extends another holder class.
     * Listeners are reattached on every bind because holders are recycled between messages.
     */
    @Override
    public void onBindViewHolder(final BaseMessageHolder holder, final int position) {

        // The item is read by the holder's layout position while the time check and padding use
        // the position argument.
        final LsMessage lsMessage = getItem(holder.getLayoutPosition());

        // Clears a click listener left by an earlier bind of this recycled view, such as the
        // failed-voice toast.
        holder.itemView.setOnClickListener(null);

        holder.initHead(context, lsMessage);
        // The timestamp shows on the first row, and on any row more than 30 seconds from the row
        // above it.
        holder.initTime(position <= 0 || !isNearTime(lsMessage, getItem(position - 1)),
                DateUtil.getDateForMessage(lsMessage.sendTime));
        // Passes this adapter so the status view can call back into it; resendMsg takes the same
        // message and position.
        holder.initStatus(this, context, lsMessage, holder.getLayoutPosition());
        if (holder instanceof MessageViewHolder) {
            final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            // Emoticon codes in the text are turned into image spans before the text is shown.
            Spannable span = SmileUtils.getSmiledText(context, lsMessage.msgContent);
            // 设置内容
            messageViewHolder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is what makes ClickableSpans in the text react to taps.
            messageViewHolder.tv_chatcontent.setMovementMethod(LinkMovementMethod.getInstance());
            // Re-reads the text from the view so that any URLSpans it holds after setText are the
            // ones that get replaced.
            CharSequence text = messageViewHolder.tv_chatcontent.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                // The builder copies the text, then all spans are stripped and only MyUrlSpan
                // versions of the links are put back at the same start, end and flags. A tap on a
                // link then runs MyUrlSpan.onClick instead of the platform URLSpan.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();//should clear old spans
                if (urlSpans != null) {
                    for (URLSpan urlSpan : urlSpans) {
                        MyUrlSpan myURLSpan = new MyUrlSpan(urlSpan.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), sp.getSpanFlags(urlSpan));
                    }
                }
                // The smiley spans were cleared along with everything else, so emoticons are
                // applied again on top of the rebuilt link spans.
                messageViewHolder.tv_chatcontent.setText(SmileUtils.getSmiledText(context, style));
            }
            messageViewHolder.tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Popup is 120dp by 46dp; these sizes also feed the offset that centres it
                    // over the bubble.
                    int popupWidth = DensityUtils.dp2px(context, 120);
                    int popupHeight = DensityUtils.dp2px(context, 46);
                    // Built once and reused; the empty BitmapDrawable background with
                    // outside-touchable lets a tap outside close it.
                    if (popupWindow == null) {
                        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_chat_long_click, null);
                        popupWindow = new PopupWindow(inflate, popupWidth, popupHeight);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                    }
                    // showAsDropDown places the popup under the anchor, so a y offset of minus the
                    // view height minus the popup height lifts it to sit just above. The x offset
                    // centres it; for example a 300px bubble and a 360px popup give 150 - 180 =
                    // -30.
                    popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWidth / 2, -v.getHeight() - popupHeight);

                    View contentView = popupWindow.getContentView();
                    // The copy and delete listeners are replaced on every long press so that they
                    // act on the message just pressed, not on the one that first created the
                    // popup.
                    contentView.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The message text serves as both the clip label and the clipboard
                                // content; any failure is swallowed and the popup still closes.
                                ClipData clip = ClipData.newPlainText(lsMessage.msgContent, lsMessage.msgContent);
                                cmb.setPrimaryClip(clip);
                            } catch (Exception e) {
                            }
                            popupWindow.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the holder's position at tap time, not the one captured at bind
                            // time, since rows may have shifted since then.
                            deleteMessage(lsMessage, holder.getLayoutPosition());
                            popupWindow.dismiss();
                        }
                    });
                    return true;
                }
            });
        }
        if (holder instanceof LinkMessageViewHolder) {
            // A link message keeps its preview, titles and target window in extraData as JSON
            // parsed into LinkData.
            final LinkData linkData = GsonUtil.getGson().fromJson(lsMessage.extraData, LinkData.class);


            ImageLoaderUtil.load(context, linkData.previewUrl, R.drawable.default_image_holder, ((LinkMessageViewHolder) holder).ivLinkPreview);
            ((LinkMessageViewHolder) holder).tvLinkTitle.setText(linkData.title);
            ((LinkMessageViewHolder) holder).tvLinkSubTitle.setText(linkData.subTitle);

            ((LinkMessageViewHolder) holder).tv_chatcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link's page in MultiWebActivity using the WindowParams stored in
                    // the message.
                    context.startActivity(new Intent(context, MultiWebActivity.class)
                            .putExtra("window_params", linkData.windowParams));
                }
            });
            ((LinkMessageViewHolder) holder).tv_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int popupWidth = DensityUtils.dp2px(context, 120);
                    int popupHeight = DensityUtils.dp2px(context, 46);
                    if (popupWindow == null) {
                        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_chat_long_click, null);
                        popupWindow = new PopupWindow(inflate, popupWidth, popupHeight);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                    }
                    popupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWidth / 2, -v.getHeight() - popupHeight);

                    View contentView = popupWindow.getContentView();
                    contentView.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Unlike the text bubble, copying a link puts the full URL built
                                // from windowParams.webUrl on the clipboard, with the message text
                                // only as the label.
                                ClipData clip = ClipData.newPlainText(lsMessage.msgContent, PathUtil.getUrl(linkData.windowParams.webUrl));
                                cmb.setPrimaryClip(clip);
                            } catch (Exception e) {
                            }
                            popupWindow.dismiss();
                        }
                    });
                    contentView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteMessage(lsMessage, holder.getLayoutPosition());
                            popupWindow.dismiss();
                        }
                    });
                    return true;
                }
            });
        }
        if (holder instanceof VoiceViewHolder) {
            final VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;

            // Voice details such as length, paths and played flag come from extraData; unparseable
            // or empty data leads to the placeholder branch.
            String extraData = lsMessage.extraData;
            final VoiceData voiceData;
            voiceData = GsonUtil.getGson().fromJson(extraData, VoiceData.class);
            // Without VoiceData the bubble shows a zero length and a tap only shows a play-failed
            // toast.
            if (voiceData == null) {
                voiceViewHolder.tvVoiceLength.setText("0''");
                voiceViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, R.string.play_voice_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // The unplayed marker is used only on received voices. It shows when hasBeenPlay
                // is present and is anything but "true", and it is hidden when the value is
                // absent.
                if (toUserId.equals(lsMessage.msgFrom)) {
                    if(voiceData.hasBeenPlay!=null &&!voiceData.hasBeenPlay.equals("true")){
                        voiceViewHolder.ivPlayFlag.setVisibility(View.VISIBLE);
                    }else{
                        voiceViewHolder.ivPlayFlag.setVisibility(View.GONE);
                    }
                }
                voiceViewHolder.tvVoiceLength.setText(voiceData.length + "''");
                // The bubble starts at 100dp and grows by 50px for each second past 5, capped at
                // 225dp. For example, 8 seconds adds (8 - 5) * 50 = 150px, so on a 3x screen the
                // width is min(300 + 150, 675) = 450px.
                int defaultWidth = DensityUtils.dp2px(context, 100);
                int maxWidth = DensityUtils.dp2px(context, 225);
                int contentWidth = voiceData.length > 5 ? (voiceData.length - 5) * 50 : 0;
                defaultWidth += contentWidth;
                int width = Math.min(defaultWidth, maxWidth);
                ViewGroup.LayoutParams layoutParams = voiceViewHolder.tv_chatcontent.getLayoutParams();
                layoutParams.width = width;
                voiceViewHolder.tv_chatcontent.setLayoutParams(layoutParams);
                voiceViewHolder.fl_chatcontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(voiceData, voiceViewHolder.ivVoiceAnim);
                        // Only a received voice whose flag is exactly "false" is marked as played.
                        // The flag is written back into extraData as JSON, the marker is hidden,
                        // and the server record is updated.
                        if(toUserId.equals(lsMessage.msgFrom)&&"false".equals(voiceData.hasBeenPlay)){
                            voiceData.hasBeenPlay = "true";
                            lsMessage.extraData = new Gson().toJson(voiceData);
                            voiceViewHolder.ivPlayFlag.setVisibility(View.GONE);
                            updateMsg(lsMessage);
                        }
                    }
                });
            }
            // Long press works even when VoiceData failed to parse, so a broken voice message can
            // still be deleted.
            voiceViewHolder.fl_chatcontent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteWindow(v, lsMessage, holder.getLayoutPosition());
                    return true;
                }
            });

        }

        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            String extraData = lsMessage.extraData;
            ViewGroup.LayoutParams layoutParams = imageViewHolder.ivContent.getLayoutParams();
            // Send and receive image bubbles differ only in the placeholder and in the side passed
            // to the bubble-shape transformation (1 for send, 0 for receive).
            boolean isSend = lsMessage.msgTo.equals(toUserId);
            String path = null;
            final ImageData imageData = GsonUtil.getGson().fromJson(extraData, ImageData.class);
            if (imageData != null) {
                // Prefers the local file when its path is set and still exists, otherwise falls
                // back to the server URL from PathUtil.
                if (TextUtils.isEmpty(imageData.localPath) || !new File(imageData.localPath).exists()) {
                    path = PathUtil.getUrl(imageData.serverPath);
                } else {
                    path = "file://" + imageData.localPath;
                }

                // The longer side is clamped between 56dp and 225dp and the other side follows the
                // aspect ratio. For example, a 1000x500 image on a 3x screen gives width min(675,
                // max(168, 1000)) = 675 and height 675 * 500 / 1000 = 337.
                int minSize = DensityUtils.dp2px(context, 56);
                int maxSize = DensityUtils.dp2px(context, 225);
                if (imageData.width != 0 && imageData.height != 0) {
                    if (imageData.height >= imageData.width) {
                        int h = (int) Math.min(maxSize, Math.max(minSize, imageData.height));
                        layoutParams.height = h;
                        layoutParams.width = (int) ((double) h * imageData.width / imageData.height);
                    } else {
                        int w = (int) Math.min(maxSize, Math.max(minSize, imageData.width));
                        layoutParams.width = w;
                        layoutParams.height = (int) ((double) w * imageData.height / imageData.width);
                    }
                } else {
                    // Missing dimensions give a square of the minimum size, which also avoids
                    // dividing by zero below.
                    layoutParams.width = minSize;
                    layoutParams.height = minSize;
                }

                imageViewHolder.ivContent.setLayoutParams(layoutParams);

                final String finalImgUrl = path;
                // The transformation receives the computed view size so the bubble-shaped bitmap
                // matches the layout just set.
                GlideApp.with(context)
                        .asBitmap()
                        .load(path)
                        .apply(RequestOptions.placeholderOf(isSend ? R.drawable.ic_dialog_box_g_n : R.drawable.ic_dialog_box_n)
                                .dontAnimate()
                                .transform(new ShardBitmapTransformation(context, isSend ? 1 : 0, layoutParams.width, layoutParams.height)))
                        .into(imageViewHolder.ivContent);

                final ImageViewHolder finalImageViewHolder = imageViewHolder;
                // Darkens the image while pressed and clears the filter on release or cancel. It
                // returns false so the click and long-click listeners below still receive the
                // event.
                imageViewHolder.ivContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            finalImageViewHolder.ivContent.setColorFilter(Color.parseColor("#50000000"));
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP ||
                                event.getAction() == MotionEvent.ACTION_CANCEL) {
                            finalImageViewHolder.ivContent.setColorFilter(null);
                        }
                        return false;
                    }
                });
                imageViewHolder.ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-screen browser on the same path used for the thumbnail; a
                        // long press inside it offers save (item 0) or forward (item 1).
                        new ImageBrowser.Builder(context)
                                .url(finalImgUrl)
                                .photoLongClickListener(new ImageBrowser.OnPhotoLongClickListener() {
                                    @Override
                                    public void handlerLongClick(final ImageBrowser imageBrowser, int action) {

                                        new RSAlertDialog.Builder(context)
                                                .items(context.getString(R.string.save), context.getString(R.string.forward))
                                                .itemsCallback(new RSAlertDialog.ListCallback() {
                                                    @Override
                                                    public void onSelection(RSAlertDialog dialog, View itemView, int which, CharSequence text) {
                                                        if (which == 0) {
                                                            savePic(finalImgUrl);
                                                        } else if (which == 1) {
                                                            // The browser is closed before forwarding so the
                                                            // conversation list opens over the chat rather than
                                                            // behind the viewer.
                                                            imageBrowser.dismiss();
                                                            forwardMsg(lsMessage);
                                                        }
                                                    }
                                                })
                                                .show();
                                    }
                                })
                                .show();
                    }
                });

            } else {
                // Unreadable image data shows a fixed 300 by 300 pixel broken-image bubble.
                layoutParams.width = 300;
                layoutParams.height = 300;
                imageViewHolder.ivContent.setLayoutParams(layoutParams);
                GlideApp.with(context)
                        .asBitmap()
                        .load(R.drawable.ic_broken)
                        .apply(RequestOptions.placeholderOf(isSend ? R.drawable.ic_dialog_box_g_n : R.drawable.ic_dialog_box_n)
                                .transform(new ShardBitmapTransformation(context, isSend ? 1 : 0, layoutParams.width, layoutParams.height))
                                .dontAnimate())
                        .into(imageViewHolder.ivContent);
            }

            // path stays null when ImageData failed to parse, so save from this menu then gets a
            // null URL.
            final String imgUrl = path;
            imageViewHolder.ivContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteAndForwardWindow(v, lsMessage, holder.getLayoutPosition(), imgUrl);
                    return true;
                }
            });
        }

        if (holder instanceof LocationMessageViewHolder) {
            LocationMessageViewHolder locationMessageViewHolder = (LocationMessageViewHolder) holder;
            // Address and optional description come from extraData; the description is added on a
            // second line at 10dp in grey.
            final Location location = GsonUtil.getGson().fromJson(lsMessage.extraData, Location.class);
            locationMessageViewHolder.tvAddress.setText(location.address);
            if (!TextUtils.isEmpty(location.des)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(location.des);
                builder.setSpan(new AbsoluteSizeSpan(10, true),
                        0,
                        builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
                        0,
                        builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                locationMessageViewHolder.tvAddress.append("\n");
                locationMessageViewHolder.tvAddress.append(builder);
            }

            locationMessageViewHolder.fl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToMapActivity(location);
                }
            });

            boolean isSend = lsMessage.msgTo.equals(toUserId);

            int minSize = DensityUtils.dp2px(context, 200);
            int maxSize = DensityUtils.dp2px(context, 120);
            // The map preview is an image fetched from the server, with longitude passed as x and
            // latitude as y.
            String imageUrl = PathUtil.getUrl("/apis/chat/Get_imgurl?x=" + location.longitude + "&y=" + location.latitude);
            GlideApp.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(new ShardBitmapTransformation(context, isSend ? 1 : 0, minSize, maxSize))
                            .dontAnimate())
                    .into(locationMessageViewHolder.ivMap);

            locationMessageViewHolder.fl_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteWindow(v, lsMessage, holder.getLayoutPosition());
                    return true;
                }
            });
        }
        if (holder instanceof UnknownMessageViewHolder) {
            ((UnknownMessageViewHolder) holder).tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteWindow(v, lsMessage, holder.getLayoutPosition());
                    return true;
                }
            });
        }
        if (holder instanceof CommodityMessageViewHolder) {
            CommodityMessageViewHolder commodityMessageViewHolder = (CommodityMessageViewHolder) holder;
            // Template cards use the parsed model objects on the message rather than extraData;
            // getItemViewType only picks these holders when the object is non-null.
            final CommodityLink commodityLink = lsMessage.commodityLink;

            ImageLoaderUtil.loadSimple(context, commodityLink.imgPath, commodityMessageViewHolder.ivCommodity);
            commodityMessageViewHolder.tvCommoditySubTitle.setText(commodityLink.subTitle);
            // An empty price hides the price view; it is set to visible again otherwise, because
            // the view may be recycled from a row that hid it.
            if (TextUtils.isEmpty(commodityLink.price)) {
                commodityMessageViewHolder.tvPrice.setVisibility(View.GONE);
            } else {
                commodityMessageViewHolder.tvPrice.setVisibility(View.VISIBLE);
                commodityMessageViewHolder.tvPrice.setText(commodityLink.price);
            }
            commodityMessageViewHolder.tvSendCommodityLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The send button hands the card's link object to the screen through the
                    // overload for its type.
                    if (mOnLinkClickListener != null) mOnLinkClickListener.onClick(commodityLink);
                }
            });
        }
        if (holder instanceof GoodsListMessageViewHolder) {
            final GoodsListMessageViewHolder goodsListMessageViewHolder = (GoodsListMessageViewHolder) holder;
            final GoodsListLink goodsListLink = lsMessage.goodsListLink;

            ImageLoaderUtil.loadSimple(context, goodsListLink.coverUrl, goodsListMessageViewHolder.ivCommodity);
            goodsListMessageViewHolder.tvLinkTitle.setText(goodsListLink.title);
            goodsListMessageViewHolder.tvLinkContent.setText(goodsListLink.content);

            goodsListMessageViewHolder.tvSendGoodsListLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLinkClickListener != null) mOnLinkClickListener.onClick(goodsListLink);
                }
            });

            // Line count is only known after layout, so the check is posted to run once the title
            // has been measured. A wrapped title adds 102dp of right padding to the content text,
            // and a single line resets it to zero.
            goodsListMessageViewHolder.tvLinkTitle.post(new Runnable() {
                @Override
                public void run() {
                    if (goodsListMessageViewHolder.tvLinkTitle.getLineCount() > 1) {
                        goodsListMessageViewHolder.tvLinkContent.setPadding(0, 0, DensityUtils.dp2px(context, 102), 0);
                    } else {
                        goodsListMessageViewHolder.tvLinkContent.setPadding(0, 0, 0, 0);
                    }
                }
            });

        }

        if (holder instanceof StatusViewHolder) {
            StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
            statusViewHolder.tvStatus.setText(lsMessage.msgContent);
        }

        // The last row gets 20px of bottom padding and every other row is reset to zero, since
        // recycled views keep the padding from their last position.
        if(position == getItemCount()-1){
            holder.itemView.setPadding(0, 0, 0, 20);
        }else{
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Sends operation type 3 with the message's current extraData, used here to store the played
     * flag of a voice. Success and error are both ignored, so the local change stays even if the
     * server call fails.
     */
    private void updateMsg(final LsMessage msg){
        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onNext(String s) {

            }
            @Override
            public void _onError(String s) {

            }

        };
        RequestBody requestBody = new JavaRequest("msgId", msg.serverId)
                .addPair("userId", App.currentUserId)
                .addPair("operationType", "3")
                .addPair("chatExtra", msg.extraData)
                .addPair("chatFrom", msg.msgFrom)
                .addPair("chatTo", msg.msgTo)
                .build();
        JavaHttpUtil.getUtil()
                .getService(MessageService.class)
                .updateMsg(requestBody)
                .flatMap(new JTransformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Delete-only menu, 60dp wide, using the same layout as the copy/delete popup with the copy
     * item and divider hidden. The popup is rebuilt when it currently holds the save/forward
     * layout, detected by the missing tvCopy view.
     */
    private void showDeleteWindow(View v, final LsMessage lsMessage, final int position) {
        int popupWidth = DensityUtils.dp2px(context, 60);
        int popupHeight = DensityUtils.dp2px(context, 46);
        if (deletePopupWindow == null || deletePopupWindow.getContentView().findViewById(R.id.tvCopy) == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.popup_chat_long_click, null);
            deletePopupWindow = new PopupWindow(inflate, popupWidth, popupHeight);
            deletePopupWindow.setFocusable(true);
            deletePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            deletePopupWindow.setOutsideTouchable(true);
        }
        deletePopupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWidth / 2, -v.getHeight() - popupHeight);

        View contentView = deletePopupWindow.getContentView();
        contentView.findViewById(R.id.tvCopy).setVisibility(View.GONE);
        contentView.findViewById(R.id.line).setVisibility(View.GONE);
        contentView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(lsMessage, position);
                deletePopupWindow.dismiss();
            }
        });

    }

    /**
     * 180dp menu with delete, save and forward, built from a second layout. It replaces a
     * delete-only popup held in the same field, detected by the missing tvSave view.
     */
    private void showDeleteAndForwardWindow(View v, final LsMessage lsMessage, final int position, final String url) {
        int popupWidth = DensityUtils.dp2px(context, 180);
        int popupHeight = DensityUtils.dp2px(context, 46);
        if (deletePopupWindow == null || deletePopupWindow.getContentView().findViewById(R.id.tvSave) == null) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.popup_chat_long_click2, null);
            deletePopupWindow = new PopupWindow(inflate, popupWidth, popupHeight);
            deletePopupWindow.setFocusable(true);
            deletePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            deletePopupWindow.setOutsideTouchable(true);
        }
        deletePopupWindow.showAsDropDown(v, v.getWidth() / 2 - popupWidth / 2, -v.getHeight() - popupHeight);

        View contentView = deletePopupWindow.getContentView();
        contentView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(lsMessage, position);
                deletePopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePic(url);
                deletePopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tvSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardMsg(lsMessage);
                deletePopupWindow.dismiss();
            }
        });
    }

    /**
     * Glide downloads the image to a file, and the file is decoded and saved through ImageUtils;
     * the toast text includes the value saveBitmap returns. Context must be an Activity that is
     * also a BaseActivity, or the casts fail.
     */
    private void savePic(final String url) {
        GlideApp.with(context)
                .asFile()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(final File resource, Transition<? super File> transition) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) context).toast(context.getString(R.string.pic_save_success,
                                        ImageUtils.saveBitmap(BitmapFactory.decodeFile(resource.getPath()), true)));
                            }
                        });
                    }
                });
    }

    /**
     * The whole LsMessage goes as the "forwardMsg" extra to the conversation list, which lets the
     * user pick where to send it.
     */
    private void forwardMsg(LsMessage lsMessage) {
        context.startActivity(new Intent(context, ConversationListActivity.class)
                .putExtra("forwardMsg", lsMessage));
    }

    /**
     * Only messages with a server id are deleted; id 0 returns at once with no request and no
     * local change. The row is removed from the list and from the view only after the server
     * replies with success, using the position captured when the menu was shown.
     */
    private void deleteMessage(final LsMessage lsMessage, final int position) {
        if (lsMessage.serverId == 0) return;

        CallBack<String> callBack = new CallBack<String>() {
            @Override
            public void onNext(String s) {
                remove(lsMessage);
                notifyItemRemoved(position);
            }

            @Override
            public void _onError(String s) {

            }
        };
        // Operation type 2 goes through the same updateMsg endpoint that updateMsg uses with type
        // 3.
        RequestBody requestBody = new JavaRequest("msgId", lsMessage.serverId)
                .addPair("operationType", "2")
                .addPair("userId", App.currentUserId)
                .addPair("chatFrom", lsMessage.msgFrom)
                .addPair("chatTo", lsMessage.msgTo)
                .build();

        JavaHttpUtil.getUtil()
                .getService(MessageService.class)
                .updateMsg(requestBody)
                .flatMap(new JTransformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private void jumpToMapActivity(Location location) {
        context.startActivity(new Intent(context, MapActivity.class)
                .putExtra("LOCATION", location));
    }


    /**
     * Playback uses the local file when it exists, otherwise the server URL. The image view's
     * drawable must be an AnimationDrawable. On success the previous bubble's animation is reset
     * and this one runs for length seconds; for example, a 4-second voice stops at 4000 ms.
     */
    private void playVoice(final VoiceData voiceData, final ImageView ivVoiceAnim) {
        String voicePath;
        if (TextUtils.isEmpty(voiceData.localPath) || !new File(voiceData.localPath).exists()) {
            voicePath = PathUtil.getUrl(voiceData.serverPath);
        } else {
            voicePath = voiceData.localPath;
        }

        final AnimationDrawable drawable = (AnimationDrawable) ivVoiceAnim.getDrawable();
        try {
            // A false return or an IOException from the player leaves the animation stopped on its
            // first frame, so the bubble looks idle.
            if (AudioRecordUtil.getUtil().playVoice(context, voicePath)) {
                if (lastPlayDrawable != null) {
                    lastPlayDrawable.stop();
                    lastPlayDrawable.selectDrawable(0);
                }
                drawable.start();
                lastPlayDrawable = drawable;

                ivVoiceAnim.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawable.stop();
                        drawable.selectDrawable(0);
                        // Setting the same drawable again refreshes the view after it returns to
                        // frame 0.
                        ivVoiceAnim.setImageDrawable(drawable);
                    }
                }, voiceData.length * 1000);
            } else {
                drawable.stop();
                drawable.selectDrawable(0);
                ivVoiceAnim.setImageDrawable(drawable);
            }

        } catch (IOException e) {
            e.printStackTrace();
            drawable.stop();
            drawable.selectDrawable(0);
            ivVoiceAnim.setImageDrawable(drawable);
        }

    }

    /**
     * True when the two send times are less than 30 seconds apart in either order. For example,
     * times 25 seconds apart give 25000 < 30000, so the later row hides its timestamp; 31 seconds
     * apart shows it.
     */
    private boolean isNearTime(LsMessage lsMessage, LsMessage next) {
        long millis = DateUtil.getServerTime(lsMessage.sendTime);
        long nextMillis = DateUtil.getServerTime(next.sendTime);
        return Math.abs(nextMillis - millis) < 30 * 1000;
    }

    /**
     * Status is set to 0 and the row redrawn before sending, then set to 3 on success or 2 on
     * failure with a full refresh. The message is always resent as chatType "Text" with its
     * msgContent.
     */
    public void resendMsg(final LsMessage lsMessage, int pos) {
        lsMessage.msgStatus = 0;
        notifyItemChanged(pos);

        CallBack<String> callBack = new CallBack<String>() {

            @Override
            public void onNext(String s) {
                lsMessage.msgStatus = 3;
                notifyDataSetChanged();
            }

            @Override
            public void _onError(String s) {
                lsMessage.msgStatus = 2;
                notifyDataSetChanged();
            }
        };
        // The callback is registered with the hosting BaseActivity when there is one; any other
        // context skips this step.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addRequest(callBack);
        }
        SimpleRequest simpleRequest = new SimpleRequest("content", lsMessage.msgContent)
                .addPair("toUser", lsMessage.msgTo)
                .addPair("chatType", "Text");
        RequestBody requestBody = simpleRequest.build();

        HttpUtil.getUtil()
                .getService(MessageService.class)
                .sendMessage(requestBody)
                .flatMap(new Transformer<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    /**
     * Meant to be called on touches elsewhere in the screen; it closes only the copy/delete popup,
     * not deletePopupWindow.
     */
    public void onTouch() {
        if(popupWindow !=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Stands in for the platform URLSpan so that links to the app's own server can open inside
     * MultiWebActivity.
     */
    private class MyUrlSpan extends ClickableSpan {
        String url;

        public MyUrlSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(final View widget) {
            // A tap while either popup is showing is ignored, so a press that opened a menu does
            // not also follow the link.
            if (deletePopupWindow != null && deletePopupWindow.isShowing()) return;
            if(popupWindow !=null && popupWindow.isShowing()) return;

            // URLs on the app's base URL are sent to the scan endpoint as "code". A WindowParams
            // reply opens MultiWebActivity, and an error falls back to the external viewer, the
            // same way as other URLs.
            if (url.startsWith(URLConstants.BASE_URL)) {
                CallBack<WindowParams> callBack = new CallBack<WindowParams>() {
                    @Override
                    public void _onError(String s) {
                        Uri uri = Uri.parse(url);
                        Context context = widget.getContext();
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Passing the package name as Browser.EXTRA_APPLICATION_ID matches what
                        // the platform URLSpan does; a missing handler only logs a warning.
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ae) {
                            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                        }
                    }

                    @Override
                    public void onNext(WindowParams windowParams) {
                        widget.getContext().startActivity(new Intent(widget.getContext(), MultiWebActivity.class)
                                .putExtra("window_params", windowParams));
                    }
                };
                HttpUtil.getUtil().getService(AppService.class)
                        .uploadScanResult(new SimpleRequest("code", url).build())
                        .flatMap(new Transformer<WindowParams>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callBack);
            } else {
                Uri uri = Uri.parse(url);
                Context context = widget.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ae) {
                    Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                }
            }
        }
    }

    /**
     * Two overloads let the host tell commodity cards from goods-list cards by the argument type.
     */
    public interface OnLinkClickListener {
        void onClick(CommodityLink link);

        void onClick(GoodsListLink link);
    }

}
