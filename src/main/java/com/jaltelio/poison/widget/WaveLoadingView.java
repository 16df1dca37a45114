/*
 * Fills the area under a moving sine wave whose level animates toward a target set by the caller.
 * A MyThread tick every refreshTime ms advances phase, moves offsetY toward targetHeight according
 * to type, and posts to mHandler, which invalidates on the UI thread so onDraw rebuilds the path
 * from those shared fields. updateProgress and downProgress set type and targetHeight; completion
 * is reported through FinishByTypeListener and the Handler from setHandler. Detaching stops the
 * thread and reattaching starts a new one.
 */
package com.jaltelio.poison.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.poison.utils.AndroidUtils;
import com.jaltelio.poison.utils.L;

public class WaveLoadingView extends View {

    private int waveColor = 0xff0099cc;
    private int width;
    private int height;
    private int phase = 0;
    /**
     * Y of the wave's centre line in pixels from the top, so smaller values draw a higher level.
     */
    private float offsetY = -50f;
    private Paint wavePaint;
    private float baseBlank; //这个属性是用来存储 初始化开始位置的基值。
    private float targetHeight;
    /**
     * Degrees of phase per pixel: at 0.5 one wave period spans 720 pixels.
     */
    private float palstance = 0.5f;
    private int amplitude = 20;
    private int refreshTime = 4;
    private Path path;

    public static final int TYPE0 = 0; //初始状态。
    public static final int TYPE1 = 1;
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    /**
     * Chooses how run() moves offsetY: TYPE1 and TYPE2 raise the wave and TYPE3 and TYPE4 lower
     * it, while TYPE0 only advances phase.
     */
    private int type;

    private volatile boolean isRun = true;
    private volatile MyThread thread;

    public WaveLoadingView(Context context) {
        super(context);
        init();
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(waveColor);

        path = new Path();

        // The thread starts with the view and runs while isRun is true and it is the current
        // thread; each tick advances phase, moves offsetY toward targetHeight according to type,
        // then asks mHandler to redraw.
        thread = new MyThread();
        thread.start();
    }

