/*
 * Form row that wraps JgsRewardInputView for entering a cash or goods reward. Value, emptiness,
 * read-only state and submission are all delegated to that view. When its product list asks for a
 * pick, the row opens the common product list through the form with its own request code. The
 * result then comes back through onActivityResult to the view.
 */
package com.lorsavio.brivolio.project.jgs.formrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.row.Row;
import com.lorsavio.brivolio.product.view.CommonProductListActivity;
import com.lorsavio.brivolio.project.jgs.view.JgsRewardInputView;
import com.lorsavio.brivolio.project.jgs.view.JgsRewardProductSelectView;

public class JgsRewardInputRow extends Row {

    /**
     * Request code used to recognise the product-pick result among the results routed to this row.
     */
    private static final int REQUESTCODE_SELECT = 1432;

    private JgsRewardInputView view;

    @Override
    public View createView(Context context) {
        view = new JgsRewardInputView(context);
        view.setLabel(rowInfo.getLabel());
        view.setReadOnly(rowInfo.isReadonly());
        // The form is passed down so the product list can reach its parent form.
        view.setData(formView);
        view.setOnProductSelectListener(new JgsRewardProductSelectView.OnProductSelectListener() {
            @Override
            public void onSelect(int position) {
                Intent intent = new Intent(context, CommonProductListActivity.class);
                // The row itself is passed along with the request code, and the position argument
                // is not put into the intent.
                formView.startItemActivityForResult(JgsRewardInputRow.this, intent, REQUESTCODE_SELECT);
            }
        });
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isEmpty() {
        return view.isValueEmpty();
    }

    @Override
    public void initSubmitData(@NonNull JSONObject jsonObject) {
        view.putSubmitData(rowInfo.getCode(), jsonObject);
    }

    @Override
    public void readFrom(JSONObject jsonObject) {
        view.readFromData(jsonObject);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        view.setReadOnly(readOnly);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == REQUESTCODE_SELECT)
        {
            view.onProductResult(requestCode, resultCode, data);
        }
    }
}
