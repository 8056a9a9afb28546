/*
 * Renders a list of comment records as rows with avatar, author, time, text, images, likes, follow
 * state and nested replies, and sends follow, follow-author and like changes to the forum service.
 * getView binds each CommentInfo into a recycled ViewHolder and hands reply lists to bindReplies.
 * Click handlers in those rows call the toggle methods, whose success callbacks change the
 * CommentInfo in place and then redraw through notifyDataSetChanged or the listener's refresh.
 * Display flags are plain fields set through the setters, and category and tenantId are
 * overwritten on each bind so reply rows can copy them. The CommentActions listener is optional,
 * and each use of it is guarded by a null check.
 */
package com.lorsavio.lib.comment.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.activity.CommentDetailActivity;
import com.lorsavio.lib.comment.activity.SimpleCommentSubmitActivity;
import com.lorsavio.lib.comment.activity.ThumbsUpEmpListActivity;
import com.lorsavio.lib.comment.view.ClickListenerSpan;
import com.lorsavio.lib.comment.view.ImageGridView2;
import com.lorsavio.lib.common.biz.comment.CommentInfo;
import com.lorsavio.lib.common.biz.comment.ReplyInfo;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.lorsavio.base.listener.NoDoubleClickListener;
import action.CommentActions;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter over a raw list that must hold CommentInfo objects, since getView and
 * toggleAttentionTarget cast its elements to that type.
 */
public class CommentAdapter extends BaseAdapter {

	public final BaseActivity activity;
	/**
	 * The caller's list is stored as given. Its size is the row count, and the toggle callbacks
	 * mutate its elements.
	 */
	public final List comments;

	/**
	 * Overwritten from whichever CommentInfo getView bound last, and copied onto each reply when
	 * its row is converted.
	 */
	public String category;
	public String tenantId;
	/**
	 * Read when a row is first inflated, to keep the comment button hidden, and on every bind, to
	 * turn the type label into a follow-author toggle.
	 */
	public boolean attentionMode;
	/**
	 * Applied to the image grid only when a row view is first inflated, so it takes effect for
	 * rows inflated after it is set.
	 */
	public boolean allowDownload;
	public boolean showThumbsUp;
	/**
	 * Consulted only after a successful unfollow of an author, where it selects a full listener
	 * refresh over a local redraw.
	 */
	public boolean needRefresh = false;
	/**
	 * When true, a row shows at most the first nine image URLs.
	 */
	public boolean limitImages;
	/**
	 * Defaults to true, and adds the detail link text when the comment carries a detail payload.
	 */
	public boolean showDetail = true;
	public boolean showStoreName;
	public final CommentActions commentListener;
	/**
	 * Combined with attentionMode only at inflation time, when deciding whether to show the
	 * comment button.
	 */
	public final boolean showCommentButton;

