/*
 * Binds the nine image views of a comment image layout whose root is a ConstraintLayout. inflate
 * builds the layout and hands its root to bind. bind fetches image through image9 in that order
 * and either returns a binding holding all ten references or throws, naming the first id it could
 * not find.
 */
package app.comment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsavio.lib.comment.R;
import com.lorsavio.lib.component.view.CommonImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentImageListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CommonImageView image;

  @NonNull
  public final CommonImageView image2;

  @NonNull
  public final CommonImageView image3;

  @NonNull
  public final CommonImageView image4;

  @NonNull
  public final CommonImageView image5;

  @NonNull
  public final CommonImageView image6;

  @NonNull
  public final CommonImageView image7;

  @NonNull
  public final CommonImageView image8;

  @NonNull
  public final CommonImageView image9;

  public CommentImageListBinding(@NonNull ConstraintLayout root, @NonNull CommonImageView image,
      @NonNull CommonImageView image2, @NonNull CommonImageView image3,
      @NonNull CommonImageView image4, @NonNull CommonImageView image5,
      @NonNull CommonImageView image6, @NonNull CommonImageView image7,
      @NonNull CommonImageView image8, @NonNull CommonImageView image9) {
    this.root = root;
    this.image = image;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.image7 = image7;
    this.image8 = image8;
    this.image9 = image9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Only this three-argument form exists here, so callers without a parent pass null and false.
   */
  @NonNull
  public static CommentImageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the call returns the layout root rather than the parent, which bind
    // casts to ConstraintLayout; parent is passed only so that layout params are generated for it.
    View root = inflater.inflate(R.layout.comment_list_image, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentImageListBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so the error message names the view that was not
    // found.
    int id;
    // Any missing image breaks to the throw after this block; the return inside runs only when all
    // nine were found.
    missingId:
    {
      id = R.id.image;
      CommonImageView image = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image2;
      CommonImageView image2 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      CommonImageView image3 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      CommonImageView image4 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      CommonImageView image5 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.image6;
      CommonImageView image6 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.image7;
      CommonImageView image7 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image7 == null) {
        break missingId;
      }

      id = R.id.image8;
      CommonImageView image8 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image8 == null) {
        break missingId;
      }

      id = R.id.image9;
      CommonImageView image9 = (CommonImageView) ViewBindings.findChildViewById(rootView, id);
      if (image9 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a ConstraintLayout.
      return new CommentImageListBinding((ConstraintLayout) rootView, image, image2, image3, image4,
          image5, image6, image7, image8, image9);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
