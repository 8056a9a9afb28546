/*
 * Shows a ContextMenuView popup for picking an image or file source and runs the caller's Runnable
 * for the tapped entry. Each method builds a fresh menu, adds entries in a fixed order and maps
 * the clicked index back to a Runnable. The addItem order and the index checks must therefore
 * change together. A null Runnable is allowed and makes its entry do nothing. The class is
 * abstract with only static methods, so it is used without instances.
 */
package com.lorsavio.lib.component.pickimg;

import android.app.Activity;
import android.widget.PopupWindow;

import com.lorsavio.lib.component.view.ContextMenuView;

public abstract class ImageCaptureMgr {

    /**
     * Entry 0 is picking a local image and entry 1 is taking a photo.
     */
    public static void showAddImageMenu(Activity activity, Runnable selectImgBoardAction, Runnable takePhotoBoardAction) {
        ContextMenuView menuView = new ContextMenuView(activity);
        menuView.setTitle("添加图片");
        menuView.addItem("选择本地图片");
        menuView.addItem("拍照");
        menuView.setItemClickListener(new ContextMenuView.OnMenuItemClickListener() {
            @Override
            public void action(int index, String item) {
                // Dispatch goes by index, not by item text, so renaming an entry does not change
                // which action runs.
                if (index == 0) {
                    if (selectImgBoardAction != null) {
                        selectImgBoardAction.run();
                    }
                } else if (index == 1) {
                    if (takePhotoBoardAction != null) {
                        takePhotoBoardAction.run();
                    }
                }
            }
        });
        menuView.showAtActivity(activity);
    }

    /**
     * Same menu as showAddImageMenu, but it also registers a dismiss listener before the popup is
     * shown.
     */
    public static void showAddImageMenuWithDismiss(Activity activity, Runnable selectImgBoardAction, Runnable takePhotoBoardAction, PopupWindow.OnDismissListener dismissListener) {
        ContextMenuView menuView = new ContextMenuView(activity);
        menuView.setTitle("添加图片");
        menuView.addItem("选择本地图片");
        menuView.addItem("拍照");
        menuView.setItemClickListener(new ContextMenuView.OnMenuItemClickListener() {
            @Override
            public void action(int index, String item) {
                if (index == 0) {
                    if (selectImgBoardAction != null) {
                        selectImgBoardAction.run();
                    }
                } else if (index == 1) {
                    if (takePhotoBoardAction != null) {
                        takePhotoBoardAction.run();
                    }
                }
            }
        });
        menuView.setDismissListener(dismissListener);
        menuView.showAtActivity(activity);
    }

    /**
     * Three entries: image at index 0, photo at 1, file at 2.
     */
    public static void showUploadMethodMenu(Activity activity, Runnable selectImgAction, Runnable takePhotoAction, Runnable addFileAction, PopupWindow.OnDismissListener dismissListener) {
        ContextMenuView menuView = new ContextMenuView(activity);
        menuView.setTitle("选择上传方式");
        menuView.addItem("图片");
        menuView.addItem("拍照");
        menuView.addItem("文件");
        menuView.setItemClickListener(new ContextMenuView.OnMenuItemClickListener() {
            @Override
            public void action(int index, String item) {
                if (index == 0) {
                    if (selectImgAction != null) {
                        selectImgAction.run();
                    }
                } else if (index == 1) {
                    if (takePhotoAction != null) {
                        takePhotoAction.run();
                    }
                } else if (index == 2) {
                    if (addFileAction != null) {
                        addFileAction.run();
                    }
                }
            }
        });
        menuView.setDismissListener(dismissListener);
        menuView.showAtActivity(activity);
    }
}
