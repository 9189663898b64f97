/*
 * Base dialog for single-choice lists with a fixed look: a title bar that hides when the title is
 * empty, a 1 dp grey border and styled bottom buttons. ChoiceItem pairs a label with any value and
 * behaves as a CharSequence of its label, so it can be passed where text items are expected.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalronor.dialog.CustomDialogBase;
import com.ixvenor.agent.R;

public class SimpleChoiceDialog extends CustomDialogBase
{
    public static class ChoiceItem implements CharSequence
    {
        public String mLable = "";
        public Object mValue = null;
        
        public ChoiceItem(String lable, Object value)
        {
            mLable = lable;
            mValue = value;
        }
        
        @Override
        public String toString()
        {
            // A null label reads as empty, so length() is 0 and charAt throws for any index.
            return mLable == null ? "" : mLable;
        }
        
        @Override
        public int length()
        {
            return this.toString().length();
        }
        
        @Override
        public char charAt(int index)
        {
            return this.toString().charAt(index);
        }
        
        @Override
        public CharSequence subSequence(int start, int end)
        {
            return this.toString().subSequence(start, end);
        }
    }
    
    private static final String TAG = CustomDialog.class.getSimpleName();
    
    public SimpleChoiceDialog(Context context, String title)
    {
        super(context);
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        
        // mTitlePanel must already exist when the base constructor returns, since it is used right
        // after super.
        TextView tv = (TextView) mTitlePanel.findViewById(android.R.id.title);
        tv.setText(title);
        mTitlePanel.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
    
    @Override
    protected void onStyleInitialize()
    {
        super.onStyleInitialize();
        
        int dip10 = getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        int tempSize = getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 1);
        // The 1 dp padding lets the grey root background show around the content as a border.
        mRootView.setPadding(tempSize, tempSize, tempSize, tempSize);
        mRootView.setBackgroundColor(0xff999999);
        mTitlePanel.setBackgroundColor(0xff59c1ba);
        TextView mTitleView = getTitleView();
        mTitleView.setTextAppearance(getContext(), R.style.TextAppearance_Dialog_WindowTitle);
        mTitlePanel.setPadding(dip10, dip10, dip10, dip10);
        mTitleView.setGravity(Gravity.CENTER);
        
        mContentPanel.setPadding(0, 0, 0, 0);
        
        // Every child of the bottom panel is cast to TextView, so a child of any other view type
        // raises ClassCastException here.
        for (int i = 0; i < mBottomPanel.getChildCount(); i++)
        {
            TextView btn = (TextView) mBottomPanel.getChildAt(i);
            btn.setBackgroundColor(0xffadd5d1);
            btn.setPadding(dip10, dip10, dip10, dip10);
            btn.setTextAppearance(getContext(), R.style.TextAppearance_Dialog_Button);
        }
    }
}
