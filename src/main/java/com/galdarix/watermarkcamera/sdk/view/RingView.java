/*
 * Custom view that draws a filled inner circle inside a stroked outer ring and, while active, a
 * 270-degree arc that spins over the circle. Colors and stroke widths come from XML attributes or
 * dp defaults. onSizeChanged derives the center and outer radius, and onDraw places the three
 * shapes from those. A click toggles spinning: startRotate animates startAngle through its setter,
 * whose invalidate redraws each frame, and stopRotate or detaching cancels the animator and hides
 * the arc.
 */
package com.galdarix.watermarkcamera.sdk.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.galdarix.watermarkcamera.sdk.R;

public class RingView extends View {

    // 颜色
    private int ringColor = Color.WHITE;
    private int circleColor = Color.GRAY;
    private int arcColor = Color.BLUE;

    // 线宽
    private float ringWidth;
    private float arcWidth;

    // 坐标
    private float centerX;
    private float centerY;

    /**
     * Half of the smaller padded side; every drawn radius is measured inward from it.
     */
    private float outerRadius;

    private Paint whiteRingPaint;
    private Paint grayCirclePaint;
    private Paint blueArcPaint;

    // 动画
    private float startAngle = 0;
    private ObjectAnimator rotateAnimator;

    // 是否显示蓝色圆圈
    private boolean showArc = false;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Attributes missing from the XML fall back to the same defaults as the no-attrs
            // branch, and the TypedArray is recycled once it has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.watermark_sdk_RingView);

            ringColor = a.getColor(R.styleable.watermark_sdk_RingView_watermark_sdk_ringColor, Color.WHITE);
            circleColor = a.getColor(R.styleable.watermark_sdk_RingView_watermark_sdk_circleColor, Color.GRAY);
            arcColor = a.getColor(R.styleable.watermark_sdk_RingView_watermark_sdk_arcColor, Color.BLUE);

            ringWidth = a.getDimension(R.styleable.watermark_sdk_RingView_watermark_sdk_ringWidth, dp2px(10));
            arcWidth = a.getDimension(R.styleable.watermark_sdk_RingView_watermark_sdk_arcWidth, dp2px(6));

            a.recycle();
        } else {
            ringWidth = dp2px(10);
            arcWidth = dp2px(6);
        }

        // 外环画笔
        whiteRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteRingPaint.setColor(ringColor);
        whiteRingPaint.setStyle(Paint.Style.STROKE);
        whiteRingPaint.setStrokeWidth(ringWidth);

        // 灰色圆
        grayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayCirclePaint.setColor(circleColor);
        grayCirclePaint.setStyle(Paint.Style.FILL);

        // 蓝色旋转弧
        blueArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blueArcPaint.setColor(arcColor);
        blueArcPaint.setStyle(Paint.Style.STROKE);
        blueArcPaint.setStrokeWidth(arcWidth);
        blueArcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Makes the whole view respond to taps, and each tap flips the spinning arc on or off.
        setOnClickListener (v-> toggleArc ());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Center of the padded content area. For example, w=200 with 10 px padding on each side
        // gives centerX = 10 + 180/2 = 100.
        centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;

        float diameter = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom());

        outerRadius = diameter / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The filled circle stops where the ring's stroke begins. For example, outerRadius 100 and
        // ringWidth 30 give a gray radius of 70.
        float grayRadius = outerRadius - ringWidth;

        // 绘制灰色圆
        canvas.drawCircle(centerX, centerY, grayRadius, grayCirclePaint);

        // 点击后才显示蓝色旋转弧
        if (showArc) {
            // The arc stroke is centered half its width inside the gray edge, so it lies wholly on
            // the circle. With grayRadius 70 and arcWidth 18 the path radius is 61, and the stroke
            // covers 52 to 70.
            float arcRadius = grayRadius - arcWidth / 2f;
            RectF arcOval = new RectF(
                    centerX - arcRadius,
                    centerY - arcRadius,
                    centerX + arcRadius,
                    centerY + arcRadius
            );

            // The arc sweeps 270 degrees from the animated startAngle, and the 90-degree gap is
            // what makes the rotation visible.
            canvas.drawArc(arcOval, startAngle, 270, false, blueArcPaint);
        }

        // 外环永远显示
        float ringRadius = outerRadius - ringWidth / 2f;
        RectF ringOval = new RectF(
                centerX - ringRadius,
                centerY - ringRadius,
                centerX + ringRadius,
                centerY + ringRadius
        );

        canvas.drawArc(ringOval, 0, 360, false, whiteRingPaint);
    }

    /**
     * 点击切换
     */
    public void toggleArc() {
        if (showArc) {
            stopRotate();
        } else {
            startRotate();
        }
    }

    /**
     * 开始旋转
     */
    public void startRotate() {
        // A running animator means the arc is already spinning, so a second call does nothing.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            return;
        }

        showArc = true;

        // The property name "startAngle" makes the animator call setStartAngle by reflection, so
        // renaming those accessors stops the animation. One full turn takes 1200 ms and repeats at
        // a steady rate until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(this, "startAngle", 0f, 360f);
        rotateAnimator.setDuration(1200);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.start();

        invalidate();
    }

    /**
     * 停止旋转，并隐藏蓝色圆圈
     */
    public void stopRotate() {
        // Cancelling and dropping the animator lets the next startRotate build a fresh one from
        // angle 0.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        showArc = false;
        invalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    /**
     * Each animation frame lands here, and invalidate schedules the redraw at the new angle.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the endlessly repeating animator when the view leaves the window so it no longer
        // updates a detached view, and hides the arc as stopRotate does.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllListeners();
            rotateAnimator = null;
        }

        showArc = false;
        invalidate();
    }

    private float dp2px(float dp) {
        // Converts dp to pixels with the display density. For example, 10 dp at density 3 gives 30
        // px.
        return dp * getResources().getDisplayMetrics().density;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        whiteRingPaint.setColor(ringColor);
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        grayCirclePaint.setColor(circleColor);
        invalidate();
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
        blueArcPaint.setColor(arcColor);
        invalidate();
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        whiteRingPaint.setStrokeWidth(ringWidth);
        // The gray-circle and arc radii are derived from ringWidth in onDraw, so they move inward
        // or outward on the next draw.
        requestLayout();
        invalidate();
    }

    public void setArcWidth(float arcWidth) {
        this.arcWidth = arcWidth;
        // Changes the arc's path radius as well as its thickness, because onDraw subtracts half of
        // arcWidth from the gray radius.
        blueArcPaint.setStrokeWidth(arcWidth);
        invalidate();
    }
}
