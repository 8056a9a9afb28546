/*
 * Contract for a scroll indicator tied to a PDFView's layout, position, visibility and page
 * number.
 */
package app.pdf;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);
    
    boolean isShown();

    void show();
    
    void hide();

    void hideDelayed();
    
    void setPageNum(int pageNum);
}
