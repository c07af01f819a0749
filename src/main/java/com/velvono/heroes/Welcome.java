/*
 * Splash activity: it sets the configured background and the config helper, then calls getHeros
 * once on a background thread so loading doesn't block the splash layout. Only after that load
 * does it open PersonSelectActivity on the UI thread and finish itself.
 */
package com.velvono.heroes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.velvono.abs.AbsActivity;
import com.velvono.common.utils.ConfigHelper;
import com.velvono.common.utils.UMengUtil;
import com.velvono.common.utils.Utils;
import com.velvono.heroes.data.DataInstance;
import com.velvono.heroes.data.Hero;
import com.velvono.heroes.data.Skill;

import java.util.Vector;

public class Welcome extends AbsActivity {

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbsActivity.BackgroundChangeMgr.setUseingBgByConfig(getApplicationContext(), 0);
        initViews();
        needAd = false;
        ConfigHelper.GetInstance(mThis);
        // Starting an activity has to happen on the UI thread, so runOnUiThread posts it after
        // loading; finish removes the splash from the back stack.
        new Thread() {
            public void run() {
                DataInstance.get(mThis).getHeros();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PersonSelectActivity.viewActivity(mThis, PersonSelectActivity.class);
                        finish();
                    }
                });
            };
        }.start();
    }

    private void initViews() {
        UMengUtil.init(this.getApplicationContext());
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);
        ConfigHelper.GetInstance(mThis);
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Walks every hero, loading its avatar, portrait and skill and gift icons and recycling each
     * one right away, and posts a toast with the hero key for each hero.
     */
    private void forDebug(Vector<Hero> heros) {
        for (final Hero h : heros) {
            Bitmap b = h.getAvatar(mThis);
            h.load(mThis);
            b = h.getPortrait(mThis);
            recycleBMP(b);
            for (Skill s : h.skills) {
                Bitmap bmp = s.getIcon(mThis);
                bmp.recycle();
                recycleBMP(s.iconBitmap);
            }
            for (Skill s : h.gifts) {
                Bitmap bmp = s.getIcon(mThis);
                recycleBMP(s.iconBitmap);
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Utils.ToastShow(mThis, "handler " + h.key);
                }
            });
        }
    }

    private void recycleBMP(Bitmap b) {
        if (b != null) {
            b.recycle();
        }
    }

}
