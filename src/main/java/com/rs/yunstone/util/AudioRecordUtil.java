package com.rs.yunstone.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rs.yunstone.R;
import com.rs.yunstone.http.PathUtil;

import java.io.File;
import java.io.IOException;

/**
 * Voice messages: records one clip at a time while a hint floats over the chat screen, and plays
 * one clip at a time.
 */
public class AudioRecordUtil {
    /**
     * A finger moved this far (raw pixels) from where it pressed cancels the clip, as the chat
     * screens decide on release.
     */
    private static final float CANCEL_DISTANCE = 200;

    private static final AudioRecordUtil INSTANCE = new AudioRecordUtil();

    private MediaRecorder mRecorder;
    private String mRecordPath;
    private long mStartTime;
    private PopupWindow mHint;
    private TextView mHintText;

    private MediaPlayer mPlayer;
    private String mPlayingPath;

    public static AudioRecordUtil getUtil() {
        return INSTANCE;
    }

    /**
     * Starts recording a new clip (3GP/AMR) into the audio record folder, named after chatTo.
     */
    public void startRecord(String chatTo, Context context) throws IOException {
        cancelRecord(context);
        stopPlay();
        mRecordPath = PathUtil.generateRecordPath(chatTo);
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mRecordPath);
        mRecorder.prepare();
        mRecorder.start();
        mStartTime = SystemClock.elapsedRealtime();
        showHint(context);
    }

    /**
     * Tells the user whether letting go now sends or cancels the clip.
     */
    public void handlerMoveEvent(float distance) {
        if (mHintText != null) {
            mHintText.setText(distance > CANCEL_DISTANCE ? R.string.voice_release_to_cancel : R.string.voice_slide_up_to_cancel);
        }
    }

    /**
     * Ends the clip and keeps it.
     *
     * @return its length in whole seconds (rounded up); 0 when it was shorter than a second or
     * nothing was recording (the file is then deleted); -1 when recording failed
     */
    public int stopRecord(Context context) {
        if (mRecorder == null) {
            return 0;
        }
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean stopped = stopRecorder();
        if (!stopped) {
            new File(mRecordPath).delete();
            return -1;
        }
        if (duration < 1000) {
            new File(mRecordPath).delete();
            return 0;
        }
        return (int) ((duration + 999) / 1000);
    }

    /**
     * Ends the clip and deletes it.
     */
    public void cancelRecord(Context context) {
        if (mRecorder == null) {
            return;
        }
        stopRecorder();
        new File(mRecordPath).delete();
    }

    /**
     * The file of the last clip.
     */
    public String getRecordPath() {
        return mRecordPath;
    }

    /**
     * Plays a clip from a local path or a url. Tapping the clip that is playing stops it.
     *
     * @return true when playback started
     */
    public boolean playVoice(Context context, String path) throws IOException {
        boolean samePlaying = mPlayer != null && path.equals(mPlayingPath);
        stopPlay();
        if (samePlaying) {
            return false;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IllegalArgumentException | IllegalStateException e) {
            player.release();
            return false;
        } catch (IOException e) {
            player.release();
            throw e;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayer == mp) {
                    stopPlay();
                }
            }
        });
        player.start();
        mPlayer = player;
        mPlayingPath = path;
        return true;
    }

    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPlayingPath = null;
        }
    }

    /**
     * Stops and releases the recorder and hides the hint; false when the recorder had failed.
     */
    private boolean stopRecorder() {
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured.
            ok = false;
        }
        mRecorder.release();
        mRecorder = null;
        if (mHint != null) {
            mHint.dismiss();
            mHint = null;
            mHintText = null;
        }
        return ok;
    }

    private void showHint(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        int padding = DensityUtils.dp2px(context, 16);
        mHintText = new TextView(context);
        mHintText.setTextColor(Color.WHITE);
        mHintText.setPadding(padding, padding, padding, padding);
        mHintText.setText(R.string.voice_slide_up_to_cancel);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        mHintText.setBackground(background);
        mHint = new PopupWindow(mHintText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHint.setTouchable(false);
        mHint.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
