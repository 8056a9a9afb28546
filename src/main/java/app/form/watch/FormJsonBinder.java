/*
 * Copies values between a form's views and a fastjson JSONObject. Every public method first
 * gathers the FormSubmitter views under formView that have a non-null submit key, walking children
 * depth first in child order, then makes one call per view with its key. Fill, write and check
 * therefore all see the same views in the same order; loadForm and writeForm only forward to
 * fillForm and fillJson.
 */
package app.form.watch;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.ImageOperateView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单控件与JSON之间的赋值：表单里每个带提交键的FormSubmitter按键读写数据
 */
public class FormJsonBinder {

    /**
     * 用数据填表单（FormSubmitter.putField按键读取）
     */
    public static void fillForm(ViewGroup formView, JSONObject data) {
        for (FormSubmitter submitter : findSubmitters(formView)) {
            submitter.putField(data, submitter.getSubmitKey());
        }
    }

    /**
     * Forwards to fillForm unchanged.
     */
    public static void loadForm(ViewGroup formView, JSONObject data) {
        fillForm(formView, data);
    }

    /**
     * 把表单内容写入数据（FormSubmitter.putRemark按键写入）
     */
    public static void fillJson(ViewGroup formView, JSONObject data) {
        for (FormSubmitter submitter : findSubmitters(formView)) {
            submitter.putRemark(data, submitter.getSubmitKey());
        }
    }

    public static void writeForm(ViewGroup formView, JSONObject data) {
        fillJson(formView, data);
    }

    /**
     * 写入数据，并把图片控件的文件收进files
     */
    public static void writeFormWithFiles(ViewGroup formView, JSONObject data, List<File> files) {
        for (FormSubmitter submitter : findSubmitters(formView)) {
            // The files are appended to the caller's list and nothing is cleared, so passing one
            // list to two calls holds both calls' files.
            submitter.putRemark(data, submitter.getSubmitKey());
            if (submitter instanceof ImageOperateView) {
                files.addAll(((ImageOperateView) submitter).getAllFileList1());
            }
        }
    }

    /**
     * 依次检查各控件，第一个不通过的控件自己提示
     */
    public static boolean isFormValid(ViewGroup formView) {
        for (FormSubmitter submitter : findSubmitters(formView)) {
            // Returns at the first failing view, so the views after it are not checked.
            if (!submitter.isCheckPassed()) {
                return false;
            }
        }
        return true;
    }

    private static List<FormSubmitter> findSubmitters(ViewGroup group) {
        List<FormSubmitter> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A FormSubmitter is not searched further even when it is itself a ViewGroup, and one
            // whose key is null is left out of the result.
            if (child instanceof FormSubmitter) {
                if (((FormSubmitter) child).getSubmitKey() != null) {
                    list.add((FormSubmitter) child);
                }
            } else if (child instanceof ViewGroup) {
                list.addAll(findSubmitters((ViewGroup) child));
            }
        }
        return list;
    }
}
