/*
 * Shows a full-screen, two-page swipeable welcome guide before the home screen. initSupport fills
 * the shared image list and the per-page colors, and initView expects both to be filled: it wires
 * the pager, color animation, indicator and enter button to them. The color animation reports each
 * blended color into backColor, which later styles the enter button. initData opens a dialog with
 * request code 917, and onActivityResult acts on that same code, either continuing app start-up or
 * closing the screen.
 */
package com.normevex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.taurusxi.guidebackgroundcoloranimation.library.ColorAnimationView;

import com.bumptech.glide.Glide;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.normevex.R;
import com.normevex.manager.SettingManager;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {


    private ViewPager viewPager;
    private List<Integer> colors=new ArrayList<>();
    /**
     * Static so the static adapter and fragment classes can read it; it therefore outlives any one
     * activity instance.
     */
    private static List<Integer> resource=new ArrayList<>();
    private ViewPagerIndicator mIndicatorLine;
    private Button mBtnEnter;
    private int backColor;
    private MyFragmentStatePager adpter;
    private ColorAnimationView colorAnimationView;


    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
        // Turns off the base class's status-bar setup, since this screen adds the fullscreen flag
        // itself.
        initStatuBar = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }






    @Override
    public int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initSupport() {
        setHasToolbar(false);
        // The list is static, so this guard keeps a recreated activity from adding the two images
        // again.
        if(resource.size()<=0){
            resource.add(R.drawable.bg_welcome1);
            resource.add(R.drawable.bg_welcome2);
        }
        // One color per page, matching the two images; this list is per instance and starts empty
        // each time.
        colors.add(Color.WHITE);
        colors.add(Color.WHITE);
    }



    @Override
    protected void initView() {
        adpter=new MyFragmentStatePager(getSupportFragmentManager());
        colorAnimationView=(ColorAnimationView)findViewById(R.id.ColorAnimationView);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        mBtnEnter=(Button)findViewById(R.id.wel_enter);
        mIndicatorLine=(ViewPagerIndicator)findViewById(R.id.welcome_indicator);
        viewPager.setAdapter(adpter);
        // With only two pages, a limit of 2 keeps every page alive, so none is rebuilt while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        colorAnimationView.setColors(colors);
        colorAnimationView.setmViewPager(viewPager,resource.size());
        colorAnimationView.setOnColorUpdate(new ColorAnimationView.ColorUpdateListener() {
            @Override
            public void onUpdate(int color) {
                if(ultimateBar!=null) {
                    ultimateBar.setColorBar(ContextCompat.getColor(WelcomeActivity.this, R.color.colorPrimaryDark), color);
                }
                // Remembers the latest blended color so onPageSelected can pick the button style
                // from it.
                backColor=color;
            }
        });
        colorAnimationView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Shows the button only on the last page: with two images, page 1 gives 1 >= 1
                // (visible) and page 0 gives 0 >= 1 (gone).
                mBtnEnter.setVisibility(position>=resource.size()-1?View.VISIBLE:View.GONE);
                mBtnEnter.setSelected(ColorUtil.isDark(backColor));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records that the welcome has been seen; finish() then removes this screen so
                // Back does not return to it.
                SettingManager.getManager().setWelcome(WelcomeActivity.this,false);
                Intent intent=new Intent(WelcomeActivity.this,HomeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                finish();
            }
        });
        mIndicatorLine.setViewPager(viewPager,resource.size());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void initData() {
        _Dialog.showConditionDialog(this,backColor,917);
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 917 is the request code passed to the dialog in initData; any other result code closes
        // this screen.
        if (requestCode==917){
            if(resultCode==RESULT_OK) {

                getApp().initBeforeStart();
            }else{
                finish();
            }
        }
    }



    //欢迎页的分页适配器
    public static class MyFragmentStatePager extends FragmentStatePagerAdapter{
        public MyFragmentStatePager(FragmentManager fm){
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return new MyFragment(position);
        }
        @Override
        public int getCount() {
            return resource.size();
        }


    }

    public static class MyFragment extends Fragment {
        private int position;
        public MyFragment() {
        }
        /**
         * The position goes into the arguments rather than only a field, because a fragment the
         * system recreates through the no-argument constructor keeps its arguments.
         */
        public MyFragment(int position) {
            super();
            Bundle args=new Bundle();
            args.putInt("position",position);
            setArguments(args);

        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reads the index back from the arguments, so it is correct for both new and recreated
            // fragments; it indexes the shared static image list.
            position=getArguments().getInt("position");
            ImageView imageView = new ImageView(getActivity());
            Glide.with(getActivity()).load(resource.get(position)).into(imageView);
            return imageView;
        }
    }
}
