// Stand-in for com.alamin5g.pdf.listener.OnLoadCompleteListener (Alamin5G PDF viewer, not served here).
package com.alamin5g.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
