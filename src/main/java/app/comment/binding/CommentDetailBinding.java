/*
 * Holds typed references to the views of the comment detail layout, so callers reach them without
 * repeated lookups. inflate builds the layout and passes its root to bind. bind looks up each
 * required child by id in a fixed order and either builds the binding or throws, naming the first
 * id it could not find. The fields are final and set once by the constructor, so a binding always
 * refers to the tree it was bound to.
 */
package app.comment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.comment.view.ImageGridView;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentDetailBinding implements ViewBinding {
  /**
   * The top-level LinearLayout, returned by getRoot; bind casts the given view to this type, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView attention;

  /**
   * Bound from the id clv; the field name and the id differ.
   */
  @NonNull
  public final LinearLayoutListView listView;

  @NonNull
  public final ImageView comment;

  @NonNull
  public final TextView commentator;

  @NonNull
  public final CommonImageView icon;

  @NonNull
  public final ImageGridView gridView;

  @NonNull
  public final TextView locate;

  @NonNull
  public final TextView num;

  /**
   * Bound from the id storeNameView.
   */
  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView text;

  /**
   * Bound from the id thumbsUpBtn, while thumbsUpButtonLayout comes from thumbsUpBtnLayout.
   */
  @NonNull
  public final ImageView thumbsUpButton;

  @NonNull
  public final LinearLayout thumbsUpButtonLayout;

  @NonNull
  public final LinearLayout thumbsUpLayout;

  /**
   * Bound from thumbsUpNumView, and thumbsUp below from thumbsUpView.
   */
  @NonNull
  public final TextView thumbsUpNum;

  @NonNull
  public final TextView thumbsUp;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TopBar topBar;

  /**
   * Performs no checks of its own; bind is the path that guarantees every argument was actually
   * found.
   */
  public CommentDetailBinding(@NonNull LinearLayout root, @NonNull ImageView attention,
      @NonNull LinearLayoutListView listView, @NonNull ImageView comment,
      @NonNull TextView commentator, @NonNull CommonImageView icon,
      @NonNull ImageGridView gridView, @NonNull TextView locate, @NonNull TextView num,
      @NonNull TextView storeName, @NonNull TextView text, @NonNull ImageView thumbsUpButton,
      @NonNull LinearLayout thumbsUpButtonLayout, @NonNull LinearLayout thumbsUpLayout,
      @NonNull TextView thumbsUpNum, @NonNull TextView thumbsUp, @NonNull TextView time,
      @NonNull LinearLayout timeLayout, @NonNull TopBar topBar) {
    this.root = root;
    this.attention = attention;
    this.listView = listView;
    this.comment = comment;
    this.commentator = commentator;
    this.icon = icon;
    this.gridView = gridView;
    this.locate = locate;
    this.num = num;
    this.storeName = storeName;
    this.text = text;
    this.thumbsUpButton = thumbsUpButton;
    this.thumbsUpButtonLayout = thumbsUpButtonLayout;
    this.thumbsUpLayout = thumbsUpLayout;
    this.thumbsUpNum = thumbsUpNum;
    this.thumbsUp = thumbsUp;
    this.time = time;
    this.timeLayout = timeLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no layout params from a parent and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, because LayoutInflater returns the parent
    // instead of the layout root when attaching, and bind needs the root; parent is still passed
    // so the root's layout params are generated for it.
    View root = inflater.inflate(R.layout.comment_activity_detail, parent, false);
    // Passing true with a null parent throws NullPointerException here, so callers that attach
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup, so that after a break the error names exactly the view that
    // was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw below; the return inside
    // is reached only when all eighteen children were found.
    missingId:
    {
      id = R.id.attention;
      // findChildViewById searches the descendants of rootView; if the view with this id is not an
      // ImageView, the cast throws ClassCastException rather than reporting a missing id.
      ImageView attention = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attention == null) {
        break missingId;
      }

      id = R.id.clv;
      LinearLayoutListView listView = (LinearLayoutListView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.comment;
      ImageView comment = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentator;
      TextView commentator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentator == null) {
        break missingId;
      }

      id = R.id.icon;
      CommonImageView icon = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_gridview;
      ImageGridView gridView = (ImageGridView) ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.locate;
      TextView locate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locate == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.storeNameView;
      TextView storeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.thumbsUpBtn;
      ImageView thumbsUpButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpButton == null) {
        break missingId;
      }

      id = R.id.thumbsUpBtnLayout;
      LinearLayout thumbsUpButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpButtonLayout == null) {
        break missingId;
      }

      id = R.id.thumbsUpLayout;
      LinearLayout thumbsUpLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpLayout == null) {
        break missingId;
      }

      id = R.id.thumbsUpNumView;
      TextView thumbsUpNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpNum == null) {
        break missingId;
      }

      id = R.id.thumbsUpView;
      TextView thumbsUp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thumbsUp == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_layout;
      LinearLayout timeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBar topBar = (TopBar) ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Every child is non-null at this point; only the root cast can still fail.
      return new CommentDetailBinding((LinearLayout) rootView, attention, listView, comment,
          commentator, icon, gridView, locate, num, storeName, text, thumbsUpButton,
          thumbsUpButtonLayout, thumbsUpLayout, thumbsUpNum, thumbsUp, time, timeLayout, topBar);
    }
    // Turns the numeric id into its resource name for the message; for example, if only
    // thumbsUpBtn is absent, the earlier lookups succeed, id holds R.id.thumbsUpBtn and the
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
