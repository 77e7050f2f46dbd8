/*
 * Holds toolbar settings as public fields. The ids start at zero, navigation starts on with the
 * back drawable, and the constructor sets only the title.
 */
package com.nordavik.translator.widget;

import com.nordavik.translator.R;

/**
 * What BaseActivity.setToolBar puts on a screen's toolbar.
 */
public class ToolBarOptions {
    public int titleId = 0;
    public int bgColor = 0;
    public String titleString;
    public String titleRightString;
    public int logoId = 0;
    public boolean isNeedNavigate = true;
    public int navigateId = R.drawable.ic_back;

    public ToolBarOptions(String title) {
        this.titleString = title;
    }
}
