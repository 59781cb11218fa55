/*
 * Picks drawable resource ids for the box screen's backgrounds, network-state icons and qiqi
 * image, taking either the lan set or the por set once, at construction, from App's
 * isScreenVertical flag. Callers then read the public fields.
 */
package com.jalnoren.plugin.babybusbox.bean;

import com.jalnoren.app.App;
import com.jalnoren.plugin.babybusbox.R;

public class ViewId {
    public int BoxBg;
    public int NetBg;

    public int State2G;
    public int State3G;
    public int State4G;
    public int stateNoWifi;

    public int qiqi;

    /**
     * The orientation flag is read only here, so an instance keeps its id set even if the flag
     * changes later; create a new one to follow a change.
     */
    public ViewId() {
        if (App.get().isScreenVertical) {//竖版
            initVerticalId();
        } else {
            //横版
            initHorizonid();
        }
    }

    private void initHorizonid() {
        BoxBg = R.drawable.bg_lan_box;
        NetBg = R.drawable.bg_lan_net;

        State2G = R.drawable.iv_lan_2g;
        State3G = R.drawable.iv_lan_3g;
        State4G = R.drawable.iv_lan_4g;
        stateNoWifi = R.drawable.iv_lan_nowifi;

        qiqi = R.drawable.iv_lan_qiqi;
    }

    private void initVerticalId() {
        BoxBg = R.drawable.bg_por_box;
        NetBg = R.drawable.bg_por_net;

        State2G = R.drawable.iv_por_2g;
        State3G = R.drawable.iv_por_3g;
        State4G = R.drawable.iv_por_4g;
        stateNoWifi = R.drawable.iv_por_nowifi;

        qiqi = R.drawable.iv_por_qiqi;

    }
}