	public CommentAdapter(BaseActivity context, CommentActions actions, List data, boolean showCommentButton) {
		this.activity = context;
		this.commentListener = actions;
		this.comments = data;
		this.showCommentButton = showCommentButton;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so it changes whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and the holder caches child views so findViewById runs once per
		// inflated row.
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.comment_list_item, null);
			viewHolder.iconView = (CommonImageView) convertView.findViewById(R.id.icon);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.commentator);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.num);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.text);
			viewHolder.addrView = (TextView) convertView.findViewById(R.id.locate);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			viewHolder.attentionBtn = (ImageView) convertView.findViewById(R.id.attention);
			viewHolder.commentBtn = convertView.findViewById(R.id.comment);
			viewHolder.gridView = (ImageGridView2) convertView.findViewById(R.id.image_gridview);
			viewHolder.clv = (LinearLayoutListView) convertView.findViewById(R.id.clv);
			viewHolder.storeNameView = (TextView) convertView.findViewById(R.id.storeNameView);

			viewHolder.thumbsUpBtnLayout = convertView.findViewById(R.id.thumbsUpBtnLayout);
			viewHolder.thumbsUpBtn = (ImageView) convertView.findViewById(R.id.thumbsUpBtn);
			viewHolder.thumbsUpNumView = (TextView) convertView.findViewById(R.id.thumbsUpNumView);
			viewHolder.thumbsUpLayout = convertView.findViewById(R.id.thumbsUpLayout);
			viewHolder.thumbsUpView = (TextView) convertView.findViewById(R.id.thumbsUpView);

			viewHolder.iconView.setDefaultImageResId(R.drawable.default_avatar);
			viewHolder.iconView.setCircularImage(true);
			viewHolder.clv.setDividerColor(null);
			viewHolder.clv.setDividerHeight(5);
			// This is the only place the comment button is made visible, so its visibility follows
			// the flags as they were when the row was inflated.
			if (!attentionMode && showCommentButton) {
				viewHolder.commentBtn.setVisibility(View.VISIBLE);
			}
			viewHolder.gridView.setCanDownload(allowDownload);
			// The grid calls this runnable on click. It turns off the listener's refresh-on-resume
			// flag, as the handlers that open other screens also do.
			viewHolder.gridView.setClickListener(new Runnable() {
												  @Override
                                                  public void run() {
													  if (commentListener != null) {
														  commentListener.setRefreshOnResume(false);
													  }
												  }
											  });
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final CommentInfo info = (CommentInfo) comments.get(position);
		info.setPosition(position); // 保存序号
		// These fields are shared adapter state, and reply rows bound below read whatever the most
		// recently bound comment set.
		category = info.getCategory();
		tenantId = info.getTenantId();
		String empName = info.getEmpName();
		String content = info.getContent();
		String images = info.getImages();
		String address = info.getAddress();
		String phone_desc = info.getPhone_desc();
		String typeStr = info.getType_str();
		if (typeStr == null) {
			typeStr = "";
		}
		final String detail = info.getDetail();
		String emps = info.getAttention();

		// 绑定数据
		viewHolder.iconView.loadAvatar(info.getEmpGuid());
		viewHolder.nameView.setText(empName);
		viewHolder.typeView.setText(typeStr);
		if (TextUtils.isEmpty(address)) {
			viewHolder.addrView.setVisibility(View.GONE);
		} else {
			viewHolder.addrView.setText(address);
			viewHolder.addrView.setVisibility(View.VISIBLE);
		}
		// The followed state is derived on every bind from the attention string. The row counts as
		// followed when that string contains the current user's guid, and the flag is written back
		// so toggleAttention knows which request type to send.
		if (emps != null && emps.contains(BaseApplication.getUserGuid())) {
			info.setAttentioned(true);
			viewHolder.attentionBtn.setImageResource(R.drawable.comment_attentionedicon);
		} else {
			info.setAttentioned(false);
			viewHolder.attentionBtn.setImageResource(R.drawable.comment_attentionicon);
		}

		// Example: a comment posted 90 minutes ago gives "1小时前", and a device name is appended
		// after two spaces when one is present.
		String dataTimeDesc = formatRelativeTime(info.getData_time());

		if (!TextUtils.isEmpty(phone_desc)) {
			dataTimeDesc += "  来自" + phone_desc;
		}

		viewHolder.timeView.setText(dataTimeDesc);

		// Example: content "abc" gains two spaces plus the four-character link text, giving length
		// 9. The span below then covers indices 5 to 9, only the link text, because it starts two
		// past the original content length.
		if (showDetail && (!TextUtils.isEmpty(detail))) {
			content += "  查看详情";
		}
		SpannableString spannableString = new SpannableString(content);
		if (showDetail && (!TextUtils.isEmpty(detail))) {
			// The detail payload is parsed as JSON only on click. A func of "URL" opens the detail
			// screen with its value, while any other func or a parse failure shows the
			// not-yet-available toast.
			spannableString.setSpan(new ClickListenerSpan(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View view) {
					try {
						JSONObject json = JSON.parseObject(detail);
						if ("URL".equals(json.getString("func"))) {
							if (commentListener != null) {
								commentListener.setRefreshOnResume(false);
							}
							String url = json.getString("value");
							CommentDetailActivity.openDetail(activity, url);
						} else {
							CommonTools.showErrorToast(activity, "暂未开放");
						}
					} catch (Exception e) {
						e.printStackTrace();
						CommonTools.showErrorToast(activity, "暂未开放");
					}
				}
			}), info.getContent().length() + 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		viewHolder.contentView.setText(spannableString);
		// LinkMovementMethod is needed for the clickable span to receive taps.
		viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());

		String[] imageUrls;
		if (TextUtils.isEmpty(images)) {
			viewHolder.gridView.setVisibility(View.GONE);
		} else {
			// Images arrive as one comma-separated string, and with limitImages on only the first
			// nine are kept.
			imageUrls = images.split(",");
			if (limitImages && imageUrls.length > 9) {
				imageUrls = Arrays.copyOfRange(imageUrls, 0, 9);
			}
			// The first argument to setImagePaths follows the type label: 2 when it is empty, 3
			// for the "活动" label and 1 for anything else.
			if (TextUtils.isEmpty(typeStr)) {
				viewHolder.gridView.setImagePaths(2, imageUrls);
			} else if ("活动".equals(typeStr)) {
				viewHolder.gridView.setImagePaths(3, imageUrls);
			} else {
				viewHolder.gridView.setImagePaths(1, imageUrls);
			}
			viewHolder.gridView.setVisibility(View.VISIBLE);
		}

		// In attention mode the type label is reused as a follow or unfollow button for the
		// comment's author, replacing the type text set above.
		if (attentionMode) {
			if (info.isAttention_target()) {
				viewHolder.typeView.setText("取消关注");
			} else {
				viewHolder.typeView.setText("关注");
			}
			viewHolder.typeView.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					toggleAttentionTarget(info);
				}
			});
		}

		if (showStoreName) {
			String store_name = info.getStore_name();
			if (TextUtils.isEmpty(store_name)) {
				viewHolder.storeNameView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.storeNameView.setVisibility(View.VISIBLE);
				viewHolder.storeNameView.setText(store_name);
			}
		}

		if (showThumbsUp) {
			viewHolder.thumbsUpBtnLayout.setVisibility(View.VISIBLE);
			// The shown like count is the size of this name list, so the count and the button
			// colour follow the list after each toggle.
			ArrayList<String> thumbupUserList = info.getThumbupUserList();
			if (thumbupUserList == null || thumbupUserList.isEmpty()) {
				viewHolder.thumbsUpLayout.setVisibility(View.GONE);
				viewHolder.thumbsUpBtn.setImageResource(R.drawable.icon_thumb_black);
				viewHolder.thumbsUpNumView.setText("0");
			} else {
				viewHolder.thumbsUpNumView.setText(String.valueOf(thumbupUserList.size()));
				viewHolder.thumbsUpLayout.setVisibility(View.VISIBLE);
				StringBuilder stringBuilder = new StringBuilder();
				for (String nickname : thumbupUserList) {
					stringBuilder.append(nickname);
					stringBuilder.append(" ");
				}
				// The loop leaves a trailing space, and the list is non-empty here, so there is
				// always one to drop. Example: ["A","B"] builds "A B " and ends as "A B".
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
				viewHolder.thumbsUpView.setText(stringBuilder.toString());
				if (info.isThumbupAlready()) {
					viewHolder.thumbsUpBtn.setImageResource(R.drawable.icon_thumb_blue);
				} else {
					viewHolder.thumbsUpBtn.setImageResource(R.drawable.icon_thumb_black);
				}
				viewHolder.thumbsUpLayout.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						if (commentListener != null) {
							commentListener.setRefreshOnResume(false);
						}
						ThumbsUpEmpListActivity.start(activity, info.getGuid());
					}
				});
			}
			// The like button is wired whether or not anyone has liked the comment yet, and
			// toggleThumbsUp picks the request type from the record.
			viewHolder.thumbsUpBtnLayout.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					toggleThumbsUp(info);
				}
			});
		}

		// The avatar and the name only become clickable when the listener opts in through
		// isEmpClickable.
		if (commentListener != null && commentListener.isEmpClickable()) {
			viewHolder.iconView.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View view) {
					commentListener.onEmpClick(info);
				}
			});

			viewHolder.nameView.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View view) {
					commentListener.onEmpClick(info);
				}
			});
		}

		viewHolder.attentionBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				toggleAttention(info);
			}
		});

		viewHolder.commentBtn.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// 回复评论
				final ReplyInfo replyInfo = ReplyInfo.newInstance(BaseApplication.getUserGuid(), BaseApplication.getUserName(), info);
				// The title is "回复" plus the comment author's name, and the submit screen is
				// started with 1503 as its last argument, the same value the reply rows pass.
				SimpleCommentSubmitActivity.start(activity, "回复" + empName, replyInfo, 1503);
			}
		});

		// A null or empty reply list hides the nested list instead of binding an empty adapter.
		List<ReplyInfo> replies = info.getReplies();
		if (replies == null || replies.isEmpty()) {
			viewHolder.clv.setVisibility(View.GONE);
		} else {
			viewHolder.clv.setVisibility(View.VISIBLE);
			bindReplies(viewHolder.clv, replies, position);
		}

		return convertView;
	}

	/**
	 * Builds a fresh CommonAdapter over the replies each time a comment row is bound. Each reply
	 * row gets the parent comment's position plus the adapter's current category and tenantId, and
	 * its text gets blue name spans. Tapping a reply opens the submit screen addressed to that
	 * reply's author.
	 */
	public final void bindReplies(LinearLayoutListView clv, List datas, final int position) {
		// One instance of each span per call is shared by every reply row of this comment.
		final ForegroundColorSpan nameSpan = new ForegroundColorSpan(0xff157efb);
		final ForegroundColorSpan targetNameSpan = new ForegroundColorSpan(0xff157efb);
		clv.setAdapter(new CommonAdapter<ReplyInfo>(activity, R.layout.reply_list_item, datas) {
			@Override
			public void convert(com.zhy.adapter.abslistview.ViewHolder helper, final ReplyInfo item, int position1) {
				TextView tv2 = (TextView) helper.getView(R.id.panel_content);
				// Uses the outer comment's position, not position1, which is the reply's own
				// index.
				item.setCommentPosition(position);
				item.setCategory(category);
				item.setTenantId(tenantId);
				String name = item.getEmpName();
				if (name == null) {
					name = "";
				}
				SpannableString spannableString;
				String content = item.getContent();
				if (content == null) {
					content = "";
				}
				// Type 1 is a direct reply, and the span covers the name plus the full-width
				// colon. Example: name "Li" and content "hi" give "Li：hi" with the span over
				// indices 0 to 3.
				if (item.getType() == 1) {
					String text = name + "：" + content;
					spannableString = new SpannableString(text);
					spannableString.setSpan(nameSpan, 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					tv2.setText(spannableString);
				} else {
					// Other types name a target, and the text is name, the two-character "回复",
					// target, colon, content. Example: "Li", "Wu" and "x" give "Li回复Wu：x", with
					// the name span over 0 to 2 and the target span from 4 to 7, covering "Wu" and
					// the colon.
					String targetName = item.getTargetName();
					if (targetName == null) {
						targetName = "";
					}
					String text = name + "回复" + targetName + "：" + content;
					spannableString = new SpannableString(text);
					spannableString.setSpan(nameSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(targetNameSpan, name.length() + 2, name.length() + 2 + targetName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					tv2.setText(spannableString);
				}
				final String title = "回复" + name;
				tv2.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						// 回复评论
						String currEmpGuid = item.getEmpGuid();
						String myEmpGuid = BaseApplication.getUserGuid();
						// Replying to one's own reply is refused with a toast, and a null author
						// guid is never treated as the current user.
						if (currEmpGuid != null && currEmpGuid.equals(myEmpGuid)) {
							CommonTools.showErrorToast(activity, "不能回复自己！");
							return;
						}
						ReplyInfo replyInfo = ReplyInfo.newInstance(myEmpGuid, BaseApplication.getUserName(), item);
						SimpleCommentSubmitActivity.start(activity, title, replyInfo, 1503);
					}
				});
			}
		});
	}

	public void setAttentionMode(boolean attentionMode) {
		this.attentionMode = attentionMode;
	}

	public void setAllowDownload(boolean allowDownload) {
		this.allowDownload = allowDownload;
	}

	public void setShowThumbsUp(boolean showThumbsUp) {
		this.showThumbsUp = showThumbsUp;
	}

	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}

	public void setLimitImages(boolean limitImages) {
		this.limitImages = limitImages;
	}

	public void setShowDetail(boolean showDetail) {
		this.showDetail = showDetail;
	}

	public void setShowStoreName(boolean showStoreName) {
		this.showStoreName = showStoreName;
	}

	/**
	 * Sends a follow request (type 1) or an unfollow request (type 2) for this comment, chosen
	 * from the isAttentioned flag that getView set. A wait dialog is shown first. On success the
	 * flag is flipped, the current user's guid is appended to or removed from the comma-separated
	 * attention string, the listener is told, and the list redraws so getView re-derives the icon.
	 */
	public final void toggleAttention(final CommentInfo info) {
		activity.showWaitDialog("状态上报中...");
		int type;
		if (info.isAttentioned()) {
			type = 2;
		} else {
			type = 1;
		}
		JSONObject params = new JSONObject();
		params.put("type", type);
		params.put("tenant_id", BaseApplication.getTenantId());
		params.put("comment_guid", info.getGuid());
		params.put("emp_guid", BaseApplication.getUserGuid());
		// The parameters are sent as a query string on the path.
		String pathTemplate = "forum-service/v1/forum/attention" + StringUtils.buildQueryString(params);
		NetResultParser resultParser = new NetResultParser(activity);
		resultParser.setSuccHandler(new SuccessCallback() {
			@Override
			public void doWhenSucc(String result) {
				// The record changes only here, after a successful response.
				boolean b = info.isAttentioned();
				info.setAttentioned(!b);
				String attention = info.getAttention();
				String newEmps;
				if (info.isAttentioned()) {
					if (TextUtils.isEmpty(attention)) {
						newEmps = BaseApplication.getUserGuid();
					} else {
						newEmps = attention + "," + BaseApplication.getUserGuid();
					}
					if (commentListener != null) {
						commentListener.onAttentionAdded(info);
					}
				} else {
					// Removal deletes the user's guid text from the attention string with replace.
					newEmps = attention.replace(BaseApplication.getUserGuid(), "");
					if (commentListener != null) {
						commentListener.onAttentionRemoved(info);
					}
				}
				info.setAttention(newEmps);
				notifyDataSetChanged();
			}
		});
		NetPostMgr.INSTANCE.execCloudInterface(pathTemplate, true, false, resultParser);
	}

	/**
	 * Follows or unfollows the comment's author, with type 1 or 2 chosen from isAttention_target.
	 * The success handler applies the new state to every comment in the list with the same author
	 * guid, so all of that author's rows update together.
	 */
	public final void toggleAttentionTarget(final CommentInfo info) {
		activity.showWaitDialog("状态上报中...");
		int type;
		if (info.isAttention_target()) {
			type = 2;
		} else {
			type = 1;
		}
		JSONObject params = new JSONObject();
		params.put("type", type);
		params.put("tenant_id", BaseApplication.getTenantId());
		params.put("target_guid", info.getEmpGuid());
		params.put("emp_guid", BaseApplication.getUserGuid());
		params.put("emp_name", BaseApplication.getUserName());
		String pathTemplate = "forum-service/v1/forum/attention-target" + StringUtils.buildQueryString(params);
		NetResultParser resultParser = new NetResultParser(activity);
		resultParser.setSuccHandler(new SuccessCallback() {
			@Override
			public void doWhenSucc(String result) {
				boolean newFlag;
				if (type == 1) {
					newFlag = true;
				} else {
					newFlag = false;
				}
				info.setAttention_target(newFlag);
				String currentEmpGuid = info.getEmpGuid();
				for (CommentInfo task : (List<CommentInfo>) comments) {
					if (currentEmpGuid != null && currentEmpGuid.equals(task.getEmpGuid())) {
						task.setAttention_target(newFlag);
					}
				}
				// 取消关注并且需要列表刷新时，只刷新页面
				if (!newFlag && needRefresh && commentListener != null) {
					commentListener.refresh(null);
				} else {
					// Otherwise a local redraw is enough, because the flags in the list were
					// already updated above.
					notifyDataSetChanged();
				}
			}
		});
		NetPostMgr.INSTANCE.execCloudInterface(pathTemplate, true, false, resultParser);
	}

	/**
	 * Likes or unlikes the comment, with the type chosen from isThumbupAlready. On success the
	 * current user's name is inserted at the front of the liker list or removed from it, the list
	 * is created when it was null, and the row redraws with the new count and icon.
	 */
	public final void toggleThumbsUp(final CommentInfo info) {
		activity.showWaitDialog("状态上报中...");
		int type;
		if (info.isThumbupAlready()) {
			type = 2;
		} else {
			type = 1;
		}
		JSONObject params = new JSONObject();
		params.put("type", type);
		params.put("tenant_id", BaseApplication.getTenantId());
		params.put("biz_guid", info.getGuid());
		params.put("emp_guid", BaseApplication.getUserGuid());
		params.put("emp_name", BaseApplication.getUserName());
		String pathTemplate = "forum-service/v1/forum/thumbup" + StringUtils.buildQueryString(params);
		NetResultParser resultParser = new NetResultParser(activity);
		resultParser.setSuccHandler(new SuccessCallback() {
			@Override
			public void doWhenSucc(String result) {
				ArrayList<String> thumbupUserList = info.getThumbupUserList();
				if (thumbupUserList == null) {
					thumbupUserList = new ArrayList<>();
				}
				if (info.isThumbupAlready()) {
					info.setThumbupAlready(false);
					// Removal matches by display name, and List.remove(Object) drops only the
					// first equal entry.
					thumbupUserList.remove(BaseApplication.getUserName());
				} else {
					info.setThumbupAlready(true);
					thumbupUserList.add(0, BaseApplication.getUserName());
				}
				info.setThumbupUserList(thumbupUserList);
				notifyDataSetChanged();
			}
		});
		NetPostMgr.INSTANCE.execCloudInterface(pathTemplate, true, false, resultParser);
	}

	/**
	 * Turns an epoch-millisecond timestamp into a relative label by the device clock: up to 60 s
	 * gives the just-now text, under an hour whole minutes, under a day whole hours, then whole
	 * days. Example: 30 hours ago gives x = 1 and "昨天", and 50 hours gives "2天前". A future
	 * timestamp makes the elapsed time negative, so it also gets the just-now text.
	 */
	public final String formatRelativeTime(long dateTime) {
		long elapsedTime = System.currentTimeMillis() - dateTime;
		if (elapsedTime <= 60 * 1000L) {
			return "刚刚";
		} else if (elapsedTime < 3600 * 1000L) {
			return (int) (elapsedTime / (60 * 1000L)) + "分钟前";
		} else if (elapsedTime < 3600 * 1000 * 24L) {
			return (int) (elapsedTime / (3600 * 1000L)) + "小时前";
		}
		int x = (int) (elapsedTime / (3600 * 1000 * 24L));
		if (x == 1) {
			return "昨天";
		} else {
			return x + "天前";
		}
	}

	/**
	 * Holds the child views of one inflated row. Its constructor is private, so only this adapter
	 * creates it, in getView.
	 */
	public static class ViewHolder {
		private CommonImageView iconView;
		private TextView nameView;
		private TextView typeView;
		private TextView contentView;
		private TextView addrView;
		private TextView timeView;
		private ImageView attentionBtn;
		private View commentBtn;
		private TextView storeNameView;

		private View thumbsUpLayout;
		private View thumbsUpBtnLayout;
		private ImageView thumbsUpBtn;
		private TextView thumbsUpNumView;
		private TextView thumbsUpView;

		private ImageGridView2 gridView;
		private LinearLayoutListView clv;

		private ViewHolder() {}
	}
}
