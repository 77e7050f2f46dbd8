// Stand-in for SmartPopupWindow (com.gavin.com.smartpopupwindow): only the members this app calls.
package com.gavin.com.smartpopupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A focusable popup that closes on an outside touch and opens next to an anchor view.
 */
public class SmartPopupWindow extends PopupWindow {

    private SmartPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // A background is needed for outside touches to dismiss the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the popup at the anchor. The app passes (2, 0): 2 is below the anchor, 0 is aligned to
     * its left edge. Any other value is shown the same way.
     */
    public void showAtAnchorView(View anchor, int verticalPos, int horizontalPos) {
        showAsDropDown(anchor, 0, 0);
    }

    /** Builds a SmartPopupWindow around a content view. */
    public static class Builder {

        private final View contentView;

        private Builder(View contentView) {
            this.contentView = contentView;
        }

        /** Starts a builder for the given activity and content view. */
        public static Builder build(Activity activity, View contentView) {
            return new Builder(contentView);
        }

        /** Creates the window (wrap content, focusable, outside touchable). */
        public SmartPopupWindow createPopupWindow() {
            // The content view is reused for every popup, so it is detached from an old window first.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return new SmartPopupWindow(contentView);
        }
    }
}
