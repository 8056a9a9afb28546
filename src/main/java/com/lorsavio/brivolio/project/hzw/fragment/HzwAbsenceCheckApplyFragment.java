/*
 * Provides an absence verification request form that either starts a new request or shows a saved
 * one. initUI binds the reason, start and end hour pickers, photo and attachment views from the
 * layout, reads a company code from stored JSON, and makes every view read-only when position is
 * 1. initData then either fetches preset approvers and copy recipients for a new request, or loads
 * the saved record and fills the views. Before submission, isLoading rejects an empty reason or a
 * start after the end. runSafely uploads attached files and records their ids and names.
 * getPayload builds the request JSON from the views, those fields, and the sign date and type set
 * by the nested creator.
 */
package com.lorsavio.brivolio.project.hzw.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.form.view.FormEditTextView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.workflow.fragment.IWFOldFragmentCreator;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormAttachmentView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.StringUtils;

import host.FragmentHost;

import app.page.DetailFragment;

import attendance.button.AttendanceButtons;

import callback.SuccessCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @desc 缺勤核验申请类
 */
public class HzwAbsenceCheckApplyFragment extends DetailFragment {
    @Override
    public String getHeaderText() {
        return "AED8434019DD896BE050840A06390ADE";
    }

    @Override
    public int getColumnCount() {
        return 10;
    }

    @Override
    public List getEntries() {
        return imageView.getAllFileList1();
    }

    @Override
    public int getMaxCount() {
        return 0;
    }

    @Override
    public String getFooterText() {
        return "缺勤核验申请";
    }

    @Override
    public JSONObject getPayload() {
        JSONObject jo = new JSONObject();
        jo.put("remark", remarkView.getContent());
        // Start and end share signDate as their day: each picker string goes after a space and
        // gets ":00" appended, giving "<signDate> <picker>:00".
        jo.put("start_time", signDate + " " + startDateView.getDateStr() + ":00");
        jo.put("end_time", signDate + " " + endDateView.getDateStr() + ":00");
        jo.put("images", imageView.getAllFileNameList());
        // These two hold whatever runSafely last stored: null before it has run, empty strings
        // when there were no attachments.
        jo.put("att_local_names", attLocalNames);
        jo.put("att_ids", attIds);
        jo.put("emp_guid", BaseApplication.getUserGuid());
        jo.put("sign_date", signDate);
        jo.put("sign_type", signType);
        return jo;
    }

