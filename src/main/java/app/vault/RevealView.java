package app.vault;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * A circular layout that reveals itself with a quick scaling animation starting from a given
 * point and expanding till the entire screen is covered.
 *
 */
public class RevealView extends ViewGroup {

  private View circleView;
  private ShapeDrawable circleDrawable;

  public RevealView(Context context) {
    this(context, null);
  }

  public RevealView(Context context, AttributeSet attribs) {
    this(context, attribs, 0);
  }

  public RevealView(Context context, AttributeSet attribs, int defStyleAttr) {
    super(context, attribs, defStyleAttr);

    if (!isInEditMode()) {
      circleView = new View(context);
      addView(circleView);

      /* Use a drawable with circular oval shape for drawing. */
      circleDrawable = new ShapeDrawable(new OvalShape());
      AndroidCompat.setBackground(circleView, circleDrawable);

      /* Set invisible by default */
      ViewTransforms.setAlpha(this, 0.0f);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    circleView.layout(0, 0,
        circleView.getMeasuredWidth(), circleView.getMeasuredHeight());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    setMeasuredDimension(width, height);

    /* circle diameter should cover the diagonal distance of the layout */
    int circleDiameterPx = (int) (2 * (float)Math.sqrt((width * width) + (height * height)));
    /* final scale should reveal the circular view completely */
    circleDiameterPx = (int) (circleDiameterPx / (float)8);
    int circleDiameterPxSpec = MeasureSpec.makeMeasureSpec(circleDiameterPx,
        MeasureSpec.EXACTLY);

    /* Set circle to the intended diameter */
    circleView.measure(circleDiameterPxSpec, circleDiameterPxSpec);
  }

  /**
   * Create animation that starts from the given point and covers the whole layout.
   */
  public Animation createRevealAnimator(int centerX, int centerY, int color) {
    /* Make layout visible */
    ViewTransforms.setAlpha(this, 1.0f);
    /* Use a software layer for the duration of the animation */
    AndroidCompat.setLayerType(circleView, View.LAYER_TYPE_SOFTWARE);
    circleDrawable.getPaint().setColor(color);
    float finalScale = distanceRatio(centerX, centerY) * 8;
    resetCircle(circleView, centerX, centerY, 0);

    PropertyAnimator anim1 = PropertyAnimator.ofFloat(circleView, "scaleX", new float[] { 0.0f, finalScale });
    PropertyAnimator anim2 = PropertyAnimator.ofFloat(circleView, "scaleY", new float[] { 0.0f, finalScale });
    AnimationSet set = new AnimationSet();
    set.playTogether(anim1, anim2);
    set.setInterpolator(new AccelerateDecelerateInterpolator());
    return set;
  }


  private void resetCircle(View v, int centerX, int centerY, float scale) {
    int centerXInLayout = v.getWidth() / 2;
    int centerYInLayout = v.getHeight() / 2;
    ViewTransforms.setTranslationX(v, centerX - centerXInLayout);
    ViewTransforms.setTranslationY(v, centerY - centerYInLayout);
    ViewTransforms.setPivotX(v, centerXInLayout);
    ViewTransforms.setPivotY(v, centerYInLayout);
    ViewTransforms.setScaleX(v, scale);
    ViewTransforms.setScaleY(v, scale);
  }

  /**
   * Calculate the ratio of the distance of the given point from the centre
   * with respect to its distance from the screen corner.
   */
  private float distanceRatio(int x, int y) {
    float cx = getWidth() / 2.0f;
    float cy = getHeight() / 2.0f;
    float cornerDistance = (float)Math.sqrt((cx * cx) + (cy * cy));
    float pointDistance = (float)Math.sqrt((cx - x) * (cx - x) + (cy - y) * (cy - y));

    /* Add a minimum value so that the scale is never too small */
    return 0.5f + (pointDistance / cornerDistance) * 0.5f;
  }
}
