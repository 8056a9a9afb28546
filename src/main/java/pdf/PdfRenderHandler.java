/*
 * Renders PDF pages to bitmaps on the looper it is built with. requestRender queues a RenderTask
 * message and handleMessage renders it through PdfiumCore. handleMessage posts the result or a
 * PageRenderingException back through pdfView.post. loadedPages records, per page, whether the
 * first pdfiumCore call for that page threw, and the outcome of that first call decides how the
 * page is handled from then on. The matrix, pageBounds and viewBounds fields are reused scratch
 * state, so renders must run one at a time, as the single looper ensures.
 */
package pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.exception.PageRenderingException;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import page.PageBitmap;

public class PdfRenderHandler extends android.os.Handler {
    public PDFView pdfView;
    public PdfiumCore pdfiumCore;
    public PdfDocument pdfDocument;
    public RectF pageBounds = new RectF();//页面边界
    public Rect viewBounds = new Rect();//视图边界
    public Matrix matrix = new Matrix();
    /**
     * No key means the page has not been tried yet; true means the call succeeded; false means it
     * threw.
     */
    public final SparseBooleanArray loadedPages = new SparseBooleanArray();//是否已经装载了页面的缓存
    public boolean paused = false;//为true时把渲染好的页交给PDFView，否则回收

    public PdfRenderHandler(Looper looper, PDFView pdfView, PdfiumCore pdfiumCore, PdfDocument pdfDocument){
        super(looper);
        this.pdfView = pdfView;
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
    }
    //请求渲染一页
    public void requestRender(int displayPage, int pageIndex, float width, float height, RectF bounds, boolean annotationsEnabled, int rotation, boolean useArgb8888, boolean renderAnnotations) {
        // The message joins the end of this handler's queue, so rendering happens later on the
        // looper's thread rather than in the caller.
        this.sendMessage(this.obtainMessage(MSG_RENDER_TASK,new RenderTask(width,height,bounds,displayPage,pageIndex,annotationsEnabled,rotation,useArgb8888,renderAnnotations)));
    }

    public final void updateBounds(int w, int h, RectF bounds){
        this.matrix.reset();
        // Example: w = 1000, h = 800 and bounds (0.25, 0.25, 0.75, 0.75) shift by (-250, -200) and
        // then scale by 2. The rect (0, 0, 1000, 800) becomes (-500, -400, 1500, 1200), so the
        // page is drawn at 2000×1600 and the bitmap shows its middle half.
        this.matrix.postTranslate(-bounds.left * (float)w, -bounds.top * (float)h);
        this.matrix.postScale(1.0F / bounds.width(), 1.0F / bounds.height());
        this.pageBounds.set(0.0F, 0.0F, (float)w, (float)h);
        this.matrix.mapRect(this.pageBounds);
        this.pageBounds.round(this.viewBounds);
    }
    //渲染一页；无法创建位图时返回null
    public final PageBitmap renderPage(RenderTask renderRequest) throws PageRenderingException{
        if (this.loadedPages.indexOfKey(renderRequest.pageIndex) < 0) {
            try {
                this.pdfiumCore.i(this.pdfDocument, renderRequest.pageIndex);
                this.loadedPages.put(renderRequest.pageIndex, true);
            } catch (Exception e) {
                // Storing false before rethrowing means later requests for this page skip the call
                // and get a bitmap filled with the invalid-page colour instead of another
                // exception.
                this.loadedPages.put(renderRequest.pageIndex, false);
                throw new PageRenderingException(renderRequest.pageIndex, e);
            }
        }
        // The bitmap size is rounded to whole pixels, while the PageBitmap keeps the original
        // float width and height.
        int w = Math.round(renderRequest.width);
        int h = Math.round(renderRequest.height);

        Bitmap render;
        try {
            render = Bitmap.createBitmap(w, h, renderRequest.useArgb8888? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            return null;
        }

        // Has to follow the rounding, because viewBounds scales with the integer bitmap size.
        this.updateBounds(w, h, renderRequest.bounds);
        if (this.loadedPages.get(renderRequest.pageIndex)) {
            // viewBounds gives the draw offset and size, so the whole page is scaled into that
            // rectangle and the bitmap keeps only the part that falls on its own pixels.
            this.pdfiumCore.renderPageBitmap(this.pdfDocument, render, renderRequest.pageIndex, this.viewBounds.left, this.viewBounds.top, this.viewBounds.width(), this.viewBounds.height(), renderRequest.renderAnnotations);

        } else {
            render.eraseColor(this.pdfView.getInvalidPageColor());
        }

        return new PageBitmap( renderRequest.displayPage,renderRequest.pageIndex, render, renderRequest.width, renderRequest.height, renderRequest.bounds, renderRequest.annotationsEnabled, renderRequest.rotation);
    }
    //之后渲染好的页会交给PDFView
    public void pause(){
        this.paused = true;
    }
    //之后渲染好的页直接回收
    public void resume(){
        this.paused = false;
    }
    /**
     * handleMessage casts msg.obj without checking msg.what, so every message sent to this handler
     * must carry a RenderTask.
     */
    private static final int MSG_RENDER_TASK = 1;

    @Override
    public void handleMessage(Message msg) {
        RenderTask renderRequest = (RenderTask)msg.obj;

        try {
            final PageBitmap pageBitmap = this.renderPage(renderRequest);
            if (pageBitmap != null) {
                if (this.paused) {
                    // Results and errors both go through pdfView.post, so the view's methods run
                    // on its UI thread and not on the render looper.
                    this.pdfView.post(new Runnable() {
                        public void run() {
                            PdfRenderHandler.getPdfView(PdfRenderHandler.this).Q(pageBitmap);
                        }
                    });
                } else {
                    //否则回收渲染好的页,PDFView也不会拿到这页
                    pageBitmap.getBitmap().recycle();
                }
            }
        } catch (final PageRenderingException ex) {
            this.pdfView.post(new Runnable() {
                public void run() {
                    PdfRenderHandler.getPdfView(PdfRenderHandler.this).onPageError(ex);
                }
            });
        }
    }
    /**
     * A non-static inner class, so each task holds a reference to the handler that made it;
     * requestRender creates a new one for every request.
     */
    public class  RenderTask{
        public float width;
        public float height;
        public RectF bounds;
        public int pageIndex;
        public int displayPage;
        public boolean annotationsEnabled;
        public int rotation;
        public boolean useArgb8888;
        public boolean renderAnnotations;
        public RenderTask(float width, float height, RectF bounds, int displayPage, int pageIndex, boolean annotationsEnabled, int rotation, boolean useArgb8888, boolean renderAnnotations) {
            this.pageIndex = pageIndex;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.displayPage = displayPage;
            this.annotationsEnabled = annotationsEnabled;
            this.rotation = rotation;
            this.useArgb8888 = useArgb8888;
            this.renderAnnotations = renderAnnotations;
        }
    }
    /**
     * Static accessor that the anonymous runnables use to reach pdfView.
     */
    public static  PDFView getPdfView(PdfRenderHandler pdfRenderHandler){
        return pdfRenderHandler.pdfView;
    }

}
