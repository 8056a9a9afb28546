/*
 * Shows an attendance detail form inside a scroll view: setData stores the read-only flag and the
 * row values, onCreateView builds an empty FormView, and onActivityCreated later builds the form
 * and fills its rows. Because onActivityCreated reads both stored fields, setData has to be called
 * before the fragment reaches that stage.
 */
package app.form.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.lorsavio.brivolio.project.crm.formcreator.CrmAttendanceDetailFormCreator;
import com.lorsavio.lib.form.view.FormView;

import java.util.Map;

public class AttendanceDetailFragment extends Fragment {
    public FormView formView;
    public boolean readOnly;
    public Map extras;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // onCreateView has already run by this point, so formView exists and is attached to the
        // scroll view.
        formView.setForm(new CrmAttendanceDetailFormCreator(readOnly).createForm(null));
        formView.fillRows(extras);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        formView = new FormView(inflater.getContext());
        scrollView.addView(formView);
        return scrollView;
    }

    public void setData(boolean readOnly, Map extras) {
        this.readOnly = readOnly;
        this.extras = extras;
    }
}
