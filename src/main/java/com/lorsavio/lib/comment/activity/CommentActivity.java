/*
 * Comment feed screen with up to three tabs: all comments, comments whose attention field contains
 * the current user's guid, and comments whose to_user field contains it. loadPage fetches pages
 * from forum-service/v1/forum/list and splits each one into three lists, which the tab fragments
 * read through loadItems. Fragments are created lazily in showTab and share those lists, so
 * changes made here appear only after refreshAdapter. Comments and replies written in the submit
 * screens come back through onActivityResult and are inserted locally; the onResume that follows
 * reloads page one anyway, and its response replaces them.
 */
package com.lorsavio.lib.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.fragment.CommentListFragment;
import com.lorsavio.lib.common.biz.comment.CommentInfo;
import com.lorsavio.lib.common.biz.comment.ReplyInfo;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;
import com.xiaojinzi.component.anno.RouterAnno;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import action.CommentActions;
import callback.SuccessCallback;

@RouterAnno(
        hostAndPath = "comment_activity/comment"
)
public class CommentActivity extends BaseActivity implements CommentActions {

    /**
     * Current user's guid, read from DbEditor with an empty-string default, and matched as a
     * substring against each comment's attention and to_user fields.
     */
    private String userGuid;
    /**
     * Tab fragments stay null until their tab is first selected in showTab; after that they are
     * only hidden or shown.
     */
    private CommentListFragment tabFragment1;
    private CommentListFragment tabFragment2;
    private CommentListFragment tabFragment3;
    private FlowRadioGroup radioGroup;
    /**
     * Selected tab, 1 to 3. It starts at 0 so the first showTab(1) is not skipped; while it is 0,
     * getCurrentFragment returns tabFragment3, which is still null.
     */
    private int currentTab;
    /**
     * Request codes matched in onActivityResult: 1502 for the full submit screen and 1504 for the
     * simple one, while replies use the literal 1503.
     */
    private final int submitRequestCode = 1502;
    private final int simpleSubmitRequestCode = 1504;
    /**
     * Chooses which submit screen the top bar's right button opens.
     */
    private boolean isSimple;
    private String subTitle;
    private String subHint;
    private String category;
    private String bizGuid;
    private boolean showAttention;
    private boolean showCallMe;
    /**
     * True until the first onResume, which also selects the first tab once loading finishes.
     */
    private boolean firstLoad = true;
    /**
     * These are the lists that loadItems hands to the fragments. They are final and only cleared
     * or edited in place, so fragments holding them see the changes after refreshAdapter.
     */
    private final List<CommentInfo> commentList = new ArrayList<>();
    private final List<CommentInfo> attentionList = new ArrayList<>();
    private final List<CommentInfo> toUserList = new ArrayList<>();
    /**
     * Next page to request; it advances only when a full page of 20 arrives.
     */
    private int pageNum = 1;
    private boolean hasMore = true;
    /**
     * Guids already in commentList. They drop duplicates between pages and locally inserted
     * comments, and refresh clears them.
     */
    private final HashSet<String> guidSet = new HashSet<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, and any exception while reading them is printed and
        // swallowed.
        if (data != null) {
            try {
                // A new full comment is marked in guidSet and put at the top of commentList only,
                // not in the attention or to-user lists; tab 1 is redrawn only if it is the
                // visible tab.
                if (requestCode == submitRequestCode) {
                    CommentInfo info = (CommentInfo) data.getSerializableExtra("EXTRA_DATA");
                    if (info != null) {
                        guidSet.add(info.getGuid());
                        commentList.add(0, info);
                        if (currentTab == 1) {
                            if (tabFragment1 != null) {
                                tabFragment1.refreshAdapter();
                            }
                        }
                    }
                } else if (requestCode == 1503) {
                    ReplyInfo replyInfo = (ReplyInfo) data.getSerializableExtra("EXTRA_DATA");
                    if (replyInfo != null) {
                        int commentPosition = replyInfo.getCommentPosition();
                        if (commentPosition >= 0 && commentPosition < commentList.size()) {
                            CommentInfo commentInfo = commentList.get(commentPosition);
                            commentInfo.addReply(replyInfo);
                            CommentListFragment fragment = getCurrentFragment();
                            if (fragment != null) {
                                fragment.refreshAdapter();
                            }
                        }
                    }
                } else if (requestCode == simpleSubmitRequestCode) {
                    ReplyInfo replyInfo = (ReplyInfo) data.getSerializableExtra("EXTRA_DATA");
                    if (replyInfo != null) {
                        CommentInfo info = CommentInfo.newInstance(replyInfo);
                        guidSet.add(info.getGuid());
                        commentList.add(0, info);
                        if (currentTab == 1) {
                            if (tabFragment1 != null) {
                                tabFragment1.refreshAdapter();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_main);
        userGuid = DbEditor.INSTANCE.getString("userGuid", "");
        // Empty or missing subtitle and hint fall back to defaults, as happens after
        // launchForCategory; initUI reads the show flags, so it runs last.
        isSimple = getIntent().getBooleanExtra("EXTRA_ISSIMPLE", false);
        subTitle = getIntent().getStringExtra("EXTRA_SUBTITLE");
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = "发表评论";
        }
        subHint = getIntent().getStringExtra("EXTRA_SUBHINT");
        if (TextUtils.isEmpty(subHint)) {
            subHint = "输入评论内容";
        }
        category = getIntent().getStringExtra("EXTRA_CATEGORY");
        bizGuid = getIntent().getStringExtra("EXTRA_BIZGUID");
        showAttention = getIntent().getBooleanExtra("EXTRA_SHOW_ATTENTION", false);
        showCallMe = getIntent().getBooleanExtra("EXTRA_SHOW_CALLME", false);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page one behind a wait dialog. The first one also checks the
        // first radio button after the request finishes, and the listener from initUI turns that
        // into showTab(1), so tab 1's fragment is created only after that first load.
        if (firstLoad) {
            firstLoad = false;
            showWaitDialog("加载数据中...");
            this.refresh(new Runnable() {
                @Override
                public void run() {
                    closeWaitDialog();
                    radioGroup.check(R.id.radiobtn_content);
                }
            });
        } else {
            showWaitDialog("加载数据中...");
            this.refresh(new Runnable() {
                @Override
                public void run() {
                    closeWaitDialog();
                }
            });
        }
    }

    /**
     * Starts the screen with every extra that onCreate and initUI read.
     */
    public static void launch(Context context,String title,String subTitle,String subHint,boolean isSimple,String category,String bizGuid,boolean showAttention,boolean showCallMe) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_SUBTITLE", subTitle);
        intent.putExtra("EXTRA_SUBHINT", subHint);
        intent.putExtra("EXTRA_ISSIMPLE", isSimple);
        intent.putExtra("EXTRA_CATEGORY", category);
        intent.putExtra("EXTRA_BIZGUID", bizGuid);
        intent.putExtra("EXTRA_SHOW_ATTENTION", showAttention);
        intent.putExtra("EXTRA_SHOW_CALLME", showCallMe);
        context.startActivity(intent);
    }

    /**
     * Leaves title, subtitle, hint and both tab flags unset, so the defaults apply and the two
     * extra tab buttons are hidden.
     */
    public static void launchForCategory(Context context,boolean isSimple, String category, String bizGuid) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("EXTRA_ISSIMPLE", isSimple);
        intent.putExtra("EXTRA_CATEGORY", category);
        intent.putExtra("EXTRA_BIZGUID", bizGuid);
        context.startActivity(intent);
    }

    /**
     * Switches tabs by hiding the other two fragments and showing this one, adding it to
     * panel_frame with its query on first use. Selecting the current tab again does nothing, and
     * any value other than 1 or 2 takes the tab-3 branch; commitAllowingStateLoss lets the switch
     * commit even after state has been saved.
     */
    private void showTab(int tab) {
        if (currentTab == tab) {
            return;
        }
        currentTab = tab;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentTab == 1) {
            if (tabFragment2 != null) {
                transaction.hide(tabFragment2);
            }
            if (tabFragment3 != null) {
                transaction.hide(tabFragment3);
            }
            if (tabFragment1 == null) {
                tabFragment1 = new CommentListFragment();
                tabFragment1.setQuery(category,bizGuid,1,showAttention);
                transaction.add(R.id.panel_frame, tabFragment1);
            } else {
                transaction.show(tabFragment1);
            }
        } else if (currentTab == 2) {
            if (tabFragment1 != null) {
                transaction.hide(tabFragment1);
            }
            if (tabFragment3 != null) {
                transaction.hide(tabFragment3);
            }
            if (tabFragment2 == null) {
                tabFragment2 = new CommentListFragment();
                tabFragment2.setQuery(category,bizGuid,2,showAttention);
                transaction.add(R.id.panel_frame, tabFragment2);
            } else {
                transaction.show(tabFragment2);
            }
        } else {
            if (tabFragment1 != null) {
                transaction.hide(tabFragment1);
            }
            if (tabFragment2 != null) {
                transaction.hide(tabFragment2);
            }
            if (tabFragment3 == null) {
                tabFragment3 = new CommentListFragment();
                tabFragment3.setQuery(category,bizGuid,3,showAttention);
                transaction.add(R.id.panel_frame, tabFragment3);
            } else {
                transaction.show(tabFragment3);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void initUI() {
        TopBar topBar = (TopBar) this.findViewById(R.id.panel_top);
        RadioButton radioBtn2 = (RadioButton) this.findViewById(R.id.radiobtn_content2);
        RadioButton radioBtn3 = (RadioButton) this.findViewById(R.id.radiobtn_content3);
        radioGroup = (FlowRadioGroup) this.findViewById(R.id.radiogroup);
        // The radio group is made visible only when at least one extra tab is enabled, and each
        // extra tab's button is hidden when its flag is off.
        if (showAttention || showCallMe) {
            radioGroup.setVisibility(View.VISIBLE);
        }
        if (!showAttention) {
            radioBtn2.setVisibility(View.GONE);
        }
        if (!showCallMe) {
            radioBtn3.setVisibility(View.GONE);
        }
        String title = this.getIntent().getStringExtra("EXTRA_TITLE");
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                // Opens the simple or the full submit screen with the request code that
                // onActivityResult expects for it.
                if (isSimple) {
                    SimpleCommentSubmitActivity.startWithFields(CommentActivity.this,subTitle,category,bizGuid, BaseApplication.getTenantId(), BaseApplication.getUserGuid(),BaseApplication.getUserName(),simpleSubmitRequestCode);
                }else {
                    CommentSubmitActivity.launch(CommentActivity.this,subTitle,subHint,category,bizGuid, BaseApplication.getTenantId(), BaseApplication.getUserGuid(),BaseApplication.getUserName(),submitRequestCode);
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int tabId) {
                if (tabId == R.id.radiobtn_content) {
                    showTab(1);
                } else if (tabId == R.id.radiobtn_content2) {
                    showTab(2);
                } else if (tabId == R.id.radiobtn_content3) {
                    showTab(3);
                }
            }
        });
    }

    /**
     * Maps currentTab to its fragment; the result is null when that tab has never been shown.
     */
    private CommentListFragment getCurrentFragment() {
        if (currentTab == 1) {
            return tabFragment1;
        } else if (currentTab == 2) {
            return tabFragment2;
        } else {
            return tabFragment3;
        }
    }

    @Override
    public boolean isEmpClickable() {
        return true;
    }

    /**
     * Requests pageNum for this category and bizGuid. On success, page 1 clears all three lists
     * first. A page of 20 or more items sets hasMore and advances pageNum, and a shorter page ends
     * paging: 20 items on page 1 make the next call ask for page 2, while 7 items leave pageNum at
     * 1. New guids go to commentList and, by substring match on userGuid, to the attention and
     * to-user lists; callback is set as the parser's finally callback.
     */
    @Override
    public void loadPage(Runnable callback) {
        JSONObject params = new JSONObject();
        params.put("qtype", 1);
        params.put("tenant_id", BaseApplication.getTenantId());
        params.put("emp_guid", BaseApplication.getUserGuid());
        params.put("category",category);
        params.put("biz_guid",bizGuid);
        params.put("page_num", pageNum);
        String url = "forum-service/v1/forum/list" + StringUtils.buildQueryString(params);
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                List<CommentInfo> list = JSON.parseArray(msg, CommentInfo.class);
                // An unparseable response shows a toast and leaves the lists and the paging state
                // unchanged.
                if (list == null) {
                    CommonTools.showErrorToast(CommentActivity.this, "数据解析异常");
                    return;
                }
                if (pageNum == 1) {
                    commentList.clear();
                    attentionList.clear();
                    toUserList.clear();
                }
                if (list.size() < 20) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageNum++;
                }
                for (CommentInfo info : list) {
                    String guid = info.getGuid();
                    // Skips comments already present, such as one inserted from onActivityResult
                    // that shows up again in a later page.
                    if (!guidSet.contains(guid)) {
                        guidSet.add(guid);
                        commentList.add(info);
                        String attention = info.getAttention();
                        if (attention != null && attention.contains(userGuid)) {
                            attentionList.add(info);
                        }
                        String toUser = info.getTo_user();
                        if (toUser != null && toUser.contains(userGuid)) {
                            toUserList.add(info);
                        }
                    }
                }
                CommentListFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.refreshAdapter();
                }
            }
        });
        parser.setFinallyCallback(callback);
        NetWorkMgr.INSTANCE.execCloudInterface(url, false, parser);
    }

    @Override
    public void setRefreshOnResume(boolean bl) {

    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    @Override
    public void onEmpClick(CommentInfo info) {
        UserCommentlActivity.start(this,category,bizGuid,showAttention,info.getEmpGuid(),info.getEmpName());
    }

    @Override
    public void onAttentionRemoved(CommentInfo info) {
        attentionList.remove(info);
    }

    @Override
    public void onAttentionAdded(CommentInfo info) {
        attentionList.add(0, info);
    }

    @Override
    public List loadItems(int tab) {
        if (tab == 1) {
            return commentList;
        }else if(tab == 2){
            return attentionList;
        }else if(tab == 3){
            return toUserList;
        }else {
            return null;
        }
    }

    @Override
    public void refresh(Runnable runnable) {
        pageNum = 1;
        guidSet.clear();
        loadPage(runnable);
    }
}
