/*
 * Draws a line chart of the current role's measurement history, with four buttons that choose the
 * metric shown. onCreateView finds the role from MyApp's userList and rPostion. It takes the
 * records from the application's allList, or from the local database when that list is empty, and
 * keeps those whose weight is not "0" in infoList. Each button click rebuilds LineData from
 * infoList in getData, reapplies the chart settings in setupChart, and disables the pressed button
 * through changeTypeBtn so it reads as selected. findView clicks the weight button at the end, so
 * the chart opens on weight.
 */
package com.rallemex.analyzer_hd.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.rallemex.analyzer.db.DataBaseHelper;
import com.rallemex.analyzer_hd.MyApp;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.bean.BodyInfo;
import com.rallemex.analyzer_hd.bean.Role;
import com.rallemex.analyzer_hd.util.LogUtil;
import com.rallemex.analyzer_hd.util.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.List;

public class ChartFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ChartFragment";
    private Context mContext;
    private View layout;
    private Typeface mTf;
    private Button bt_wei;
    private Button bt_adi;
    private Button bt_moi;
    private Button bt_mus;
    private ArrayList<Role> roleList;
    private String rid;

    /**
     * Index into roleList of the role whose records are charted, copied from MyApp once per view.
     */
    private int rPostion;


    private LineChart chart;
    /**
     * Refers either to MyApp's allList or to a new list read from the database for rid.
     */
    private ArrayList<BodyInfo> yearList;
    private String sex;
    private List<BodyInfo> infoList;//用于画图的集合


    protected static final int CHART = 0x0011;
    protected static final int THESINGAL = 0x0022;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {


            }
        }
    };


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LogUtil.e("ChartFragment", "chart");
        mContext = getActivity();
        layout = inflater.inflate(R.layout.fragment_chart, container, false);
        // Plays the scale animation on the whole inflated layout each time the view is created.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_big_chart);
        layout.startAnimation(animation);
        rPostion = MyApp.getInstance().rPostion;
        roleList = MyApp.getInstance().userList;
        yearList = MyApp.getInstance().allList;
        // rid and sex stay null when the role list is missing or empty, and the null rid then
        // skips the database load below.
        if (roleList != null && roleList.size() > 0) {
            rid = roleList.get(rPostion).roleId;
            sex = roleList.get(rPostion).sex;
        } else {
            LogUtil.e("ChartFragment", "出现异常 roleList为空===========");
        }

        if (rid != null) {
            if (yearList != null && yearList.size() == 0) {//数据库中有数据，但是应用重新启动， yearList内存释放，
                // 需要重新获取一次
                DataBaseHelper baseHelper = new DataBaseHelper(mContext);
                // The database result is assigned only to this fragment's field and allList itself
                // stays empty, so the next view creation reads the database again.
                yearList = baseHelper.findAllInfo(rid);
                baseHelper.close();
            } else if (yearList == null || yearList.size() <= 0) {//已进入主界面，后者重新登录，没有数据

                LogUtil.e("ChartFragment", "yearList为空");
            }
        }

        infoList = new ArrayList<BodyInfo>();
        if (yearList != null && yearList.size() > 0) {
            for (int i = 0; i < yearList.size(); i++) {
                BodyInfo bodyInfo = yearList.get(i);
                // Drops records whose weight is the string "0". For example, 5 records with one
                // such weight give 4 points, indexed 0 to 3 by their position in infoList.
                if (!bodyInfo.weight.equals("0")) {
                    infoList.add(bodyInfo);
                }
            }
        }
        findView();
        return layout;
    }


    private void findView() {
        chart = (LineChart) layout.findViewById(R.id.chart);
        // Loaded from the app's assets and used for value, legend and axis label text in
        // setupChart.
        mTf = Typeface.createFromAsset(mContext.getAssets(),
                "OpenSans-Bold.ttf");
        bt_wei = (Button) layout.findViewById(R.id.bt_wei);
        bt_adi = (Button) layout.findViewById(R.id.bt_adi);
        bt_moi = (Button) layout.findViewById(R.id.bt_moi);
        bt_mus = (Button) layout.findViewById(R.id.bt_mus);
        bt_wei.setOnClickListener(this);
        bt_adi.setOnClickListener(this);
        bt_moi.setOnClickListener(this);
        bt_mus.setOnClickListener(this);
        // Draws the weight chart at once and sets curTypeBtn for later switches.
        bt_wei.performClick();
    }

    @Override
    public void onClick(View v) {
        // Each button passes its own type number to getData, and the pressed view is then marked
        // as selected.
        switch (v.getId()) {
            case R.id.bt_wei:
                LineData data = getData(infoList, 1);
                setupChart(chart, data);
                changeTypeBtn(v);
                break;
            case R.id.bt_adi:
                LineData data2 = getData(infoList, 2);
                setupChart(chart, data2);
                changeTypeBtn(v);
                break;
            case R.id.bt_moi:
                LineData data3 = getData(infoList, 3);
                setupChart(chart, data3);
                changeTypeBtn(v);
                break;
            case R.id.bt_mus:
                LineData data4 = getData(infoList, 4);
                setupChart(chart, data4);
                changeTypeBtn(v);
                break;
        }
    }

    /**
     * @param infoList
     * @param type     1.体重 2.脂肪 3.水分 4.肌肉
     * @return
     */

    private LineData getData(List<BodyInfo> infoList,  int type) {
        int count = infoList.size();
        ArrayList<String> xVals = new ArrayList<String>();
        // 时间x轴
        for (int i = 0; i < infoList.size(); i++) {

            // Cuts the first five characters from each timestamp for a shorter axis label. A
            // ten-character value, for example, keeps its last five.
            String timestamp = infoList.get(i).timestamp;
            timestamp = timestamp.substring(5, timestamp.length());
            xVals.add(timestamp);
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // 数据y轴
        if (type == 1) {
            for (int i = 0; i < infoList.size(); i++) {
                float val = Float.parseFloat(infoList.get(i).weight);
                yVals.add(new Entry(val, i));
            }
        } else if (type == 2) {
            for (int i = 0; i < infoList.size(); i++) {
                float val = Float.parseFloat(infoList.get(i).adiposerate);
                yVals.add(new Entry(val, i));
            }
        } else if (type == 3) {
            for (int i = 0; i < infoList.size(); i++) {
                float val = Float.parseFloat(infoList.get(i).moisture);
                yVals.add(new Entry(val, i));
            }
        } else if (type == 4) {
            for (int i = 0; i < infoList.size(); i++) {
                float val = Float.parseFloat(infoList.get(i).muscle);
                yVals.add(new Entry(val, i));
            }
        }

        // The measured series, drawn as a thin white line with small circles.
        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setLineWidth(0.75f);
        set1.setCircleSize(1.5f);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setHighLightColor(Color.WHITE);

/************* 第二根线 ***************/
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        // Builds a constant series, one entry per record, so it draws as a flat dashed line. The
        // constant depends on type and on sex being "0" or "1". Any other sex value, or type 1,
        // leaves it at 0.
        for (int i = 0; i < count; i++) {
            float val = 0;
            if (type == 1) {//如果是体重图
            } else if (type == 2) {//脂肪
                if (sex.equals("0")) {
                    val = 30;
                } else if (sex.equals("1")) {
                    val = 20;
                }
            } else if (type == 3) {//水分
                if (sex.equals("0")) {
                    val = 65;
                } else if (sex.equals("1")) {
                    val = 70;
                }
            } else if (type == 4) {//肌肉
                if (sex.equals("0")) {
                    val = 40;
                } else if (sex.equals("1")) {
                    val = 54;
                }
            }

            yVals2.add(new Entry(val, i));
        }

        LineDataSet set2 = new LineDataSet(yVals2, "");
        set2.setLineWidth(1f);
        set2.setCircleSize(3f);
        set2.setColor(Color.rgb(19, 178, 34));
        set2.setDrawCircles(false);
        set2.enableDashedLine(10f, 10f, 10f);

        /************* 第三根线 ***************/
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        // A second constant series below the first. For type 2 with sex "0", set2 sits at 30 and
        // this one at 20, drawing two dashed bounds.
        for (int i = 0; i < count; i++) {
            float val = 0;
            if (type == 1) {//如果是体重图
            } else if (type == 2) {//脂肪
                if (sex.equals("0")) {
                    val = 20;
                } else if (sex.equals("1")) {
                    val = 10;
                }
            } else if (type == 3) {//水分
                if (sex.equals("0")) {
                    val = 45;
                } else if (sex.equals("1")) {
                    val = 50;
                }

            } else if (type == 4) {//肌肉
                if (sex.equals("0")) {
                    val = 34;
                } else if (sex.equals("1")) {
                    val = 42;
                }
            }
            yVals3.add(new Entry(val, i));
        }


        LineDataSet set3 = new LineDataSet(yVals3, "");
        set3.setLineWidth(1f);
        set3.setCircleSize(3f);
        set3.setColor(Color.rgb(19, 178, 34));
        set3.setDrawCircles(false);
        set3.enableDashedLine(10f, 10f, 10f); // 绘虚线


        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets


        // Only the non-weight types get the two dashed lines, so the weight chart has a single
        // series.
        if (type != 1) {
            dataSets.add(set2);
            dataSets.add(set3);
        }

        // The shared xVals labels every data set by index, so each series needs count entries to
        // line up.
        LineData data = new LineData(xVals, dataSets);

        return data;
    }


    /**
     * 处理图表属性
     */
    private void setupChart(LineChart chart, LineData data) {
        // The same chart is reused on every button click, so it is cleared before its settings and
        // data are applied again.
        chart.clear();
        chart.setStartAtZero(true);
        chart.setDrawYValues(false);
        chart.setDrawBorder(true);
        chart.setDescription("");
        chart.setNoDataTextDescription("You need to provide data for the chart.");
        chart.setDrawVerticalGrid(false);
        chart.setDrawGridBackground(false);
        chart.setGridColor(0x70FFFFFF);
        chart.setGridWidth(1.25f);
        chart.setTouchEnabled(true);
        chart.setDragScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setValueTypeface(mTf);

        chart.setClickable(false);

        // The marker is offset by half its measured width to the left and by its full height
        // upward, which places it centred above the touched point.
        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        // set the marker to the chart
        mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
        chart.setMarkerView(mv);

        // enable/disable highlight indicators (the lines that indicate the
        // highlighted Entry)
        chart.setHighlightIndicatorEnabled(false);

        // The data is set before the legend and axis labels are styled below.
        chart.setData(data);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);
        l.setTypeface(mTf);

        // Axis and legend text is white with the asset typeface, matching the white measured
        // series.
        YLabels y = chart.getYLabels();
        y.setTextColor(Color.WHITE);
        y.setTypeface(mTf);
        y.setLabelCount(4);

        XLabels x = chart.getXLabels();
        x.setTextColor(Color.WHITE);
        x.setPosition(XLabels.XLabelPosition.BOTTOM);
        x.setTypeface(mTf);
        y.setLabelCount(10);
    }

    //当前选中的按钮
    private View curTypeBtn;

    /**
     * Re-enables the previous button only when a different one is pressed, then disables the
     * pressed one so further clicks on it do nothing. For example, pressing fat after weight
     * enables weight again and disables fat.
     */
    private void changeTypeBtn(View v) {
        if (curTypeBtn != null && v.getId() != curTypeBtn.getId()) {
            curTypeBtn.setEnabled(true);
        }
        v.setEnabled(false);
        curTypeBtn = v;
    }
}
