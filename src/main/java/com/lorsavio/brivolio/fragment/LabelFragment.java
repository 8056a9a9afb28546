/*
 * Shows a MultiCheckView from the fragment_label layout and forwards option data to it as a
 * string. The view is found and given setNotCheck(true) in onViewCreated, and setLabelData writes
 * straight to it.
 */
package com.lorsavio.brivolio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.MultiCheckView;

public class LabelFragment extends Fragment
{
    public MultiCheckView labelForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_label, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        labelForm = view.findViewById(R.id.label_form);
        labelForm.setNotCheck(true);
    }

    public void setLabelData(String optionsData)
    {
        // Data sent before onViewCreated has run is dropped, not kept for later.
        if(labelForm != null)
        {
            labelForm.setData(optionsData);
        }
    }
}
