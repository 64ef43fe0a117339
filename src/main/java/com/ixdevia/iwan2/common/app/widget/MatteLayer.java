/*
 * A layer that shows either a spinning loading circle with a title or a numeric progress bar, and
 * blocks touches to the views beneath it while visible. It starts GONE; toggleLoading and
 * toggleProgress each show the layer with their own panel and hide the other panel. A Handler
 * drives two delayed steps. One lifts a bar that was reset to 0 up to 1 after a second. The other
 * starts once progress reaches 100: it polls until the bar reads 100 and then sends event 16 to
 * MainActivity.
 */
package com.ixdevia.iwan2.common.app.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.util.DebugLog;
import com.ixdevia.iwan2.module.MainActivity;

import dolphin.tools.util.HexUtil;
import dolphin.tools.common.widget.NumberProgressBar;

public class MatteLayer extends FrameLayout implements Handler.Callback {

    private View layoutCircle;
    private View refreshImage;
    private TextView circleTitle;
    private View layoutNumProgress;
    private NumberProgressBar numberProgressBar;
    private TextView progressTitle;

    /**
     * Message codes: msgCheckComplete polls for a full bar, msgResetProgress lifts a reset bar to
     * 1, and msgIdle has no case in handleMessage.
     */
    private final int msgCheckComplete = 1;
    private final int msgResetProgress = 2;
    private final int msgIdle = 3;
    private Handler handler;

    /**
     * 初始化view对象
     */
    public MatteLayer(Context context, AttributeSet attrs){
        super(context, attrs);
        // The matte_view children are inflated into this layer first, so that initViews can find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.matte_view, this);

        initViews();

        //初始为隐藏
        setVisibility(View.GONE);

        //拦截遮罩区域内的所有触摸事件
        setOnTouchListener(new MatteTouchListener(this));

        // The Handler runs on the constructing thread's looper, normally the UI thread, so delayed
        // messages can touch the views.
        handler = new Handler(this);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    private void initViews() {
        layoutCircle = findViewById(R.id.layout_circle);
        refreshImage = findViewById(R.id.imageView_refresh);
        circleTitle = (TextView) findViewById(R.id.textView_circleProgressBarTitle);

        layoutNumProgress = findViewById(R.id.layout_numProgressBar);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.numberbar);
        progressTitle = (TextView) findViewById(R.id.textView_progressBarTitle);
    }

    public boolean isLayoutShown() {
        return layoutCircle.isShown();
    }

    public boolean isNumProgressShown() {
        return layoutNumProgress.isShown();
    }

    public void toggleLoading(boolean state) {
        toggleLoading(state, getResources().getString(R.string.MsgProccessing));
    }

    public void toggleLoading(boolean state, String msg) {
        // Hiding does nothing unless the circle panel is on screen. isShown also checks the layer
        // itself, so toggleLoading(false) changes nothing while the number bar is showing.
        if (!state && !isLayoutShown())
            return;

        setVisibility(state ? View.VISIBLE : View.GONE);
        layoutCircle.setVisibility(View.VISIBLE);
        layoutNumProgress.setVisibility(View.GONE);
        if (state) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.matta_0);
            LinearInterpolator lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            refreshImage.startAnimation(anim);

            if (HexUtil.isEmpty(msg)) {
                circleTitle.setVisibility(View.GONE);
            } else {
                circleTitle.setVisibility(View.VISIBLE);
                circleTitle.setText(msg);
            }

        } else {
            refreshImage.clearAnimation();
        }
    }

    public int getProgressBarProgress() {
        return numberProgressBar.getProgress();
    }

    public int toggleProgress(boolean state, int progress) {
        return toggleProgress(state, progress, getResources().getString(R.string.MsgProccessing));
    }

    public int toggleProgress(boolean state, int progress, String msg) {
        DebugLog.log(MatteLayer.class.getSimpleName() + " progress = "+progress, DebugLog.getTag());
        // Same guard for the number bar: hiding it when it is not on screen returns 0 and changes
        // nothing.
        if (!state && !isNumProgressShown())
            return 0;

        setVisibility(state ? VISIBLE : View.GONE);
        layoutCircle.setVisibility(View.GONE);
        layoutNumProgress.setVisibility(View.VISIBLE);

        // Every call cancels a pending completion check, so the check only fires for a 100 that no
        // other call follows within 300 ms.
        handler.removeMessages(msgCheckComplete);

        if (state) {
            if (HexUtil.isEmpty(msg)) {
                progressTitle.setVisibility(View.GONE);
            } else {
                progressTitle.setVisibility(View.VISIBLE);
                progressTitle.setText(msg);
            }

            // The bar is only updated when the value changes, so repeating the same value leaves a
            // pending reset to 1 in place.
            if (numberProgressBar.getProgress() != progress) {
                // A reset to 0 shows 0 at once and sets the bar to 1 one second later, unless
                // further progress comes first.
                if (progress == 0) {
                    Message message = new Message();
                    message.what = msgResetProgress;
                    handler.sendMessageDelayed(message, 1000);
                    numberProgressBar.updateProgress(true, 0);
                } else {
                    handler.removeMessages(msgResetProgress);
                    numberProgressBar.updateProgress(true, progress);
                }
            }

            // For example, toggleProgress(true, 100) sets the bar to 100 and queues a check in 300
            // ms, which sends the event once the bar reads 100.
            if (progress == 100) {
                Message message = new Message();
                message.what = msgCheckComplete;
                handler.sendMessageDelayed(message, 300);
            }
        } else {
            numberProgressBar.updateProgress(false, 0);
        }

        return numberProgressBar.getProgress();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case msgCheckComplete:
                // Rechecks every second while the bar reads below 100 and sends event 16 only once
                // it reads 100; a later toggleProgress call cancels this polling.
                int progress = numberProgressBar.getProgress();
                if(progress < 100)
                {
                    Message message = new Message();
                    message.what = msgCheckComplete;
                    handler.sendMessageDelayed(message, 1000);
                }else{
                    MainActivity.sendEvent(getContext(), 16, null,
                                             null);
                }
                break;
            case msgResetProgress:
                numberProgressBar.updateProgress(true, 1);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, and that method is empty
        // for this plain Handler.
        return false;
    }
}
