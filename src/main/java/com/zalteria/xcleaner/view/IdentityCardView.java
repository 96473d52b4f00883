/*
 * A compound view for one ID card slot: it inflates its own layout, shows a hint and add icon
 * while empty, and switches to the picked image with a shade and delete icon once
 * setCarImageBitmap is called. Taps on the card and on the delete icon go to an
 * IdentityCardListener with the int set by setType, so one listener can serve several slots.
 * Deleting restores the empty look before the listener is told.
 */
package com.zalteria.xcleaner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;

/**
 * 自定义身份证栏
 *
 */
public class IdentityCardView extends RelativeLayout{

    /**
     * 提示信息
     */
    private TextView tvDesc;

    /**
     * 卡的布局
     */
    private RelativeLayout rlCar;

    /**
     * 卡的图片
     */
    private ImageView ivCar;

    /**
     * Visible while the slot is empty; hidden by setCarImageBitmap and shown again on delete,
     * together with tvDesc.
     */
    private ImageView iconAdd;

    private ImageView ivShade;

    private ImageView ivDel;

    /**
     * Optional: both click handlers check it for null, so before setIDentityCarInterface a card
     * tap does nothing and a delete tap only resets the look.
     */
    private IdentityCardListener listener;

    /**
     * Stays 0 until setType is called and is passed back unchanged in both callbacks, which lets
     * the host tell slots apart.
     */
    private int type;

    public interface IdentityCardListener{
        void onCardClick(int type);
        void onCardDelete(int type);
    }

    public IdentityCardView(Context context) {
        super(context);
        initViews();
    }

    public IdentityCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IdentityCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Every constructor calls this, so the child views and click handlers exist whether the view
     * is built in code or from XML.
     */
    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_identity_card,this);
        tvDesc = (TextView)findViewById(R.id.tv_desc);
        rlCar = (RelativeLayout)findViewById(R.id.rl_car);
        ivCar = (ImageView)findViewById(R.id.iv_car);
        iconAdd = (ImageView)findViewById(R.id.icon_add);
        ivShade = (ImageView)findViewById(R.id.iv_shade);
        ivDel = (ImageView)findViewById(R.id.iv_del);
        rlCar.setOnClickListener(new CardClickListener());
        ivDel.setOnClickListener(new DeleteClickListener());
    }

    /**
     * 设置图片
     */
    public void setCarImageBitmap(Bitmap bitmap){
        // The text set by setCarInfo is only hidden, not cleared, so it reappears after a delete.
        iconAdd.setVisibility(GONE);
        tvDesc.setVisibility(GONE);
        ivCar.setImageBitmap(bitmap);
        ivDel.setVisibility(VISIBLE);
        ivShade.setVisibility(VISIBLE);
    }

    /**
     * 设置提示信息
     * @param text
     */
    public void setCarInfo(String text){
        tvDesc.setText(text);
    }

    class CardClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onCardClick(type);
            }
        }
    }

    class DeleteClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            iconAdd.setVisibility(VISIBLE);
            tvDesc.setVisibility(VISIBLE);
            // The image is cleared before onCardDelete runs, so the listener sees an already empty
            // slot.
            ivCar.setImageBitmap(null);
            ivDel.setVisibility(GONE);
            ivShade.setVisibility(GONE);
            if(listener != null){
                listener.onCardDelete(type);
            }
        }
    }

    /**
     * 设置按钮的监听
     * @param listener
     */
    public void setIDentityCarInterface(IdentityCardListener listener){
        this.listener = listener;
    }

    /**
     * 设置类型
     * @param type
     */
    public void setType(int type){
        this.type = type;
    }
}
