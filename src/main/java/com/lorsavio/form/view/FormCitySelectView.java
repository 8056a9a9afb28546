/*
 * Turns a four-level area tree, read from a bundled JSON resource, into parallel lists of
 * provinces, cities, districts and towns, and lets the user pick one path through them with a
 * four-column options picker. The picked names are joined into one string shown in the value
 * label; getValue returns that string and setValue replaces it. The lists are built once in the
 * constructor, the picker is built lazily on the first click and then reused, and readOnly blocks
 * the click.
 */
package com.lorsavio.form.view;

import com.bigkoo.pickerview.view.OptionsPickerView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;
import com.lorsavio.utils.FileUtils;

import app.form.field.ValueField;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import app.picker.listener.MultiOptionsSelectListener;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 可以选择的省份城市
 * 具体数据读取 /assets/config/pcas.json
 */

public class FormCitySelectView extends LinearLayout implements ValueField {

    /**
     * The four lists are indexed in step: cities.get(p) holds the cities of provinces.get(p),
     * districts.get(p).get(c) holds the districts of that city, and towns goes one level deeper.
     * The picker's four indices map back to names only through this alignment.
     */
    private List<String> provinces = new ArrayList<>();
    private List<List<String>> cities = new ArrayList<>();
    private List<List<List<String>>> districts = new ArrayList<>();
    private List<List<List<List<String>>>> towns = new ArrayList<>();
    /**
     * Created on the first click and kept, so the selection callback is registered once.
     */
    private OptionsPickerView picker;
    private TextView requiredMarkView;
    private TextView labelView;
    private TextView valueView;
    private OnItemSelectedListener itemListener;
    private boolean readOnly;
    private String label;
    private String title;
    private boolean required;

    public interface OnItemSelectedListener {
        void onItemSelected(String value);
    }

    public FormCitySelectView(Context context) {
        this(context, null);
    }

    public FormCitySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        // The area data loads before the layout is inflated, so the lists are full before any
        // click can reach the picker.
        loadAreaData(context);
        LayoutInflater.from(context).inflate(R.layout.form_select_layout, this, true);
        requiredMarkView = (TextView) findViewById(R.id.isRequired);
        labelView = (TextView) findViewById(R.id.text_label);
        valueView = (TextView) findViewById(R.id.text_value);

        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (readOnly) {
                    return;
                }
                if (picker == null) {
                    // The builder gets the context cast to Activity, so this view must be created
                    // with an Activity context or the cast throws ClassCastException.
                    OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder((Activity) context, new MultiOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3, int option4, View v) {
                            // Names are joined with no separator; picking province X, city Y,
                            // district Z and town W yields "XYZW", which fills the label and also
                            // goes to the listener.
                            String selectedValue = provinces.get(option1) +
                                    cities.get(option1).get(option2) +
                                    districts.get(option1).get(option2).get(option3) +
                                    towns.get(option1).get(option2).get(option3).get(option4);
                            setContent(selectedValue);
                            if (itemListener != null) {
                                itemListener.onItemSelected(selectedValue);
                            }
                        }
                    });

                    picker = pickerBuilder.build();
                }
                // Clicks are ignored while the picker is already showing.
                if (picker.isShowing())
                    return;
                // Hides the soft keyboard, then hands the same four lists to the picker before
                // every show.
                CommonTools.hideInputMethod(context);
                picker.setPicker(provinces, cities, districts, towns);
                picker.show();
                picker.setAnchorView(getView());
            }
        });
    }

    /**
     * Expects a JSON object keyed by province, whose values are objects keyed by city, whose
     * values are objects keyed by district, each holding an array of town names. The resource is
     * looked up through the context's class. When it is not found, all four lists stay empty.
     */
    private void loadAreaData(Context context) {
        InputStream is = context.getClass().getResourceAsStream("/assets/config/pcas.json");
        if (is != null) {
            String jsonStr = FileUtils.readTextWithNewlines(is);
            JSONObject areaJo = JSON.parseObject(jsonStr);
            provinces.addAll(areaJo.keySet());
            // Provinces are sorted by Chinese collation before the loop, and the nested lists are
            // appended in that sorted order, which keeps all four lists aligned. Cities and
            // districts keep the key order of the parsed objects.
            Collator instance = Collator.getInstance(Locale.CHINA);
            Collections.sort(provinces,instance);
            for (String province : provinces) {
                JSONObject cityJo = areaJo.getJSONObject(province);
                List<String> cityList = new ArrayList<>();
                List<List<String>> districtList = new ArrayList<>();
                List<List<List<String>>> townList = new ArrayList<>();
                for (String cy : cityJo.keySet()) {
                    cityList.add(cy);
                    JSONObject actJo = cityJo.getJSONObject(cy);
                    List<String> actNames = new ArrayList<>();
                    List<List<String>> actStreets = new ArrayList<>();
                    for (String district : actJo.keySet()) {
                        actNames.add(district);
                        // Each district value is read back as a string and parsed into a list of
                        // town names.
                        List<String> streets = JSON.parseArray(actJo.getString(district), String.class);
                        actStreets.add(streets);
                    }

                    districtList.add(actNames);
                    townList.add(actStreets);
                }
                cities.add(cityList);
                districts.add(districtList);
                towns.add(townList);
            }
        }
    }


    @Override
    public void setValue(Object value) {
        // Non-String values, including null, are ignored and leave the current text in place.
        if (value instanceof String)
            setContent((String) value);
    }

    @Override
    public String getValue() {
        return getContent();
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public String getContent() {
        // Returns the trimmed label text, which is an empty string when nothing has been picked.
        return valueView.getText().toString().trim();
    }

    public TextView getContentView() {
        return valueView;
    }

    @Override
    public void setContent(String value) {
        // Null and empty both clear the label, so the hint shows.
        if (TextUtils.isEmpty(value)) {
            valueView.setText("");
        } else {
            valueView.setText(value);
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            // INVISIBLE, unlike GONE, keeps the mark's space in the layout.
            requiredMarkView.setVisibility(VISIBLE);
        } else {
            requiredMarkView.setVisibility(INVISIBLE);
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.itemListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private View getView() {
        return this;
    }

    public void setHint(String hint) {
        // A null or empty hint leaves any earlier hint in place.
        if (!TextUtils.isEmpty(hint)) {
            valueView.setHint(hint);
        }
    }
}
