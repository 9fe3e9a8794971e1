/*
 * Circular progress ring view: a gray full ring with a clockwise arc on top, starting at twelve
 * o'clock. The arc is drawn in the ring color, or in a cached vertical green gradient when that
 * color is 0. Progress is kept internally as negative degrees: setProgress converts a 0–100
 * percentage, and getProgress turns it back into a 0–1 fraction. startAnim drives setProgress
 * through an ObjectAnimator bound to the "progress" property, and stopAnimation ends any running
 * set.
 */
package com.yt.ythyflylibrary.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.yt.ythyflylibrary.R;

public class CustomizeProgressBarView extends View {

    private String TAG = "CustomizeProgressBarView: ";

    /**
     * Maps a percentage onto negative sweep degrees: 100 percent becomes -360.
     */
    public static final int PROGRESS_FACTOR = -360;
    /**
     * ObjectAnimator resolves this name to setProgress(float) by reflection, so the setter must
     * keep its name and float parameter.
     */
    public static final String PROGRESS_PROPERTY = "progress";


    public int ringColor;
    public int ringWidth;

    public String progressTitle;

    /**
     * Stored in negative degrees, from 0 down to -360, not as a percentage.
     */
    public float progress;

    public final Paint paint;
    public final RectF arcElements;

    private Rect rec;

    /**
     * Built lazily on the first draw that needs it and reused on later draws.
     */
    private LinearGradient shader;

    private AnimatorSet animation = null;

    public CustomizeProgressBarView(Context context) {
        this(context, null);
    }

    public CustomizeProgressBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // ringColor defaults to 0, which selects the gradient in onDraw; the ringWidth default of
        // 20 is in raw pixels. The TypedArray must be recycled after reading.
        TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.CircularProgressView);
        ringColor = ta.getColor(R.styleable.CircularProgressView_ringColor, 0);
        ringWidth = (int) ta.getDimension(R.styleable.CircularProgressView_ringWidth, 20);
        progressTitle = ta.getString(R.styleable.CircularProgressView_progressTitle);

        ta.recycle();


        progress = 0;

        paint = new Paint();
        paint.setAntiAlias(true);

        arcElements = new RectF();

        rec = new Rect();

    }

    private float dpToPx(int dp) {
        Resources resources = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    private float spToPx(int sp) {
        Resources resources = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    public float getProgress() {
        // Divides by -360, so -180 degrees gives 0.5, a fraction rather than a percentage.
        return progress / PROGRESS_FACTOR;
    }

    public int getRingColor(){
        return ringColor;
    }
    public int getRingWidth(){
        return ringWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The division is on ints before conversion. On a 200x300 canvas with ringWidth 20: radius
        // = 100 - 10 = 90.
        float radius = (Math.min(canvas.getHeight(), canvas.getWidth()) /2) - (ringWidth/2);

        // These offsets center the square on the longer side. Continuing the example: adj_width =
        // (200 - 180) / 2 = 10 and adj_height = (300 - 180) / 2 = 60.
        float adj_width = ((float) canvas.getWidth() - (2 * radius)) / 2;
        float adj_height = ((float) canvas.getHeight() - (2 * radius)) / 2;

        float innerUdu = ringWidth / 2;

        // The oval is inset by half the stroke: left 20, top 70, right 180, bottom 230 for the
        // example.
        float arc_left = adj_width + innerUdu;
        float arc_top = adj_height + innerUdu;
        float arc_right = adj_width + (radius * 2) - innerUdu;
        float arc_bottom = adj_height + (radius * 2) - innerUdu;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcElements.set(arc_left, arc_top, arc_right, arc_bottom);

        // The shader is cleared so the gray background ring is not painted with the gradient left
        // over from the previous draw.
        paint.setShader(null);
        paint.setColor(Color.GRAY);
        canvas.drawArc(arcElements, 0, 360, false, paint);

        if (ringColor != 0) {
            paint.setColor(ringColor);
        } else {

            if (shader == null) {
                // The gradient runs top to bottom across the ring's square, using the size from
                // the draw that created it.
                shader = new LinearGradient(0, adj_height, 0, adj_height + (radius * 2), new int[] {Color.parseColor("#B4ED50"), Color.parseColor("#429321")}, null, Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
        }

        // Starts at -90 (twelve o'clock); negating the negative progress gives a positive,
        // clockwise sweep, so -180 draws a half ring.
        canvas.drawArc(arcElements, -90, -progress, false, paint);

    }


    public void setProgress(float val) {

        // For example, 50 becomes 50 * -360 / 100 = -180; anything over 100 percent is capped at
        // -360 below.
        progress = (val * PROGRESS_FACTOR) / 100;
        Log.i(TAG, "progress " + progress );
        if (progress < PROGRESS_FACTOR)

            progress = PROGRESS_FACTOR;

        invalidate();
    }

    public void setProgressTitle(String Title) {

        progressTitle = Title;
        invalidate();
    }

    public void setRingColor(int rColor) {

        ringColor = rColor;
        invalidate();
    }


    public void setRingWidth(int rWidth) {

        ringWidth = rWidth;
        invalidate();
    }


    /**
     * With anim false the duration is 0, so the value jumps to val. The animation repeats without
     * end until stopAnimation or the next startAnim.
     */
    public void startAnim(float val, boolean anim) {
         // Ends the previous set first, so two animators never write progress at the same time.
         stopAnimation();
         animation = new AnimatorSet();

        // Animates from 0 to val as percentages passed to setProgress, each call redrawing through
        // invalidate.
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY, 0, val);
        progressAnimator.setDuration(anim ? 10000 : 0);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setRepeatMode(ValueAnimator.INFINITE);
        animation.play(progressAnimator);

        animation.start();
    }


    public void stopAnimation(){
        Log.i(TAG, "stop animation");
        // The null check covers calls made before any startAnim.
        if (animation != null) {
            animation.end();
        }
    }
}
