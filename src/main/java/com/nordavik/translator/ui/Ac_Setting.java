/*
 * Settings screen that shows the paired device's battery level and connection state, and offers
 * links to language selection and an about page, plus a way to clear translation history. The
 * battery display reads a status string from shared preferences. It is redrawn once in initView
 * and again each time an ACTION_MCU_BAT broadcast arrives, through a receiver that is registered
 * in initView and unregistered in onDestroy. Clearing history asks for confirmation in a dialog,
 * then deletes records through TransDao and broadcasts ACTION_TRANS_HISTORY_REFRESH so other
 * screens can reload.
 */
package com.nordavik.translator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.database.TransDao;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.SharedPreferencesUtil;
import com.nordavik.translator.widget.ToolBarOptions;

/**
 * 设置页
 *
 */
public class Ac_Setting extends BaseActivity {

    /**
     * Created in initData. The confirm handler in clearData relies on it being set by the time the
     * user taps OK.
     */
    private TransDao msgDao;
    @BindView(R.id.imgBattery)
    ImageView imgBattery;
    @BindView(R.id.tvBattery)
    TextView tvBattery;

    // 设备连接状态
    @BindView(R.id.tv_connect_state)
    TextView tv_connect_state;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_setting;
    }

    @Override
    public void initView() {
        setToolBar(new ToolBarOptions(getString(R.string.text_home_set)));

        // 电量
        setBat();
        // 只有硬件lianjie状态是true，才显示已连接，否则 显示未连接
        boolean isConnect = DeviceService.getInstance() != null && DeviceService.getInstance().isBluetoothIsConnected();
        if (isConnect) {
            tv_connect_state.setText(R.string.text_connect_state_ok);
        } else {
            tv_connect_state.setText(R.string.text_connect_state_un);
        }


        // Kept in a field because onDestroy must unregister this exact instance.
        newTransReciver = new NewTransReciver();

        IntentFilter intentFilter = new IntentFilter("ACTION_MCU_BAT");
        // From Android 14 (UPSIDE_DOWN_CAKE) a runtime-registered receiver must state whether it
        // is exported, so the flag is passed only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(newTransReciver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(newTransReciver, intentFilter);
        }
    }

    @Override
    public void initData() {
        msgDao = new TransDao(this);
    }

    @OnClick({R.id.tvLanguage, R.id.tvClear, R.id.tvAboutUs})
    public void onClick(View view) {
        // All three ids are bound to this method, and each case opens a screen or starts the clear
        // flow. Any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.tvLanguage:
                startActivity(new Intent(mContext, Ac_ChooseSystemLang.class));
                break;
            case R.id.tvClear:
                clearData();
                break;
            case R.id.tvAboutUs:
                startActivity(new Intent(this, Ac_About.class));
                break;
        }
    }

    NewTransReciver newTransReciver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(newTransReciver);
    }

    /**
     * The broadcast carries no data that is used. On a matching action it only makes setBat
     * re-read the stored status.
     */
    private class NewTransReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_MCU_BAT".equals(action)) {
                setBat();
            }
        }
    }

    private void setBat() {
        // Stored status string read from the "translatorSpName" preferences under key SP_MCU_BAT.
        String mcubat = SharedPreferencesUtil.getString("translatorSpName", "SP_MCU_BAT");
        // Exact string comparison against eleven codes, each choosing an icon and a percentage.
        // For example "M+BAT+004" gives ic_battery_4 and "40%", and "M+BAT+000" gives "5%". A null
        // or unmatched value leaves both views as they were.
        if ("M+BAT+000".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_0);
            tvBattery.setText("5%");
        } else if ("M+BAT+001".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_1);
            tvBattery.setText("10%");
        } else if ("M+BAT+002".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_2);
            tvBattery.setText("20%");
        } else if ("M+BAT+003".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_3);
            tvBattery.setText("30%");
        } else if ("M+BAT+004".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_4);
            tvBattery.setText("40%");
        } else if ("M+BAT+005".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_5);
            tvBattery.setText("50%");
        } else if ("M+BAT+006".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_6);
            tvBattery.setText("60%");
        } else if ("M+BAT+007".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_7);
            tvBattery.setText("70%");
        } else if ("M+BAT+008".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_8);
            tvBattery.setText("80%");
        } else if ("M+BAT+009".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_9);
            tvBattery.setText("90%");
        } else if ("M+BAT+010".equals(mcubat)) {
            imgBattery.setBackgroundResource(R.mipmap.ic_battery_10);
            tvBattery.setText("100%");
        }
    }

    private void clearData() {
        ClearTransHistoryDialog dialog = new ClearTransHistoryDialog(this);
        dialog.setOnItemClick(new ClearTransHistoryDialog.OnItemClick() {
            @Override
            public void onOkClick() {
                //清除数据库历史记录
                msgDao.deleteAllMsg("" + TransDao.getLoginModel().getUid());

                msgDao.deleteTableData();
                //发送广播清除历史列表数据
                Intent intent = new Intent("ACTION_TRANS_HISTORY_REFRESH");
                // Other screens that listen for this action can refresh their history lists.
                // Nothing is passed in the intent.
                sendBroadcast(intent);
            }

            @Override
            public void onCancelClick() {

            }
        });

        dialog.show();

    }

}
