/*
 * Builds the local box screen in code: initData collects the installed packages starting with
 * MAKER_PACKAGE_PREFIX, except this app, and initView stacks a background, a grid of those apps, a
 * network badge, the mascot and a back button in one RelativeLayout. Sizes come from ViewLocation
 * and images from ViewId, each design value doubled before it reaches BBActivity's layout helpers.
 * initView uses rootLayout, location and viewId, so it needs initContentView and initData to have
 * run first. Between onStart and onStop it marks the box open in BoxManager.
 */
package com.jalnoren.plugin.babybusbox.act;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.m.NetworkUtil;
import com.jalnoren.plugin.babybusbox.R;
import com.jalnoren.plugin.babybusbox.bean.ViewId;
import com.jalnoren.plugin.babybusbox.bean.ViewLocation;
import com.jalnoren.plugin.babybusbox.manager.BoxManager;
import com.jalnoren.util.LayoutUtils;
import com.jalnoren.widgets.BBActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The local box: the maker's apps installed on this device, the network the device is on, the
 * mascot and a back button. ViewLocation gives its numbers in design pixels of a 960x540 screen
 * (540x960 in portrait), twice as small as BBActivity's.
 */
public class LocalBoxActivity extends BBActivity {

    /** The maker's apps' packages start with this. */
    public static final String MAKER_PACKAGE_PREFIX = "com.ralbetec.jalnoren.";

    /**
     * Parent of every view this screen adds; created in initContentView.
     */
    private RelativeLayout rootLayout;
    private ViewLocation location;
    private ViewId viewId;
    /**
     * Filled once in initData; the grid's adapter and click listener index it by position, so its
     * order is the grid's order.
     */
    private final List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

    @Override
    protected View initContentView() {
        rootLayout = new RelativeLayout(this);
        return rootLayout;
    }

    @Override
    protected void initData() {
        location = new ViewLocation();
        viewId = new ViewId();
        PackageManager pm = getPackageManager();
        // Flags 0 asks for no extra data; only the package name is checked.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // The second test keeps the box from listing the app that hosts it.
            if (info.packageName.startsWith(MAKER_PACKAGE_PREFIX) && !info.packageName.equals(getPackageName())) {
                apps.add(info);
            }
        }
    }

    /** Lays a view out in the box's design pixels. */
    private void place(View view, float width, float height, float left, float top) {
        // Doubles each value: a 100 x 50 design view at left 10, top 20 is passed on as 200 x 100
        // at 40 and 20... at left 20, top 40.
        initNormalView(view, width * 2, height * 2, left * 2, top * 2);
    }

    @Override
    protected void initView() {
        View boxBg = new View(this);
        // Added first, so in the RelativeLayout it is drawn beneath every view added after it.
        boxBg.setBackgroundResource(viewId.BoxBg);
        place(boxBg, location.LyShowBgWidth, location.LyShowBgHeight, location.LyShowBgLeft, location.LyShowBgTop);
        rootLayout.addView(boxBg);

        rootLayout.addView(createGrid());
        // The badge and mascot are added after the grid, so they are drawn over it where they
        // overlap.
        addNetworkState();

        ImageView qiqi = new ImageView(this);
        qiqi.setImageResource(viewId.qiqi);
        // The mascot is set by its right and bottom margins; the two rules below align it to the
        // parent's bottom right corner so those margins count from there.
        initNormalView(qiqi, location.IvQiQiWidth * 2, location.IvQiQiHeight * 2, location.IvQiQiLeft * 2, -1,
                location.IvQiQiRight * 2, location.IvQiQiBottom * 2);
        RelativeLayout.LayoutParams qiqiParams = (RelativeLayout.LayoutParams) qiqi.getLayoutParams();
        qiqiParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        qiqiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(qiqi);

        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.btnback);
        // Square, at the top left corner, and added last, so it is drawn above everything else.
        place(back, location.IvBackBtnSize, location.IvBackBtnSize, 0, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the finish() override below, which plays the fade transition.
                finish();
            }
        });
        rootLayout.addView(back);
    }

    /** The network's icon on its background: 2G, 3G, 4G or no Wi-Fi; nothing on Wi-Fi. */
    private void addNetworkState() {
        int state;
        // On Wi-Fi the method returns before building any view, so no badge appears; any type not
        // listed here gets the no-Wi-Fi icon.
        switch (NetworkUtil.getNetworkType()) {
            case NetworkUtil.NETWORK_WIFI:
                return;
            case NetworkUtil.NETWORK_2G:
                state = viewId.State2G;
                break;
            case NetworkUtil.NETWORK_3G:
                state = viewId.State3G;
                break;
            case NetworkUtil.NETWORK_4G:
                state = viewId.State4G;
                break;
            default:
                state = viewId.stateNoWifi;
        }
        RelativeLayout netBg = new RelativeLayout(this);
        netBg.setBackgroundResource(viewId.NetBg);
        // ALIGN_PARENT_RIGHT below makes the right margin count from the screen's right edge,
        // beside the top margin.
        initNormalView(netBg, location.IvNetBgWidth * 2, location.IvNetBgHeight * 2, -1, location.IvNetBgTop * 2,
                location.IvNetBgRight * 2);
        ((RelativeLayout.LayoutParams) netBg.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        ImageView netState = new ImageView(this);
        netState.setImageResource(state);
        // Sized like other design views, then centred inside the badge background by the rule
        // below.
        place(netState, location.IvNetStateWidth, location.IvNetStateHeight, -1, -1);
        ((RelativeLayout.LayoutParams) netState.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        netBg.addView(netState);
        rootLayout.addView(netBg);
    }

    /** The installed apps, OneLineNum a row, each with its own icon and name; a tap starts it. */
    private GridView createGrid() {
        final PackageManager pm = getPackageManager();
        GridView grid = new GridView(this);
        // Columns come from ViewLocation; rows follow from the number of apps and scroll inside
        // the grid's fixed height.
        grid.setNumColumns(location.OneLineNum);
        place(grid, location.SvWidth, location.SvHeight, location.SvLeft, location.SvTop);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ApplicationInfo info = apps.get(position);
                LinearLayout item = new LinearLayout(LocalBoxActivity.this);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                // The icon is square: IvIconSize design pixels doubled, passed through
                // LayoutUtils.px.
                int iconSize = LayoutUtils.px(location.IvIconSize * 2);
                ImageView icon = new ImageView(LocalBoxActivity.this);
                // Icon and label come from the package manager, so each app shows its own.
                icon.setImageDrawable(pm.getApplicationIcon(info));
                item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView name = new TextView(LocalBoxActivity.this);
                name.setText(pm.getApplicationLabel(info));
                name.setGravity(Gravity.CENTER);
                initTextSize(name, 12);
                item.addView(name);
                return item;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getLaunchIntentForPackage returns null for a package without a launcher
                // activity; such a tap does nothing.
                Intent launch = pm.getLaunchIntentForPackage(apps.get(position).packageName);
                if (launch != null) {
                    startActivity(launch);
                }
            }
        });
        return grid;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set after super.onStart, cleared in onStop before super.onStop, so it is true only while
        // the activity is started.
        BoxManager.getInstance().setOpenLocalBox(true);
    }

    @Override
    protected void onStop() {
        BoxManager.getInstance().setOpenLocalBox(false);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow finish() for the fades to replace the default
        // closing animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
