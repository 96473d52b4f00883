/*
 * Shows the room address and starts location updates while the cleaner prepares to leave a room.
 * Tapping the confirm button asks NearbyPresenter to scan a QR code for this order and room. The
 * activity is the presenter's DurationView, so when the presenter reports the duration has ended,
 * the app moves to LeaveRoomActivity and this screen closes. The intent extras written by
 * createIntent must be read before the views are built, because initViews shows the address.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.door.NearbyPresenter;
import com.zalteria.xcleaner.view.DurationView;

public class LeaveRoomBeforeActivity extends OrderMakingActivity implements View.OnClickListener, DurationView {
    private TextView addressTextView;
    private int cleanOrderId;
    private int roomId;
    private int cleanSource;
    private NearbyPresenter leaveRoomPresenter;
    private String roomAddress;

    /**
     * The extra keys here must match those read in readIntentExtras. A key that is missing there
     * falls back to 0, or to null for the address.
     */
    public static Intent createIntent(Context context, int roomId, int cleanOrderId, String roomAddress,
                                      int cleanSource) {
        Intent intent = new Intent(context, LeaveRoomBeforeActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("cleanSource", cleanSource);
        intent.putExtra("room_address", roomAddress);
        return intent;
    }

    private void initViews() {
        findViewById(R.id.confirm_leave_room).setOnClickListener(this);
        addressTextView = (TextView) findViewById(R.id.address_tv);
        leaveRoomPresenter = new NearbyPresenter(this);
        addressTextView.setText(roomAddress);
        startLocation();
    }

    /**
     * Must run before initViews. Otherwise roomAddress is still null when it is shown and the
     * order and room ids are 0.
     */
    private void readIntentExtras() {
        roomId = getIntent().getIntExtra("room_id", 0);
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        roomAddress = getIntent().getStringExtra("room_address");
        cleanSource = getIntent().getIntExtra("cleanSource", 0);
    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }

    @Override
    protected void setTitleBarTopMargin(int top) {
        setViewTopMargin(top, R.id.title_layout);
    }

    @Override
    public void showDuration(long times) {

    }

    @Override
    public void onDurationEnd() {
        startActivity(LeaveRoomActivity.createIntent(this, cleanOrderId, false, cleanSource));
        finish();
    }

    @Override
    public void onClick(View v) {
        leaveRoomPresenter.scanQrcode(cleanOrderId, roomId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_room_before);
        setupStatusBarPadding();
        readIntentExtras();
        initViews();
    }
}
