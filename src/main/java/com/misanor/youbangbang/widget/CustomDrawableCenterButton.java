/*
 * Draws a Button so that its left compound drawable and its text sit together as one centred
 * block. On each draw it adds the text width, the drawable's intrinsic width and the drawable
 * padding. It then sets a right padding equal to the leftover width so the text hugs the drawable,
 * and shifts the canvas by half that leftover. Without a left drawable it draws like a plain
 * Button.
 */
package com.misanor.youbangbang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomDrawableCenterButton extends Button {

    public CustomDrawableCenterButton(Context context) {
        super(context);
    }

    public CustomDrawableCenterButton(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);    
    }

    public CustomDrawableCenterButton(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    /* (non-Javadoc)
     * @see android.widget.TextView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if(drawables!=null){
            Drawable drawableLeft = drawables[0];
            if(drawableLeft!=null){
                // Example: view width 200, text 60, drawable 24, padding 16 gives a body of 100.
                // The right padding becomes 100 and the canvas moves 50 right, so the block spans
                // 50 to 150.
                float textWidth = this.getPaint().measureText(this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth = 0;
                drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth+ drawableWidth +drawablePadding;
                this.setPadding(0, 0, (int)(this.getWidth()-bodyWidth), 0);
                canvas.translate((this.getWidth()-bodyWidth)/2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
