/*
 * Single-field input dialog. The constructor sets the title and one edit field with the hint
 * through CustomDialog. The style step gives that field a thin grey outline and pads the content
 * by 10 dp.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.widget.EditText;

import com.ixvenor.agent.R;

public class SimpleEditDialog extends CustomDialog
{
    
    public SimpleEditDialog(Context context, String title, String hint)
    {
        super(context);
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        super.setTitle(title);
        super.setSingleEdit(hint);
    }
    
    @Override
    protected void onStyleInitialize()
    {
        super.onStyleInitialize();
        EditText et = super.getEditText();
        et.setTextAppearance(getContext(), R.style.TextAppearance_Dialog_EditText);
        
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().setColor(Color.rgb(0xc9, 0xc9, 0xc9));
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        // Stroke width is given in pixels, not dp, so the outline stays the same pixel width on
        // every screen density.
        drawable.getPaint().setStrokeWidth(0.5f);
        // Replaces the field's default background with the outline drawable.
        et.setBackgroundDrawable(drawable);
        
        int mContentPanelPadding = super.getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mContentPanel.setPadding(mContentPanelPadding, mContentPanelPadding, mContentPanelPadding, mContentPanelPadding);
    }
}
