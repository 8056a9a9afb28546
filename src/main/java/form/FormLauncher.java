/*
 * Builds an Intent carrying form data and starts a destination activity, which is FormActivity for
 * the two shorter entry points. Every public method ends in startActivityWithForm. That method
 * closes the wait dialog when the caller is an AbstractBasicActivity and attaches the optional
 * extras only when they are non-null. It then uses startActivity when requestCode is null and
 * startActivityForResult otherwise.
 */
package form;

import android.app.Activity;
import android.content.Intent;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.activity.FormActivity;

import java.util.HashMap;

public abstract class FormLauncher {
    public static void startForm(Activity attachActivity, ICreateForm extraData, String dataId, HashMap mapData, HashMap param, Integer requestCode) {
        startActivityForForm(attachActivity, FormActivity.class, extraData, dataId, mapData, param, requestCode);
    }

    public static void startFormWithData(Activity attachActivity, ICreateForm extraData, HashMap mapData, Integer requestCode) {
        // Passes null dataId and param, so the Intent gets only EXTRA_DATA, plus DATA when mapData
        // is non-null.
        startActivityForForm(attachActivity, FormActivity.class, extraData, (String)null, mapData, (HashMap)null, requestCode);
    }

    public static void startActivityWithForm(Activity attachActivity, Class destActivity, ICreateForm extraData, String taskCode, String dataId, HashMap mapData, HashMap param, Integer requestCode) {
        if (attachActivity instanceof AbstractBasicActivity) {
            ((AbstractBasicActivity)attachActivity).closeWaitDialog();
        }

        Intent intent = new Intent(attachActivity, destActivity);
        // EXTRA_DATA is attached on every call, even when extraData is null.
        intent.putExtra("EXTRA_DATA", extraData);
        if (taskCode != null) {
            intent.putExtra("EXTRA_TITLE", taskCode);
        }

        if (dataId != null) {
            intent.putExtra("EXTRA_DATAID", dataId);
        }

        if (mapData != null) {
            intent.putExtra("DATA", mapData);
        }

        if (param != null) {
            intent.putExtra("param", param);
        }

        // A null requestCode means no result is expected; any other value, including 0, goes
        // through startActivityForResult.
        if (requestCode == null) {
            attachActivity.startActivity(intent);
        } else {
            int ready = requestCode.intValue();
            attachActivity.startActivityForResult(intent, ready);
        }

    }

    public static void startActivityForForm(Activity attachActivity, Class destActivity, ICreateForm extraData, String dataId, HashMap mapData, HashMap param, Integer requestCode) {
        // taskCode is passed as null here, so EXTRA_TITLE is never set along this path.
        startActivityWithForm(attachActivity, destActivity, extraData, (String)null, dataId, mapData, param, requestCode);
    }
}
