/*
 * A text view and a link movement method that together consume a touch only when it lands on a
 * clickable span. The view's onTouchEvent calls super, which passes the event to the movement
 * method. FixedLinkMovementMethod finds the span under the touch, fires it or selects it, and sets
 * the view's clickHandled flag. The view then returns that flag while consumeTouch is true, so the
 * flag is only set when FixedLinkMovementMethod is the view's movement method.
 */
package com.pelvavik.newapp.view.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

//在onTouch中，如果当前有指定span被点击，则返回true，让手势不继续传递；如果没有任何span被点击，则返回false，让手势继续传递；
public class TextViewFixTouchConsume extends AppCompatTextView {
    boolean clickHandled;
    /**
     * When this is false, onTouchEvent returns the normal TextView result instead of clickHandled.
     */
    boolean consumeTouch=true;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is reset before each event so that a value from an earlier event cannot carry
        // over into this one.
        clickHandled = false;
        boolean superResult = super.onTouchEvent(event); //这个相当于重置了所有span的点击状态，所以clickHandled需要在后面访问。
        if (consumeTouch) {
            return clickHandled;//如果true，手势不再向下传递
        } else {
            return superResult;
        }
    }


    public void setTextViewHTML(String html)
    {
        // Link spans from the HTML become clickable through FixedLinkMovementMethod. Copying into
        // a SpannableStringBuilder gives a Spannable buffer whose selection the method can change.
        Spanned spanned = Html.fromHtml(html);
        setText(new SpannableStringBuilder(spanned));

    }
    public static class FixedLinkMovementMethod extends LinkMovementMethod {

        static FixedLinkMovementMethod instance;

        /**
         * Lazily creates one shared instance, without any locking.
         */
        public static FixedLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new FixedLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, final Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch from view coordinates to text layout coordinates by removing
                // the padding and adding the scroll. Example: touch x 120, left padding 20 and
                // scrollX 0 give layout x 100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Returns the spans that cover the character offset under the touch. When several
                // spans overlap, only the first one is used.
                final ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // A press selects the span's text, which highlights it until a later touch
                        // lands off every span.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(links[0]),
                                buffer.getSpanEnd(links[0]));
                    }

                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).clickHandled = true;
                    }

                    return true;
                } else {
                    // A touch off every span clears the selection and lets Touch handle scrolling,
                    // but returns false so the view does not claim the touch.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Moves and other actions go straight to Touch, and its result is returned unchanged.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

}