    class MyThread extends Thread {
        @Override
        public void run() {
            // The thread == this test lets a detach followed by a reattach start a fresh thread
            // while the old one exits at its next check, even though isRun is true again.
            while (isRun && thread == this) {

                phase += 1;

                switch (type) {
                    case TYPE1:
                        if (offsetY > targetHeight) {
                            offsetY -= AndroidUtils.transform(2);
                            // Listener callbacks and finish2 messages are sent from this worker
                            // thread, so a listener that touches views has to post back to the UI
                            // thread.
                            if (offsetY - 1 < targetHeight && null != mFType) {
                                L.i("sendMessage","TYPE1状态完成");
                                mFType.isType1(true);
                            }
                        }
                        break;
                    case TYPE2:
                        // Because isFinish2 is reset on every tick, message 0 and isType2(true) go
                        // out once, on the tick where offsetY drops below targetHeight; after that
                        // the outer test fails.
                        isFinish2 = false;
                        if (offsetY > targetHeight && isFinish1) {
                            offsetY -= AndroidUtils.transform(2);
                            if (offsetY < targetHeight && null != mFType) {
                                if (!isFinish2){
                                    L.i("sendMessage","TYPE2状态完成");
                                    finish2.sendEmptyMessage(0);
                                }
                                isFinish2 = true;
                                mFType.isType2(isFinish2);
                            }
                        }
                        break;
                    case TYPE3:
                        if (offsetY < targetHeight) {
                            offsetY += AndroidUtils.transform(3);
                        }
                        break;
                    case TYPE4:
                        if (offsetY < targetHeight) {
                            offsetY += AndroidUtils.transform(3);
                            // The test runs after the step: with downProgress(0, TYPE4) on a
                            // 500-pixel view the target is 540, and the tick that carries offsetY
                            // from 539 to 542 with a step of 3 sends message 1, after which the
                            // outer test fails.
                            if (offsetY > height + 40) {
                                finish2.sendEmptyMessage(1);
                            }
                        }
                        break;
                }

                if (phase == 360) {
                    phase = 0; //重置。
                }
                // Redraws go through mHandler because invalidate() has to run on the UI thread.
                mHandler.sendEmptyMessage(1);
                try {
                    Thread.sleep(refreshTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            setPath();
            canvas.drawPath(path, wavePaint);
    }

    private boolean isFinish1 = true;
    private boolean isFinish2;

    private Handler finish2;

    /**
     * finish2 gets what 0 when TYPE2 completes and what 1 when TYPE4 sinks past the bottom; it is
     * not null-checked, so set it before driving those types.
     */
    public void setHandler(Handler finish2) {
        this.finish2 = finish2;
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                invalidate();
            }
        }
    };

    private void setPath() {
        /**
         * 先复位。
         */
        path.reset();

        for (int i = 0; i < width; i++) {
            int x = i;
            // Samples one point per pixel column, in degrees: with palstance 0.5 and phase 0,
            // column 180 gives sin 90° = 1, so y = offsetY + 20 at the default amplitude.
            int y = (int) (amplitude * Math.sin((i * palstance + phase) * Math.PI / 180) + offsetY);
            if (i == 0) {
                path.moveTo(x, y);
            }
            path.quadTo(x, y, x + 1, y);
        }
        path.lineTo(width, height); //画到右下角，再画到左下角。
        path.lineTo(0, height);
        path.close();
    }

    /**
     * 升高
     *
     * @param upgradeNum (0,1)
     */
    public void updateProgress(float upgradeNum, int type) {
        // Height 500 gives baseBlank 400; upgradeNum 0.25 sets targetHeight 300, and 1.5 sets 400
        // × (−0.5) − 200 = −400, above the top edge. Negative values change only the type.
        baseBlank = (float) (height * .8);
        this.type = type;
        if (upgradeNum >= 0 && upgradeNum <= 1) {
            targetHeight = baseBlank * (1 - upgradeNum);
        }

        /*
         * 进度大于1 ,波纹消逝出层外。
         * */
        if (upgradeNum > 1) {
            targetHeight = baseBlank * (1 - upgradeNum) - 200;
        }
    }

    /**
     * 降低
     *
     * @param downgradeNum (0,1)
     */
    public void downProgress(float downgradeNum, int type) {
        // TYPE4 measures from the full height plus 40 and leaves baseBlank at the height for later
        // TYPE3 calls: height 500 and 0.5 give 290. Other types or values outside 0..1 change only
        // the type.
        this.type = type;
        if (downgradeNum >= 0 && downgradeNum <= 1) {
            switch (type) {
                case TYPE3:
                    targetHeight = baseBlank * (1 - downgradeNum);
                    break;
                case TYPE4:
                    baseBlank = height;
                    targetHeight = baseBlank * (1 - downgradeNum) + 40;
                    break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure, so each layout pass also puts the wave back at 80% of the height
        // and drops any target still in progress.
        initLayoutParams();
    }

    private void initLayoutParams() {
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        baseBlank = (float) (height * .8);
        targetHeight = baseBlank;
        offsetY = targetHeight;
    }

    public WaveLoadingView setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        wavePaint.setColor(waveColor);
        return this;
    }

    public WaveLoadingView setAmplitude(int amplitude) {
        this.amplitude = amplitude;
        return this;
    }

    public WaveLoadingView setPalstance(float palstance) {
        this.palstance = palstance;
        return this;
    }

    public WaveLoadingView setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
        return this;
    }

    public interface OnFinishedListener {
        void onFinished();
    }

    public interface FinishByTypeListener {
        void isType1(boolean finishBoolean);

        void isType2(boolean finishBoolean);
    }

    private OnFinishedListener listener;

    public void setOnFinishedListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    private FinishByTypeListener mFType;

    public void setOnFinishByTypeListener(FinishByTypeListener fType) {
        this.mFType = fType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (thread == null) {
            isRun = true;
            thread = new MyThread();
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both fields makes the running loop exit at its next check and lets
        // onAttachedToWindow start a new thread.
        isRun = false;
        thread = null;
        super.onDetachedFromWindow();
    }
}
