/*
 * Shows a compact input dialog for posting either a top-level comment or a reply, picking the
 * endpoint and extra parameters from the numeric type in the ReplyInfo. start forwards a ready
 * ReplyInfo, while startWithFields builds one with type 3 for a new comment. onCreate unpacks the
 * title and info, caches the type and wires the buttons. submit validates the text, sends all
 * fields as a query string and on success returns the updated ReplyInfo with RESULT_OK.
 */
package com.lorsavio.lib.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.common.biz.comment.ReplyInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

@RouterAnno(hostAndPath = "comment_activity/comment_submit_simple")
public class SimpleCommentSubmitActivity extends BaseActivity {
    public TextView inputView;
    public ReplyInfo info;
    public String title;

    /**
     * Copied from info in onCreate; submit treats 3 as a new comment, 1 as a reply to a comment,
     * and any other value as a reply to a reply.
     */
    public int type;

    public static void start(Activity context, String title, ReplyInfo info, Integer requestCode) {
        Intent intent = new Intent(context, SimpleCommentSubmitActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_DATA", info);
        if (requestCode != null) {
            context.startActivityForResult(intent,requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Type 3 routes submit to the add endpoint and makes it store the returned result as
     * commentGuid.
     */
    public static void startWithFields(final Activity activity, final String title, String category, String bizGuid, String tenantId, String empGuid, String empName, Integer requestCode) {
        ReplyInfo info = new ReplyInfo();
        info.setType(3);
        info.setCategory(category);
        info.setBizGuid(bizGuid);
        info.setTenantId(tenantId);
        info.setEmpGuid(empGuid);
        info.setEmpName(empName);
        start(activity,title,info,requestCode);
    }

    private void initUI() {
        View panelLayout = findViewById(R.id.panel_layout);
        View panelContentLayout = findViewById(R.id.panel_content_layout);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        TextView panel_title = (TextView) findViewById(R.id.panel_title);
        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);

        inputView = (TextView) findViewById(R.id.panel_content);


        // With no title the title view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            panel_title.setText(title);
            panel_title.setVisibility(View.VISIBLE);
        }

        panelLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SimpleCommentSubmitActivity.this.back();
            }
        });
        // An empty click handler makes the inner layout consume taps, so touches inside the dialog
        // do not reach panelLayout, whose handler closes the screen.
        panelContentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        btn_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SimpleCommentSubmitActivity.this.back();
            }
        });
        btn_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                SimpleCommentSubmitActivity.this.submit();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_submit_simple);

        title = getIntent().getStringExtra("EXTRA_TITLE");
        info = (ReplyInfo) getIntent().getSerializableExtra("EXTRA_DATA");
        if (info == null) {
            CommonTools.showErrorToast(this,"界面加载异常！");
            back();
            return;
        }
        // type can only be read after the null check, since info must exist to supply it.
        type = info.getType();

        initUI();
    }

    /**
     * 提交评论或回复信息
     */
    private void submit(){
        // 校验是否填写了内容
        final String content = inputView.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty; the message says
        // comment for type 3 and reply otherwise.
        if (TextUtils.isEmpty(content)) {
            CommonTools.showErrorToast(this,"请输入"+(type==3?"评论":"回复")+"内容！");
            return;
        }
        showWaitDialog("提交数据中...");
        info.setContent(content);

        JSONObject bodyJO = new JSONObject();
        bodyJO.put("tenant_id", info.getTenantId());
        bodyJO.put("category", info.getCategory());
        bodyJO.put("biz_guid", info.getBizGuid());
        bodyJO.put("emp_guid", info.getEmpGuid());
        bodyJO.put("emp_name", info.getEmpName());
        bodyJO.put("content", content);

        // Address and the three following keys are always sent empty from this screen.
        bodyJO.put("address","");

        bodyJO.put("type_str", "");
        bodyJO.put("to_user", "");
        bodyJO.put("detail", "");

        String phone_desc = BaseApplication.getPhoneType() + ",Android " + BaseApplication.getSystemType();
        bodyJO.put("phone_desc", phone_desc);
        info.setPhoneDesc(phone_desc);

        String interfaceName;
        // Every type sends the same base fields; type 1 adds comment_guid, and any other type
        // besides 3 also names the target being replied to.
        if(type == 3){
            interfaceName = "forum-service/v1/forum/add";
        }else if(type == 1){
            bodyJO.put("comment_guid", info.getCommentGuid());
            interfaceName = "forum-service/v1/forum/reply";
        }else{
            bodyJO.put("comment_guid", info.getCommentGuid());
            bodyJO.put("target_guid", info.getTargetGuid());
            bodyJO.put("target_name", info.getTargetName());
            interfaceName = "forum-service/v1/forum/reply_reply";
        }

        String params = StringUtils.buildQueryString(bodyJO);
        interfaceName += params;

        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // Only a new comment takes the result as its guid; for replies the payload is
                // ignored, and info goes back with just its content and phone description newly
                // set.
                if(type == 3){
                    info.setCommentGuid(result);
                }
                Intent intent = new Intent();
                intent.putExtra("EXTRA_DATA",info);
                setResult(Activity.RESULT_OK,intent);
                back();
            }
        });

        NetWorkMgr.INSTANCE.execCloudInterface(interfaceName, true, parser);
    }
}
