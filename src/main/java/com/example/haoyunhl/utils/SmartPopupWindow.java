/*
 * A popup shown next to an anchor view. Builder creates it focusable and wrap-content sized, can
 * change outside-touch and size, and hands it back from createPopupWindow. showAtAnchorView
 * measures the content and centers the popup horizontally below or above the anchor.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 依附于某控件显示的弹出菜单
 */
public class SmartPopupWindow extends PopupWindow {

    private SmartPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** 水平居中于 anchor; 垂直按 {@link VerticalPosition}: ABOVE 在其上方, 否则在其下方 */
    public void showAtAnchorView(View anchor, @VerticalPosition int verticalPos, int horizontalPos) {
        View content = getContentView();
        // UNSPECIFIED lets the content report its natural size. WRAP_CONTENT is negative, so the >
        // 0 checks fall back to that measured size unless setSize gave real pixels.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        // showAsDropDown places the popup under the anchor at y 0, so moving up by anchor height
        // plus popup height puts it just above. For example, an anchor 100 tall and a popup 300
        // tall give y = -400.
        int y = verticalPos == VerticalPosition.ABOVE ? -(anchor.getHeight() + height) : 0;
        // The offset centers the popup: an anchor 400 wide and a popup 200 wide give x = 100, and
        // a wider popup gives a negative x.
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, y);
    }

    public static class Builder {
        private final SmartPopupWindow window;

        private Builder(View contentView) {
            window = new SmartPopupWindow(contentView);
        }

        public static Builder build(Context context, View contentView) {
            return new Builder(contentView);
        }

        public Builder setOutsideTouchDismiss(boolean dismiss) {
            window.setOutsideTouchable(dismiss);
            // A transparent background drawable (color 0) is set along with outside-touch
            // handling.
            window.setBackgroundDrawable(new ColorDrawable(0));
            return this;
        }

        public Builder setSize(int width, int height) {
            window.setWidth(width);
            window.setHeight(height);
            return this;
        }

        public SmartPopupWindow createPopupWindow() {
            return window;
        }
    }
}