    public FormEditTextView remarkView;
    public DateSelectView startDateView;
    public DateSelectView endDateView;
    public ImageOperateView imageView;
    public FormAttachmentView attachmentView;
    public final int imageRequestCode=1750;
    public final int attachmentRequestCode=1751;
    public String attIds; // 附件服务器id
    public String attLocalNames; // 附件本地文件名
    public String signDate; // 缺勤日期
    public int signType; // 核验类型
    public String companyCode;
    public boolean forceH5formWorkflow; // 强制使用H5formWorkflow的接口组
    /**
     * Returns true after showing an error, and false when both checks pass. The reason is checked
     * first, so only one message shows even when both checks fail.
     */
    @Override
    public boolean isLoading() {

        if(remarkView.isContentEmpty()){
            activity.alertError("请输入原因");
            return true;
        }

        // Equal start and end times pass, because only a start strictly after the end is rejected.
        if(startDateView.getDate().after(endDateView.getDate())){
            activity.alertError("核验起始时间不能晚于核验结束时间！");
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void initData() {
        // Position 0 builds a fresh request and only fetches default approvers and copy
        // recipients. Any other position loads an existing record whose guid is taken from
        // subtitle.
        if(position==0){
            // companyCode is set in initUI, so this check only matches if initUI has run first.
            // For "dljy", no user lookup is made and no wait dialog is shown.
            if("dljy".equals(companyCode)){
                return;
            }
            activity.showWaitDialog("加载界面中...");
            NetResultParser parser=new NetResultParser(activity);
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String result) {
                    JSONObject data = JSON.parseObject(result);
                    JSONArray auditUsers = data.getJSONArray("audit_users"); // 审批人
                    JSONArray ccUsers = data.getJSONArray("cc_users"); // 抄送人
                    // A non-empty audit_users list fixes the approvers and stops the user from
                    // changing them. A missing or empty list leaves the approver list as it was
                    // but allows editing. Each entry maps guid, name and mobile into an IMUser.
                    if(auditUsers!=null&&!auditUsers.isEmpty()){ // 审核人
                        // When owner is null, the response is parsed but nothing is applied.
                        if(owner!=null){
                            List<IMUser> datas=new ArrayList<>();
                            for(int i=0;i<auditUsers.size();i++){
                                JSONObject ju=auditUsers.getJSONObject(i);
                                IMUser user=new IMUser();
                                user.setGuid(ju.getString("guid"));
                                user.setName(ju.getString("name"));
                                user.setMobile(ju.getString("mobile"));
                                datas.add(user);
                            }
                            owner.setApproverCanUpdate(false);
                            owner.setApproverList(datas);
                        }
                    }else{
                        if(owner!=null){
                            owner.setApproverCanUpdate(true);
                        }
                    }

                    // Copy recipients follow the same rule as approvers, using cc_users and the
                    // copier setters.
                    if(ccUsers!=null&&!ccUsers.isEmpty()){ // 抄送人
                        if(owner!=null){
                            List<IMUser> datas=new ArrayList<>();
                            for(int i=0;i<ccUsers.size();i++){
                                JSONObject ju=ccUsers.getJSONObject(i);
                                IMUser user=new IMUser();
                                user.setGuid(ju.getString("guid"));
                                user.setName(ju.getString("name"));
                                user.setMobile(ju.getString("mobile"));
                                datas.add(user);
                            }
                            owner.setCopierCanUpdate(false);
                            owner.setCopierList(datas);
                        }
                    }else{
                        if(owner!=null){
                            owner.setCopierCanUpdate(true);
                        }
                    }
                }
            });
            NetWorkMgr.INSTANCE.execGet(null, "get_wf_kq_abnormal_users",null,parser,null);
        }else{
            activity.showWaitDialog("加载界面中...");
            JSONObject jo=new JSONObject();
            // The record is looked up with subtitle as its guid, under the wf_kq_absence code that
            // getCaption also returns.
            jo.put("guid", subtitle);
            jo.put("code", "wf_kq_absence");
            NetResultParser parser=new NetResultParser(activity);
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String result) {
                    // An empty response leaves the views as initUI set them.
                    if(!TextUtils.isEmpty(result)){
                        JSONObject data = JSON.parseObject(result);
                        String remark = data.getString("remark");
                        String startDate = data.getString("start_time");
                        String endDate = data.getString("end_time");
                        String images = data.getString("images");
                        String attLocalNames = data.getString("att_local_names");
                        String attIds = data.getString("att_ids");

                        remarkView.setContent(remark);
                        startDateView.setContent(startDate);
                        endDateView.setContent(endDate);
                        // The stored image string is read by the loader that matches the workflow
                        // flag.
                        if(forceH5formWorkflow){
                            imageView.loadFromH5Images(images);
                        }else{
                            imageView.loadFromServerNames(images);
                        }

                        // Attachments arrive as two parallel comma-separated strings. For ids
                        // "a,b" and names "x.pdf,y.pdf", this builds two entries that pair a with
                        // x.pdf and b with y.pdf. If either string is empty or the counts differ,
                        // no attachments are shown.
                        if(!TextUtils.isEmpty(attLocalNames)&&!TextUtils.isEmpty(attIds)){
                            String[] ids = attIds.split(",");
                            String[] names = attLocalNames.split(",");
                            if(ids.length==names.length){
                                List<JSONObject> files = new ArrayList<>();
                                for(int i=0;i<ids.length;i++){
                                    JSONObject file = new JSONObject();
                                    file.put("guid", ids[i]);
                                    file.put("name", names[i]);
                                    files.add(file);
                                }
                                attachmentView.setData(files);
                            }
                        }
                    }
                }
            });
            NetWorkMgr.INSTANCE.postJson(null, "get_table_detail_func", jo.toJSONString(),parser,null, true);
        }
    }

    @Override
    public void initUI() {

        // If the stored JSON is absent, companyCode stays null and the "dljy" check in initData
        // does not match.
        JSONObject sp = DbEditor.INSTANCE.getJson("mobile_store_properties");
        if(sp!=null){
            companyCode = sp.getString("companyCode");
        }

        // getView must already return the inflated layout from getLayoutId, since all five form
        // views are looked up from it and later code calls them without null checks.
        View contentView = getView();
        remarkView = contentView.findViewById(R.id.remarkView);
        startDateView = contentView.findViewById(R.id.startDateView);
        endDateView = contentView.findViewById(R.id.endDateView);
        imageView = contentView.findViewById(R.id.imageView);
        attachmentView = contentView.findViewById(R.id.attachmentView);

        remarkView.switchToRemarkLayout();
        remarkView.setLabel("原因");
        remarkView.setHint("请输入异常原因");
        remarkView.setRequired(true);

        startDateView.setLabel("核验起始时间");
        startDateView.setTypeOnly(DateTimeSelectionView.Type.HOUR);
        startDateView.setLabelAutoWidth();

        endDateView.setLabel("核验结束时间");
        endDateView.setTypeOnly(DateTimeSelectionView.Type.HOUR);
        endDateView.setLabelAutoWidth();

        imageView.setLabel("照片");
        // Photo picks use request code 1750, which onActivityResult routes back to this view.
        imageView.setData(imageRequestCode);
        imageView.setMaxImgCount(5);

        attachmentView.setIdKey("guid");
        attachmentView.setNameKey("name");
        attachmentView.setRequestCode(attachmentRequestCode);
        // The flag is copied at this point, so setForceH5formWorkflow must be called before
        // initUI. The creator calls it right after construction.
        attachmentView.setForceH5formWorkflow(forceH5formWorkflow);

        // Position 1 shows a record read-only. Every other position keeps the form editable, shows
        // ":00" after each hour and starts both pickers at the current time.
        if(position==1){
            remarkView.setReadOnly(true);
            startDateView.setReadOnly(true);
            endDateView.setReadOnly(true);
            imageView.setReadOnly(true);
            attachmentView.setReadOnly(true);
        }else{
            startDateView.setSuffixContent(":00");
            endDateView.setSuffixContent(":00");
            startDateView.setDate(Calendar.getInstance().getTime());
            endDateView.setDate(Calendar.getInstance().getTime());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.hzw_fragment_abnormal_check_apply;
    }

    @Override
    public String getSummary() {
        return "缺勤核验申请";
    }

    @Override
    public String getCaption() {
        return "wf_kq_absence";
    }

    public void setSignDate(String signDate){
        this.signDate = signDate;
    }

    public void setForceH5formWorkflow(boolean forceH5formWorkflow){
        this.forceH5formWorkflow = forceH5formWorkflow;
    }

    public void setSignType(int signType){
        this.signType = signType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == imageRequestCode) {
            if (imageView != null) {
                imageView.handleCameraResult(requestCode, resultCode, data);
            }
        }

        if (requestCode == attachmentRequestCode) {
            if (attachmentView != null) {
                attachmentView.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void runSafely(final Runnable task) {
        if (attachmentView.hasNoFiles()) {
            attIds = "";
            attLocalNames = "";
            task.run();
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<File> files = attachmentView.getFileList();
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                for (File f : files) {
                    // Each file gets a new uuid as its server id. It is uploaded through the H5
                    // form call or the regular attachment call, depending on the flag.
                    String id = StringUtils.generateUuid();
                    // Commas in file names become full-width commas, so the joined name list
                    // splits back into as many parts as the id list. For example, "a,b.pdf" is
                    // stored as "a，b.pdf".
                    String localName = f.getName().replace(",", "，");
                    ids.append(id).append(",");
                    names.append(localName).append(",");
                    NetPostMgr.ResponseInfo ri = null;
                    if(forceH5formWorkflow){
                        ri = NetWorkMgr.INSTANCE.uploadH5FormAttachment(id, f);
                    }else{
                        ri = NetWorkMgr.INSTANCE.uploadAttachment2(id, f);
                    }
                    // The first failed upload (a null response or a state other than 1) stops the
                    // loop. The error and the closing of the wait dialog run on the UI thread,
                    // task is not run, and attIds and attLocalNames keep their earlier values.
                    if (ri == null || ri.getState() != 1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.alertError("附件上传失败，请重新上传！");
                                activity.closeWaitDialog();
                            }
                        });
                        return;
                    }
                }
                // Drops the trailing separator, so two files give "id1,id2" rather than
                // "id1,id2,".
                if (ids.length() > 0) {
                    ids.deleteCharAt(ids.length() - 1);
                }
                if (names.length() > 0) {
                    names.deleteCharAt(names.length() - 1);
                }
                attIds = ids.toString();
                attLocalNames = names.toString();
                task.run();
            }
        });
    }

    /**
     * Carries the sign date, sign type and workflow flag into each fragment it creates. The owner
     * argument is not used when building the fragment.
     */
    public static class HzwAbsenceCheckApplyFragmentCreator implements IWFOldFragmentCreator {

        private static final long serialVersionUID = 6366281719668627687L;
        private final String date;
        private final int signType;
        private final boolean forceH5formWorkflow;
        public HzwAbsenceCheckApplyFragmentCreator(String date, int signType, boolean forceH5formWorkflow) {
            this.date = date;
            this.signType = signType;
            this.forceH5formWorkflow = forceH5formWorkflow;
        }

        @Override
        public DetailFragment createFragment(FragmentHost owner) {
            HzwAbsenceCheckApplyFragment fragment = new HzwAbsenceCheckApplyFragment();
            fragment.setSignDate(date);
            fragment.setSignType(signType);
            fragment.setForceH5formWorkflow(forceH5formWorkflow);
            return fragment;
        }

        @Override
        public String getFuncCode() {
            return AttendanceButtons.TAG;
        }
    }
}
