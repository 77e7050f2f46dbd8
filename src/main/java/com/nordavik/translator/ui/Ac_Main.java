/*
 * Hosts the two-tab main screen, keeps DeviceService running, and restarts the whole process when
 * asked to switch language. onCreate stops any running DeviceService instance, starts a new one,
 * and broadcasts the network state a second later and again on each network change. A restart
 * intent arriving through onNewIntent applies the language, finishes this activity and relaunches
 * it; isRestart tells onDestroy not to stop the service in that case.
 */
package com.nordavik.translator.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordavik.translator.MyApp;
import com.nordavik.translator.R;
import com.nordavik.translator.core.BaseActivity;
import com.nordavik.translator.core.adapter.FragmentAdapter;
import com.nordavik.translator.service.DeviceService;
import com.nordavik.translator.utils.LanguageUtil;
import com.nordavik.translator.utils.LogUtils;
import com.nordavik.translator.utils.XUtils;
import com.nordavik.translator.widget.IndexViewPager;

import java.util.ArrayList;

public class Ac_Main extends BaseActivity {

    public Fg_Setting setting;
    @BindView(R.id.layHomePage)
    PercentRelativeLayout layHomePage;
    @BindView(R.id.laySet)
    PercentRelativeLayout laySet;
    @BindView(R.id.viewpager)
    IndexViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments;
    private FragmentManager manager;
    private Fg_HomePage homePage;
    boolean isRestart = false;


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.ac_main;
    }

    @Override
    public void initView() {
        manager = getSupportFragmentManager();
        viewPager.setScanScroll(false);
        initViewPagerData(manager);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.layHomePage, R.id.laySet})
    public void onClick(View view) {
        // Both tabs are cleared first so only the tapped one ends up selected; an id other than
        // the two tabs would leave neither marked.
        layHomePage.setSelected(false);
        laySet.setSelected(false);
        int cid = view.getId();
        if (cid == R.id.layHomePage) {
            layHomePage.setSelected(true);
            viewPager.setCurrentItem(0);

        } else if (cid == R.id.laySet) {
            laySet.setSelected(true);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Keeps the tab highlight in step with the pager; called from the page-change listener, so
     * every page change updates it, and positions other than 0 and 1 leave both tabs unselected.
     */
    public void menuSelected(int position) {
        layHomePage.setSelected(false);
        laySet.setSelected(false);

        switch (position) {
            case 0:
                layHomePage.setSelected(true);
                break;
            case 1:
                laySet.setSelected(true);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The extra is set by Ac_ChooseSystemLang when a language row is tapped.
            boolean restart = intent.getBooleanExtra("restart", false);
            if (restart) {
                new LanguageUtil(this).changeLang();
                isRestart = true;
                // finish runs before restart, so the delayed relaunch happens after this instance
                // is already closing.
                finish();
                restart();
            }
        }
    }

    private void restart() {
        if (DeviceService.getInstance() != null) {
            LogUtils.e("TransMain", "DeviceService.getInstance().stopSelf()");
            DeviceService.getInstance().stopSelf();
        }
        // After 200 ms the activity is started with CLEAR_TOP and NEW_TASK and the process is then
        // killed; the launch request is already with the system, so the main screen comes up in a
        // new process.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("Ac_Main", "Ac_Main restart()");
                Intent i = new Intent(mContext, Ac_Main.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 200);
    }

    @Override
    public void onBackPressed() {
        // Back keeps the activity alive in the background, so onDestroy, and with it the service
        // shutdown, does not run on a back press.
        moveTaskToBack(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On an ordinary destroy the service is stopped; after a language restart it is left
        // alone, since restart() has already stopped it.
        if (!isRestart) {
            isRestart = false;

            if (DeviceService.getInstance() != null) {
                DeviceService.getInstance().stopSelf();
            }

        } else {
            isRestart = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.mainActivity = this;

        if (DeviceService.getInstance() != null) {
            LogUtils.e("TransMain", "DeviceService.getInstance().stopSelf()");
            DeviceService.getInstance().stopSelf();
        }

        // From Android O on, services cannot be started from the background with startService, so
        // startForegroundService is used there, and the service must then call startForeground
        // itself.
        Intent intent = new Intent(mContext, DeviceService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            startForegroundService(intent);
        } else {

            startService(intent);
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sendBroadcastNetConnect();
            }
        }, 1000);
        XUtils.checkUpdate(mContext, false);
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        sendBroadcastNetConnect();
    }

    @Override
    public void sendBroadcastNetConnect() {
        if (isNetConnect()) { // 联网成功广播
            sendBroadcast(new Intent("ACTION_NET_CONNECT_CHANGE_CONNECT"));
        } else {
            sendBroadcast(new Intent("ACTION_NET_CONNECT_CHANGE_UNCONNECT"));
        }
    }

    public void initViewPagerData(FragmentManager manager) {
        fragments = new ArrayList<>();
        homePage = new Fg_HomePage();//首页
        fragments.add(homePage);
        setting = new Fg_Setting();//设置部分
        fragments.add(setting);

        fragmentAdapter = new FragmentAdapter(manager, fragments);
        viewPager.setAdapter(fragmentAdapter);
        // An offscreen limit equal to the page count keeps both fragments alive while the other
        // tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());//设置预加载
        viewPager.setCurrentItem(0);
        // The page listener is added only afterwards, so the initial highlight has to be set
        // directly here.
        menuSelected(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                menuSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
