/*
 * Builds a workflow form for an attendance-exception request, with a required reason, a start and
 * end hour for the recheck window, up to five photos and file attachments. At position 0 the form
 * is new, and initData either shows fixed hint text or loads default approvers and copy recipients
 * from the server. Any other position loads a saved record by the guid held in subtitle and fills
 * the views. initUI must run before initData, isLoading, getPayload and runSafely, because those
 * methods dereference the views it looks up. runSafely uploads the attachments and stores their
 * ids and names in fields that getPayload puts into the submitted JSON, together with signDate,
 * signType and the user guid.
 */
package com.lorsavio.brivolio.project.hzw.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import attendance.button.AttendanceButtons;

import app.page.DetailFragment;

import host.FragmentHost;

import callback.SuccessCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HzwAbnormalCheckApplyFragment extends DetailFragment {
    /**
     * Day that getPayload puts in front of both hour values and also sends as sign_date; it is set
     * through setSignDate, which the creator calls.
     */
    protected String signDate;
    protected int signType;
    /**
     * When true, saved images are read with loadFromH5Images and files are uploaded with
     * uploadH5FormAttachment, and the attachment view gets the same flag; when false,
     * loadFromServerNames and uploadAttachment2 are used.
     */
    private boolean forceH5formWorkflow;
    private FormEditTextView remarkView;
    private DateSelectView startDateView, endDateView;
    private ImageOperateView imageView;
    private FormAttachmentView attachmentView;
    /**
     * Comma-joined attachment names and ids whose positions match one to one. runSafely fills them
     * after the uploads, or empties them when there are no files, and getPayload sends them as
     * att_local_names and att_ids. They stay null until runSafely has run.
     */
    private String attLocalNames;
    private String attIds;

    /**
     * These codes are handed to the photo and attachment views, so onActivityResult can route each
     * result back to the view that started it.
     */
    private final int imageRequestCode = 1750;
    private final int attachmentRequestCode = 1751;
    /**
     * Only the creator sets this. When it is true, initData shows fixed hint text instead of
     * fetching approvers, and initUI adds a bottom hint.
     */
    private boolean showApprovalHint;

    @Override
    public String getFooterText() {
        return "考勤异常申请";
    }

    @Override
    public String getHeaderText() {
        return "B31B8EBA3275A844E050840A06390BE3";
    }

    @Override
    public int getColumnCount() {
        return 10;
    }

    @Override
    public int getMaxCount() {
        return 0;
    }

    @Override
    public List getEntries() {
        return imageView.getAllFileList1();
    }

    @Override
    public JSONObject getPayload() {
        JSONObject payload = new JSONObject();
        payload.put("remark", remarkView.getContent());
        // Each time joins signDate, a space, the picker's date string and ":00". images carries
        // only the file names; the files themselves are returned by getEntries.
        payload.put("start_time", signDate + " " + startDateView.getDateStr() + ":00");
        payload.put("end_time", signDate + " " + endDateView.getDateStr() + ":00");
        payload.put("images", imageView.getAllFileNameList());
        payload.put("att_local_names", attLocalNames);
        payload.put("att_ids", attIds);

        payload.put("emp_guid", BaseApplication.getUserGuid());
        payload.put("sign_date", signDate);
        payload.put("sign_type", signType);
        return payload;
    }

    /**
     * Returns true after showing an error when the reason is empty or the start is later than the
     * end, and returns false otherwise. An equal start and end passes, because after() is strict.
     */
    @Override
    public boolean isLoading() {
        if (remarkView.isContentEmpty()) {
            activity.alertError("请输入原因");
            return true;
        }
        if (startDateView.getDate().after(endDateView.getDate())) {
            activity.alertError("复验起始时间不能晚于复验结束时间！");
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
        // Position 0 creates a new request, and any other value shows an existing one.
        if (position == 0) { //新增流程
            // With the hint flag set, no request is made: the approver and copy hints are fixed
            // text, and the approver and copier editability is left as it is.
            if (showApprovalHint) {
                if (owner != null) {
                    owner.setApprovalHint("审批流提示：核查部");
                    owner.setCopyHint("抄送流提示：人事部");
                }
            } else {
                activity.showWaitDialog("加载界面中...");
                NetResultParser parser = new NetResultParser(activity);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String data) {
                        JSONObject json = JSON.parseObject(data);
                        JSONArray auditUsers = json.getJSONArray("audit_users");
                        JSONArray ccUsers = json.getJSONArray("cc_users");
                        // A missing or empty audit_users list leaves the approver editable so the
                        // user can pick one. A non-empty list is set as the approvers and locked
                        // against changes. The owner check guards both branches, so with no owner
                        // nothing is set.
                        if (auditUsers == null || auditUsers.isEmpty() || owner == null) {
                            if (owner != null) {
                                owner.setApproverCanUpdate(true);
                            }
                        } else {
                            List<IMUser> userList = new ArrayList<>();
                            // Each entry supplies the guid, name and mobile of one IMUser, and the
                            // reply's order is kept.
                            for (int i = 0; i < auditUsers.size(); i++) {
                                JSONObject jo = auditUsers.getJSONObject(i);
                                IMUser user = new IMUser();
                                user.setGuid(jo.getString("guid"));
                                user.setName(jo.getString("name"));
                                user.setMobile(jo.getString("mobile"));
                                userList.add(user);
                            }
                            owner.setApproverCanUpdate(false);
                            owner.setApproverList(userList);
                        }
                        // Copy recipients follow the same rule as approvers: none from the server
                        // means the user chooses, while a list from the server is fixed.
                        if (ccUsers == null || ccUsers.isEmpty() || owner == null) {
                            if (owner != null) {
                                owner.setCopierCanUpdate(true);
                            }
                        } else {
                            List<IMUser> CcUserList = new ArrayList<>();
                            for (int i = 0; i < ccUsers.size(); i++) {
                                JSONObject jo = ccUsers.getJSONObject(i);
                                IMUser user = new IMUser();
                                user.setGuid(jo.getString("guid"));
                                user.setName(jo.getString("name"));
                                user.setMobile(jo.getString("mobile"));
                                CcUserList.add(user);
                            }
                            owner.setCopierCanUpdate(false);
                            owner.setCopierList(CcUserList);
                        }
                    }
                });
                NetWorkMgr.INSTANCE.execGet(null, "get_wf_kq_abnormal_users", null, parser, null);
            }
        } else { //查看流程
            // View mode: the record guid comes from subtitle, and the table code is the same value
            // that getCaption returns.
            activity.showWaitDialog("加载界面中...");
            JSONObject param = new JSONObject();
            param.put("guid", subtitle);
            param.put("code", "wf_kq_abnormal");
            NetResultParser parser = new NetResultParser(activity);
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String data) {
                    // An empty reply leaves every view as initUI configured it.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = JSON.parseObject(data);
                        String remark = json.getString("remark");
                        String startTime = json.getString("start_time");
                        String endTime = json.getString("end_time");
                        String images = json.getString("images");
                        String attLocalNames = json.getString("att_local_names");
                        String attIds = json.getString("att_ids");

                        remarkView.setContent(remark);
                        startDateView.setContent(startTime);
                        endDateView.setContent(endTime);
                        // Images are parsed in the same format that was used to save them, chosen
                        // by the same flag as the upload path in runSafely.
                        if (forceH5formWorkflow) {
                            imageView.loadFromH5Images(images);
                        } else {
                            imageView.loadFromServerNames(images);
                        }
                        // Attachments are shown only when both lists are present and split into
                        // the same number of parts. For example, ids "g1,g2" with names
                        // "a.pdf,b.pdf" give two entries, {guid g1, name a.pdf} and {guid g2, name
                        // b.pdf}. If the counts differ, no attachments are shown.
                        if (!TextUtils.isEmpty(attLocalNames) && !TextUtils.isEmpty(attIds)) {
                            String[] ids = attIds.split(",");
                            String[] names = attLocalNames.split(",");
                            if (ids.length == names.length) {
                                List<JSONObject> jsonList = new ArrayList<>();
                                for (int i = 0; i < ids.length; i++) {
                                    JSONObject object = new JSONObject();
                                    object.put("guid", ids[i]);
                                    object.put("name", names[i]);
                                    jsonList.add(object);
                                }
                                attachmentView.setData(jsonList);
                            }
                        }
                    }
                }
            });
            NetWorkMgr.INSTANCE.postJson(null, "get_table_detail_func", param.toJSONString(), parser, null, true);
        }
    }

    @Override
    public void initUI() {
        View view = getView();
        remarkView = view.findViewById(R.id.remarkView);
        startDateView = view.findViewById(R.id.startDateView);
        endDateView = view.findViewById(R.id.endDateView);
        imageView = view.findViewById(R.id.imageView);
        attachmentView = view.findViewById(R.id.attachmentView);

        // The bottom hint needs both the hint flag and an owner; otherwise nothing is added.
        if (showApprovalHint) {
            if (owner != null) {
                owner.setBottomHint("城区、乡镇、连云区、东海销售部由甲总负责\n赣榆、灌云、灌南销售部由乙总负责");
            }
        }

        remarkView.switchToRemarkLayout();
        remarkView.setLabel("原因");
        remarkView.setHint("请输入异常原因");
        remarkView.setRequired(true);

        startDateView.setLabel("复验起始时间");
        // Both pickers select only an hour and start at the current time, so a new form begins
        // with equal start and end values, which isLoading accepts.
        startDateView.setSuffixContent(":00");
        startDateView.setTypeOnly(DateTimeSelectionView.Type.HOUR);
        startDateView.setDate(Calendar.getInstance().getTime());
        startDateView.setLabelAutoWidth();

        endDateView.setLabel("复验结束时间");
        endDateView.setSuffixContent(":00");
        endDateView.setTypeOnly(DateTimeSelectionView.Type.HOUR);
        endDateView.setDate(Calendar.getInstance().getTime());
        endDateView.setLabelAutoWidth();

        imageView.setLabel("照片");
        // The request code is passed here so the photo view's camera result comes back through
        // onActivityResult with imageRequestCode.
        imageView.setData(imageRequestCode);
        imageView.setMaxImgCount(5);

        attachmentView.setIdKey("guid");
        attachmentView.setNameKey("name");
        attachmentView.setRequestCode(attachmentRequestCode);
        attachmentView.setForceH5formWorkflow(forceH5formWorkflow);

        // Only position 1 makes the views read-only, whereas initData loads saved data for any
        // position other than 0.
        if (position == 1) { //如果是查看流程，相关控件全部设置为不可编辑
            remarkView.setReadOnly(true);
            startDateView.setReadOnly(true);
            endDateView.setReadOnly(true);
            imageView.setReadOnly(true);
            attachmentView.setReadOnly(true);
        }
    }

    public void setSignDate(String date) {
        this.signDate = date;
    }

    public void setForceH5formWorkflow(boolean forceH5formWorkflow) {
        this.forceH5formWorkflow = forceH5formWorkflow;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == imageRequestCode) {
            if (imageView != null) {
                imageView.handleCameraResult(requestCode, resultCode, data);
                return;
            }
        }
        if (requestCode == attachmentRequestCode) {
            if (attachmentView != null) {
                attachmentView.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void runSafely(Runnable task) {
        if (attachmentView.hasNoFiles()) {
            attIds = "";
            attLocalNames = "";
            task.run();
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    List<File> fileList = attachmentView.getFileList();
                    StringBuilder sb1 = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    for (File f : fileList) {
                        // Each file gets a fresh UUID as its id. Any ASCII comma in its name
                        // becomes a full-width comma, so the comma-joined list keeps one part per
                        // file and initData can pair names with ids again. For example, "a,b.pdf"
                        // is stored as "a，b.pdf".
                        String guid = StringUtils.generateUuid();
                        String localName = f.getName().replace(",", "，");
                        sb1.append(guid).append(",");
                        sb2.append(localName).append(",");
                        NetPostMgr.ResponseInfo info;
                        if (forceH5formWorkflow) {
                            info = NetWorkMgr.INSTANCE.uploadH5FormAttachment(guid, f);
                        } else {
                            info = NetWorkMgr.INSTANCE.uploadAttachment2(guid, f);
                        }
                        // A state of 1 counts as success. A null response or any other state stops
                        // the loop, reports the failure and closes the wait dialog on the UI
                        // thread, then returns without running task or changing attIds and
                        // attLocalNames.
                        if ((info != null && info.getState() == 1)) {
                            continue;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.alertError("附件上传失败，请重新上传！");
                                activity.closeWaitDialog();
                            }
                        });
                        return;
                    }

                    // This removes the trailing comma left by the loop, so two files give "g1,g2"
                    // rather than "g1,g2,".
                    if (sb1.length() > 0) {
                        sb1.deleteCharAt(sb1.length() - 1);
                    }
                    if (sb2.length() > 0) {
                        sb2.deleteCharAt(sb2.length() - 1);
                    }
                    attIds = sb1.toString();
                    attLocalNames = sb2.toString();
                    task.run();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hzw_fragment_abnormal_check_apply;
    }

    @Override
    public String getSummary() {
        return "考勤异常申请";
    }

    @Override
    public String getCaption() {
        return "wf_kq_abnormal";
    }

    /**
     * Holds the four settings and copies them into each fragment it creates. showApprovalHint is
     * written straight to the field because the fragment has no setter for it, and it has to be
     * set before initUI and initData read it.
     */
    public static class HzwAbnormalCheckApplyFragmentCreator implements IWFOldFragmentCreator {
        private static final long serialVersionUID = 690706395498828528L;
        private final String date;
        private final int signType;
        private final boolean forceH5formWorkflow;
        private final boolean showApprovalHint;

        public HzwAbnormalCheckApplyFragmentCreator(String date, int signType, boolean forceH5formWorkflow, boolean showApprovalHint) {
            this.date = date;
            this.signType = signType;
            this.forceH5formWorkflow = forceH5formWorkflow;
            this.showApprovalHint = showApprovalHint;
        }

        @Override
        public DetailFragment createFragment(FragmentHost handler) {
            HzwAbnormalCheckApplyFragment f = new HzwAbnormalCheckApplyFragment();
            f.setSignDate(date);
            f.setSignType(signType);
            f.setForceH5formWorkflow(forceH5formWorkflow);
            f.showApprovalHint = showApprovalHint;
            return f;
        }

        @Override
        public String getFuncCode() {
            return AttendanceButtons.TAG;
        }
    }
}
