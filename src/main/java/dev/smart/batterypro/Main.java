package dev.smart.batterypro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher. Without a saved password it opens the first step of setting one; otherwise it shows
 * the dashboard and settings tabs. Holds the alarm that is sounding, shared by the receivers,
 * the service and the tabs.
 */
public class Main extends AppCompatActivity {
    public static MediaPlayer player;
    public static Vibrator v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSharedPreferences(Models.SHAREPREFERENCE,MODE_PRIVATE).getString(Models.PASSWORD,null)==null){
            startActivity(new Intent(getApplicationContext(),Password.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        ViewPager viewPager=(ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position==0 ? new TabFragment1() : new TabFragment2();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position==0 ? R.string.tab_battery : R.string.tab_settings);
            }
        });
    }
}
