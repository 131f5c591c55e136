package com.zentetro.han.floatcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.zentetro.han.floatcenter.util.FloatAction;
import com.zentetro.han.floatcenter.util.MySharedPreferences;
import com.zentetro.han.floatcenter.view.ColorPickerDialog;

public class SettingActivity extends Activity {
    private Button setColor;
    private RadioGroup select_style;
    private RadioButton select_style_one;
    private RadioButton select_style_two;
    private RadioButton select_style_three;
    private RadioButton select_style_fore;
    private SeekBar sizeSeekBar;
    private SeekBar undefinedSeekBar;

    private ColorPickerDialog colorPickerDialog;
    private MySharedPreferences mySharedPreferences;

    private Intent intentSize = new Intent(FloatAction.ACTION_SIZE),
            intentStyle = new Intent(FloatAction.ACTION_STYLE),
            intentColor = new Intent(FloatAction.ACTION_COLOR),
            intentUndefined = new Intent(FloatAction.ACTION_UNDEFINED);
    //样式编号
    private static final int STYLE_ONE = 0xc9,    //开启默认样式
            STYLE_TWO = 0xca,    //开启样式2
            STYLE_THREE = 0xcb,   //开启样式3
            STYLE_FORE = 0xcc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_setting);

        mySharedPreferences = new MySharedPreferences(this);

        initView();
    }

    private void initView() {
        sizeSeekBar = (SeekBar) this.findViewById(R.id.seekBar_size);
        sizeSeekBar.setMax(50);
        sizeSeekBar.setProgress(10);
        sizeSeekBar.setOnSeekBarChangeListener(new SizeListener());

        undefinedSeekBar = (SeekBar) this.findViewById(R.id.seekBar_undefined);
        undefinedSeekBar.setMax(255);
        undefinedSeekBar.setProgress(10);
        undefinedSeekBar.setOnSeekBarChangeListener(new UndefinedListener());


        select_style = (RadioGroup) this.findViewById(R.id.style_group);
        select_style_one = (RadioButton) this.findViewById(R.id.one);
        select_style_two = (RadioButton) this.findViewById(R.id.two);
        select_style_three = (RadioButton) this.findViewById(R.id.three);
        select_style_fore = (RadioButton) this.findViewById(R.id.fore);
        select_style.setOnCheckedChangeListener(new StyleListener());


        setColor = (Button) this.findViewById(R.id.setColor);
        setColor.setOnClickListener(new SetColorListener());
    }

    private class SetColorListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            colorPickerDialog = new ColorPickerDialog(SettingActivity.this, getResources().getString(R.string.selectColor),
                    new ColorPickerDialog.OnColorChangedListener() {

                        @Override
                        public void colorChanged(int color) {
                            intentColor.putExtra("color", color);
                            sendBroadcast(intentColor);
                        }
                    });
            colorPickerDialog.show();
        }
    }

    private class UndefinedListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // 拖动中UI变化
            intentUndefined.putExtra("centerUndefined", progress);
            sendBroadcast(intentUndefined);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 开始拖动

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 停止拖动

        }
    }

    private class SizeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // 拖动中UI变化
            intentSize.putExtra("centerSize", progress);
            sendBroadcast(intentSize);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // 开始拖动
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 停止拖动
        }
    }

    private class StyleListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (select_style_one.getId() == checkedId) {
                intentStyle.putExtra("style", STYLE_ONE);
                sendBroadcast(intentStyle);
            } else if (select_style_two.getId() == checkedId) {
                intentStyle.putExtra("style", STYLE_TWO);
                sendBroadcast(intentStyle);
            } else if (select_style_three.getId() == checkedId) {
                intentStyle.putExtra("style", STYLE_THREE);
                sendBroadcast(intentStyle);
            } else if (select_style_fore.getId() == checkedId) {
                intentStyle.putExtra("style", STYLE_FORE);
                sendBroadcast(intentStyle);
            }
        }
    }

}
