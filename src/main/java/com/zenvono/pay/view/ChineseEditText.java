/*
 * An edit field, with the clear icon behaviour of ClearEditText, whose input connection drops any
 * committed text that is not made only of characters in the range U+4E00 to U+9FA5. Key events and
 * selection changes pass through unchanged.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:只允许输入汉字，屏蔽表情等其它字符的Edittext
 */
public class ChineseEditText extends ClearEditText {
    public ChineseEditText(Context context) {
        this(context,null);
    }

    public ChineseEditText(Context context, AttributeSet attrs) {
       this(context,attrs,android.R.attr.editTextStyle);
    }

    public ChineseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        // Every commit from the input method goes through the filter in the wrapper below. Key
        // events sent through sendKeyEvent, such as delete, are passed on as they are.
        return new ChineseInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    class ChineseInputConnection extends InputConnectionWrapper implements
            InputConnection {

        public ChineseInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }


        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // The pattern is compiled on every commit. matches() needs the whole text to fit, so
            // "中a" or an emoji is dropped entirely, and an empty commit also fails because + needs
            // at least one character.
            Pattern p = Pattern.compile("[\u4e00-\u9fa5]+");//汉字的unicode
            Matcher m = p.matcher(text.toString());
            boolean result = m.matches();
            if (result) {
                return super.commitText(text, newCursorPosition);
            }
            else {
                // Returning false reports the commit as not applied, and the field keeps its text.
                return false;
            }
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }

    }

}
