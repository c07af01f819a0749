/*
 * Reads the int extra "index" into a static field, then shows a SingleHeroView as the whole
 * screen.
 */
package com.velvono.heroes;

import android.content.Intent;
import android.os.Bundle;

import com.velvono.abs.AbsActivity;
import com.velvono.heroes.ui.SingleHeroView;

public class PersonDetailActivity extends AbsActivity{

    public static final String TAG = "HeroDetailActivity";
    
    /**
     * Static, so the last index opened stays readable from other classes after onCreate runs.
     */
    public static int mIndex;

    SingleHeroView viewHeroView;

    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras can return null when the starting Intent carries no extras.
        Bundle b = getIntent().getExtras();
        mIndex = b.getInt("index");
        viewHeroView = new SingleHeroView(this, null);
        
        setContentView(viewHeroView);

        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       
    }

}
