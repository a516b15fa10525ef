package com.example.lai.makemoneyonline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class MainActivity extends FragmentActivity {
    static ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MSharedPreferences.Init(getApplicationContext());
        if (MSharedPreferences.getFirstLogin()) {
            startActivity(new Intent(this, login.class));
            finish();
            return;
        }
        AppData.uid = Integer.parseInt(MSharedPreferences.getID());
        // Paypay, Support, history and FAQ run this too, then show their own layout
        if (getClass() != MainActivity.class) return;
        AppData.LoadSettings();
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Profile comes last: it is drawn only after LoadSettings has answered
        final String[] titles = {"Redeem", "History", "Profile"};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new TabFragment2();
                if (position == 1) return new TabFragment5();
                return new TabFragment4();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    // Turns the main screen to the Profile tab, where the invitation code to share stands
    public static void setview_page() {
        viewPager.setCurrentItem(2);
    }
}
