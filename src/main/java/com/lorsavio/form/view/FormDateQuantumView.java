/*
 * Pairs two date panels from one inflated layout into a start/end range and keeps them in order.
 * Each panel's select listener is taken over here. Picking a start later than the current end
 * moves the end to it, and picking an end earlier than the current start moves the start to it.
 * Every other setter forwards the same value to both panels, so the two share type, bounds, submit
 * format, required and read-only state.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lorsavio.form.R;

import java.util.Date;

public class FormDateQuantumView extends LinearLayout{
    public Context context;

    public FormDateView startPanel;
    public FormDateView endPanel;
    public FormDateQuantumView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Must run before any other method, since all of them dereference the two panels found here.
     */
    public final void initView()
    {
        LayoutInflater.from(context).inflate(R.layout.form_date_quantum_layout,this);

        startPanel = findViewById(R.id.panel_start);
        endPanel = findViewById(R.id.panel_end);

        // This fills each panel's single listener slot, so a later setListener call on either
        // panel would replace the ordering rule. setDate on the other panel does not fire that
        // panel's listener, so the two callbacks cannot trigger each other in a loop.
        startPanel.setListener(new FormDateView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String dateStr) {
                Date endDate = endPanel.getDate();
                // Nothing is adjusted while the end is still empty. For example, with an end of
                // 10:00, a new start of 11:00 also sets the end to 11:00.
                if(endDate != null && date.after(endDate)) {
                    endPanel.setDate(date);
                }
            }
        });
        endPanel.setListener(new FormDateView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String dateStr) {
                Date startDate = startPanel.getDate();
                if(startDate != null && date.before(startDate)) {
                    startPanel.setDate(date);
                }
            }
        });
    }

    public void setContents(String startContent,String endContent)
    {
        startPanel.setContent(startContent);
        endPanel.setContent(endContent);
    }

    public void setLabels(String startLabel,String endLabel)
    {
        startPanel.setLabel(startLabel);
        endPanel.setLabel(endLabel);
    }

    public String getFormatEndDate()
    {
        return endPanel.getDateStr();
    }

    public String getFormatStartDate()
    {
        return startPanel.getDateStr();
    }

    /**
     * The same string goes to both panels, parsed by each panel's own type.
     */
    public void setDateStr(String content)
    {
        startPanel.setDateStr(content);
        endPanel.setDateStr(content);
    }

    public void setMaxTimeMills(long maxTimeMills) {
        startPanel.setMaxTimeMills(maxTimeMills);
        endPanel.setMaxTimeMills(maxTimeMills);
    }

    public void setMinTimeMills(long minTimeMills) {
        startPanel.setMinTimeMills(minTimeMills);
        endPanel.setMinTimeMills(minTimeMills);
    }

    public void setReadOnly(boolean isReadOnly)
    {
        startPanel.setReadOnly(isReadOnly);
        endPanel.setReadOnly(isReadOnly);
    }

    public void setRequired(boolean isRequired)
    {
        startPanel.setRequired(isRequired);
        endPanel.setRequired(isRequired);
    }

    public void setSubmitType(FormDateView.Type submitType){
        startPanel.setSubmitType(submitType);
        endPanel.setSubmitType(submitType);
    }

    public void setType(FormDateView.Type type)
    {
        startPanel.setType(type);
        endPanel.setType(type);
    }
}
