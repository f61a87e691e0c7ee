/*
 * Stand-in for the LoopView wheel picker (com.weigan:loopview), which is not served here.
 * The app only declares LoopView fields bound from its layouts, so this is just a View of that type.
 */
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoopView extends View {
    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
