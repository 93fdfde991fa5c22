// Stand-in for com.alamin5g.pdf.listener.OnPageChangeListener (Alamin5G PDF viewer, not served here).
package com.alamin5g.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
