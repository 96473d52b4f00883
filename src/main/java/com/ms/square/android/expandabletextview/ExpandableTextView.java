package com.ms.square.android.expandabletextview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A TextView which can be collapsed or expanded.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
  /**
   * Receives the state change only once the animation has ended and touch interception has been
   * switched off again.
   */
  public interface OnExpandStateChangeListener {
    /**
     * Called when the expand/collapse animation has been finished
     * @param textView the TextView being expanded/collapsed
     * @param isExpanded  whether the text is now expanded
     */
    void onExpandStateChanged(TextView textView, boolean isExpanded);
  }

  private static final String TAG = ExpandableTextView.class.getSimpleName();
  private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;
  private static final int DEFAULT_ANIM_DURATION = 300;
  private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

  protected TextView mTv;
  protected ImageButton mButton;
  /**
   * Set by setText and cleared by the next onMeasure that runs while visible, so the full-text
   * line count is measured once per text change.
   */
  private boolean mRelayout;
  /**
   * setTextAndState also treats positions with no stored entry as collapsed.
   */
  private boolean mCollapsed = true; // Show short version as default.
  private int mTextHeight;
  private int mMaxCollapsedLines;
  /**
   * Filled in after layout by a posted runnable, so it stays 0 until the first collapsed layout
   * has finished.
   */
  private int mMarginBetweenTxtAndBottom;
  /**
   * Recorded only while collapsed, and used as the target height when collapsing.
   */
  private int mCollapsedHeight;
  private int mAnimationDuration;
  private float mAnimAlphaStart;
  private boolean mAnimating;
  private OnExpandStateChangeListener mListener;
  private SparseBooleanArray mCollapsedStatus;
  private int mPosition; // position in the list
  private Drawable mCollapseDrawable;
  private Drawable mExpandDrawable;

  public ExpandableTextView(Context context) {
    this(context, null);
  }

  public ExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initAttributes(attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initAttributes(attrs);
  }

  /** Returns the expected height of the given TextView if it displayed the current text. */
  private static int measureTextHeight(final @NonNull TextView tv) {
    final Layout layout = tv.getLayout();
    // Gives the full text height whatever maxLines is set, because all lines are counted. Called
    // only after super.onMeasure, which builds the TextView layout.
    return layout.getLineTop(tv.getLineCount()) + tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom();
  }

  /**
   * Loads a drawable for the given resource id, accounting for API-specific styling.
   * @param resId the drawable resource id
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static Drawable loadDrawable(final @NonNull Context context, int resId) {
    final Resources resources = context.getResources();
    // The themed getDrawable overload exists from API 21. Older versions use the one-argument
    // form.
    return hasLollipop() ? resources.getDrawable(resId, context.getTheme()) : resources.getDrawable(resId);
  }

  private void findViews() {
    mTv = (TextView) findViewById(R.id.expandable_text);
    mTv.setOnClickListener(this);
    mButton = (ImageButton) findViewById(R.id.expand_collapse);
    // The button shows the action it would perform, so the expand icon appears while collapsed.
    mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
    mButton.setOnClickListener(this);
  }

  private void initAttributes(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

    mMaxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
    mAnimationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
    mAnimAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
    mExpandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
    mCollapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);

    // Use fallback images in case there is no images.
    if (mExpandDrawable == null) {
      mExpandDrawable = loadDrawable(getContext(), R.drawable.ic_expand_small_holo_light);
    }
    if (mCollapseDrawable == null) {
      mCollapseDrawable = loadDrawable(getContext(), R.drawable.ic_collapse_small_holo_light);
    }

    // Recycled only after every attribute has been read.
    typedArray.recycle();

    // Text above, button below. setOrientation rejects HORIZONTAL.
    setOrientation(LinearLayout.VERTICAL);
    // Always gone at first, onMeasure will call setVisibility again to adjust its visibility.
    setVisibility(GONE);
  }

  /** Sets the alpha of a view, falling back to a zero-length animation before API 11. */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static void setViewAlpha(final View view, final float alpha) {
    if (hasHoneycomb()) {
      view.setAlpha(alpha);
    } else {
      // With equal start and end alpha and fillAfter, a 0 ms animation leaves the view held at
      // that alpha.
      AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
      anim.setDuration(0);
      anim.setFillAfter(true);
      view.startAnimation(anim);
    }
  }

  private static boolean hasHoneycomb() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
  }

  private static boolean hasLollipop() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Sets the text and the stored expand/collapse status for the position, and refreshes the layout.
   */
  public void setTextAndState(final @Nullable CharSequence text, final @NonNull SparseBooleanArray collapsedStatus, final int position) {
    mCollapsedStatus = collapsedStatus;
    mPosition = position;
    // The same array is written back in onClick, so reused list rows keep each position's state.
    boolean isCollapsed = collapsedStatus.get(position, true);
    // Stops a height animation left over from the previously bound row, which would keep
    // overwriting the height.
    clearAnimation();
    mCollapsed = isCollapsed;
    mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);
    setText(text);
    // Drops the fixed height left by an earlier animation so the view wraps its content again.
    // Requires layout params, so the view must already have a parent.
    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    requestLayout();
  }

  /**
   * This method will not return the text displayed on ellipsissed/collapsedTextview.
   *
   * @return the text Text to use
   */
  public @Nullable CharSequence getText() {
    return mTv == null ? "" : mTv.getText();
  }

  @Override
  public void onClick(final View view) {
    // When the whole text fits, the button is GONE and taps on the text do nothing.
    if (mButton.getVisibility() != View.VISIBLE) {
      return;
    }

    mCollapsed = !mCollapsed;
    mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable); // toggle the state:
    if (mCollapsedStatus != null) {
      mCollapsedStatus.put(mPosition, mCollapsed);
    }

    mAnimating = true;
    Animation animation;
    if (mCollapsed) {
      animation = new ExpandAnimation(this, getHeight(), mCollapsedHeight);
    } else {
      // Expand target adds the hidden part of the text. Example: view 300, text view 240, full
      // text 600 gives 300 + 600 - 240 = 660.
      animation = new ExpandAnimation(this, getHeight(), getHeight() + mTextHeight - mTv.getHeight());
    }
    // The layout params already hold the final height, so the animation is cleared again on end.
    animation.setFillAfter(true);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        clearAnimation();
        mAnimating = false;
        // Notify listener
        if (mListener != null) {
          mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
        setViewAlpha(mTv, mAnimAlphaStart);
      }
    });

    clearAnimation();
    startAnimation(animation);
  }

  @Override
  protected void onFinishInflate() {
    findViews();
  }

  @Override
  public boolean onInterceptTouchEvent(final MotionEvent ev) {
    // While an animation is in progress, intercept all the touch events to children to
    // prevent extra clicks during the animation.
    return mAnimating;
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // Setting a ExpandableTextView's visibility to GONE or VISIBLE will trigger a requestLayout()
    // of its parent. In which case, it also needs to make sure that it has gone through onMeasure()
    // with the current spec, by checking mRelayout. If so, exit early from onMeasure() since the
    // visibility is already decided and does not need to be set again.
    if (!mRelayout || getVisibility() == View.GONE) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    mRelayout = false;

    // Set mButton invisible during measuring the natural length.
    mButton.setVisibility(View.GONE);

    // Lifts the line limit so getLineCount reports every line of the text.
    mTv.setMaxLines(Integer.MAX_VALUE);

    // Measure mTv without a line limit.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (mTv.getLineCount() <= mMaxCollapsedLines) { // if mTv can be fully shown in one page:
      // The button stays GONE and the view wraps the whole text.
      return;
    }

    // Taken before maxLines is reapplied, so this is the expanded height.
    mTextHeight = measureTextHeight(mTv); // store the expanded text height
    if (mCollapsed) {
      mTv.setMaxLines(mMaxCollapsedLines);
    }
    // Show mButton again
    mButton.setVisibility(View.VISIBLE);
    // Re-measure with new setting
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (mCollapsed) {
      // Gets the margin between the TextView's bottom and the ExpandableTextView's bottom.
      mTv.post(new Runnable() {
        @Override
        public void run() {
          mMarginBetweenTxtAndBottom = getHeight() - mTv.getHeight();
        }
      });
      // Saves the collapsed height of this ExpandableTextView.
      mCollapsedHeight = getMeasuredHeight();
    }
  }

  public void setOnExpandStateChangeListener(final @Nullable OnExpandStateChangeListener listener) {
    mListener = listener;
  }

  @Override
  public void setOrientation(int orientation) {
    if (LinearLayout.HORIZONTAL == orientation) {
      throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
    }
    super.setOrientation(orientation);
  }

  public void setText(final @Nullable CharSequence text) {
    mRelayout = true;
    mTv.setText(text);
    // Null or empty text hides the whole view. mRelayout makes the next visible measure recount
    // the lines.
    setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  class ExpandAnimation extends Animation {
    private final View view;
    private final int startHeight;
    private final int endHeight;

    public ExpandAnimation(View view, int startHeight, int endHeight) {
      this.view = view;
      this.startHeight = startHeight;
      this.endHeight = endHeight;
      setDuration(mAnimationDuration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      // Linear between the two heights. Example: 300 to 660 at 0.5 gives 480.
      final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
      // The text gets whatever height is left after the space below it.
      mTv.setMaxHeight(newHeight - mMarginBetweenTxtAndBottom);
      // A start alpha of exactly 1 means no fade, so per-frame alpha changes are skipped.
      if (Float.compare(mAnimAlphaStart, 1.0f) != 0) {
        setViewAlpha(mTv, mAnimAlphaStart + interpolatedTime * (1.0f - mAnimAlphaStart));
      }
      // Every frame writes a fixed height, and the last frame leaves it in place until
      // setTextAndState restores WRAP_CONTENT.
      view.getLayoutParams().height = newHeight;
      view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
      return true;
    }
  }
}
