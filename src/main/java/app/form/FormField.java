package app.form;

import android.content.Intent;
import android.view.View;

import java.util.List;

/**
 * One input row of a form, covering its label, content, options and activity results.
 */
public interface FormField {

	/**
	 * 获取表单项的View
	 * @return
	 */
	public View getView();
	
	/**
	 * 设置表单项的名称
	 * @param label
	 */
	public void setLabel(String label);
	
	/**
	 * 设置必填项，加*号
	 * @param bool true-必填项，false-非必填项(默认)
	 */
	public void setRequired(boolean bool);
	
	/**
	 * 设置表单项选中后的文字内容
	 * @param content
	 */
	public void setContent(String content);
	
	/**
	 * 如果有可选项是，将可选项设置到页面中
	 * @param options
	 * @param selected
	 */
	public void setOptions(List options, String selected);
	
	public void setHint(String hint);
	
	public void setCanInputNew(boolean flag);
	
	/**
	 * 跳转处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return true-已处理，false-未处理
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data, String error);
	
	/**
	 * Lets the field ask its host to start an Intent.
	 */
	public void setGotoActionListener(GotoActionListener listener);
	
}
