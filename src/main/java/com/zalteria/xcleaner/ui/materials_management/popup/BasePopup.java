/*
 * Provides the shared machinery for the app's popups. The constructor asks the subclass for its
 * content view through createView, wraps it in a focusable, outside-touchable PopupWindow and
 * turns off the window's own animation. Each show method places the window and then, if the
 * subclass supplies both getShowAnimation and getAnimatedView, runs that animation on the inner
 * view instead. Show and dismiss failures are caught and logged rather than propagated. The
 * remaining methods resize the window, wire dismiss behavior, and fetch strings and colors through
 * the owning Activity.
 */
package com.zalteria.xcleaner.ui.materials_management.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

public abstract class BasePopup implements PopupView  {

	private final static String TAG = "BasePopup";

	protected View contentView;
	protected PopupWindow popupWindow;
	private Activity activity;

	public BasePopup(Activity activity) {
		// -1 for both sizes is ViewGroup.LayoutParams.MATCH_PARENT, so the popup spans its parent
		// window.
		this(activity, -1, -1);
	}

	public BasePopup(Activity activity, int widthDp, int heightDp) {
		this.activity = activity;
		// createView runs inside this constructor, before any subclass field initializers or
		// constructor body, so it must rely only on the inflater it is given.
		contentView = createView(LayoutInflater.from(activity));
		contentView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(contentView, widthDp, heightDp);

		// A non-null background lets outside touches and the back key dismiss the focusable
		// window; clearBackground removes this background again.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		//不使用PopupWindow自带的动画
		popupWindow.setAnimationStyle(0);

	}


	/////////////////////////////////////////
	///////////Animation
	//////////////////////////////////////////
	/**
	 * create slide animation
	 */
	protected Animation createSlideAnimation(int duration,int deltaY) {
		// Slides vertically from a deltaY pixel offset back to the resting position; for deltaY
		// 300 the view starts 300 pixels lower and rises to 0.
		return createTranslateAnimation(deltaY, 0, duration);
	}

	protected Animation createTranslateAnimation(int deltaY,int deltaY2,int duration) {
		Animation animation = new TranslateAnimation(0.0F, 0.0F, deltaY, deltaY2);//创建平移动画
		animation.setDuration(duration);//设置动画时常
		animation.setFillEnabled(true);//允许在不播放的时侯,也需要填充
		// 设置动画播放之后是否保持在结束状态
		animation.setFillAfter(true);
		// 设置动画播放之前是否保持在起始状态
		animation.setFillBefore(true);
		return animation;
	}

	protected Animation createScaleAnimation() {
		// Grows from 70% to full size around the view's center in 200 ms.
		Animation animation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(200);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		return animation;
	}


	//////////////////////////////////////
	///////////initViews
	//////////////////////////////////////

	public abstract Animation getShowAnimation();

	public abstract View getAnimatedView();

	@Override
	public View getContentView(){
		return contentView;
	}

	public Activity getActivity(){
		return activity;
	}

	////////////show & dismiss
	public void showInDefaultParent() {
		showInParent(R.id.app_widget);
	}

	public void showInParent(int id) {
		try {
			// Centers the window over the Activity view with the given id, with zero offset; any
			// exception is logged, so the caller sees no error.
			popupWindow.showAtLocation((View) getActivity().findViewById(id), Gravity.CENTER,
					0, 0);
			if (getShowAnimation() != null && getAnimatedView() != null) {
				getAnimatedView().startAnimation(getShowAnimation());
			}
		} catch (Exception e) {
			Log.d(TAG, "showPopupWindow: " + e.toString());
		}
	}

	//show in the direct location
	public void showAtLocation(View parent ,int gravity,int x,int y){
		try{
			popupWindow.showAtLocation(parent, gravity ,x, y);
			if (getShowAnimation() !=null && getAnimatedView() !=null){
				getAnimatedView().startAnimation(getShowAnimation());
			}
		}catch (Exception e){
			Log.d(TAG, "showPopupWindow: "+e.toString());
		}
	}

	public void showAsDropDown(View parent) {
		try {
			popupWindow.showAsDropDown(parent);
			if (getShowAnimation() != null && getAnimatedView() != null) {
				getAnimatedView().startAnimation(getShowAnimation());
			}
		} catch (Exception e) {
			Log.d(TAG, "showPopupWindow: " + e.toString());
		}
	}

	public String getTrimmedText(TextView view) {return view.getText().toString().trim();}

	public void dismiss() {
		try {
			popupWindow.dismiss();
		} catch (Exception e) {
			Log.d(TAG, "dismiss: ");
		}
	}

	public interface OnPopupDismissListener{
		public void onDismiss();
	}

	/**
	 * Only this overload attaches to the PopupWindow's dismiss event; the same-named overloads in
	 * subclasses just store click listeners.
	 */
	public void setDismissListener(final OnPopupDismissListener listener){
		// A null listener is ignored, leaving any previously set dismiss listener in place.
		if(listener ==null) return;
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}
	/**
	 * These sizes go straight to the PopupWindow; when it is already showing, update applies them
	 * at once instead of on the next show.
	 */
	public void setSize(int widthDp, int heightDpt){
		popupWindow.setWidth(widthDp);
		popupWindow.setHeight(heightDpt);
		if (popupWindow.isShowing()) {
			popupWindow.update(widthDp, heightDpt);
		}
	}

	//dismiss when the view is clicked
	protected void setClickDismiss(View view){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public boolean isShowing(){
		return popupWindow.isShowing();
	}

	/////////////////
	///////////others
	////////////////
	public String getString(int resourceID){
		return activity.getResources().getString(resourceID);
	}

	public int getColor(int resourceID){
		return activity.getResources().getColor(resourceID);
	}

	/**
	 * 使弹出层，弹起输入法时不遮挡住输入框
	 */
	public void setAdjustResize(){
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public void clearBackground(){
		popupWindow.setBackgroundDrawable(null);
	}
}
