package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for html-textview's HtmlTextView: shows HTML through android.text.Html. Each table is
 * cut out and shown as the DrawTableLinkSpan's text, whose tap goes to a new ClickableTableSpan
 * holding that table's HTML; taps on links go to the OnClickATagListener.
 */
public class HtmlTextView extends AppCompatTextView {

    private static final Pattern TABLE = Pattern.compile("<table.*?</table>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;
    private float listIndentPx;
    private OnClickATagListener onClickATagListener;

    /** Told the href of each tapped link. */
    public interface OnClickATagListener {
        void onClick(View widget, String href);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan;
    }

    public void setListIndentPx(float listIndentPx) {
        this.listIndentPx = listIndentPx;
    }

    public void setOnClickATagListener(OnClickATagListener onClickATagListener) {
        this.onClickATagListener = onClickATagListener;
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        List<String> tables = new ArrayList<>();
        if (clickableTableSpan != null && drawTableLinkSpan != null) {
            Matcher matcher = TABLE.matcher(html);
            StringBuffer cut = new StringBuffer();
            while (matcher.find()) {
                tables.add(matcher.group());
                matcher.appendReplacement(cut, "<tablelink></tablelink>");
            }
            html = matcher.appendTail(cut).toString();
        }
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, imageGetter, (opening, tag, output, xmlReader) -> {
            if (!opening || !tag.equalsIgnoreCase("tablelink")) return;
            ClickableTableSpan span = clickableTableSpan.newInstance();
            span.setTableHtml(tables.remove(0));
            int start = output.length();
            output.append(drawTableLinkSpan.tableLinkText);
            output.setSpan(span, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.setSpan(new ForegroundColorSpan(drawTableLinkSpan.tableLinkColor), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }));
        for (BulletSpan bullet : text.getSpans(0, text.length(), BulletSpan.class))
            text.setSpan(new LeadingMarginSpan.Standard((int) listIndentPx), text.getSpanStart(bullet), text.getSpanEnd(bullet), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void onClick(View widget) {
                    if (onClickATagListener != null) onClickATagListener.onClick(widget, getURL());
                    else super.onClick(widget);
                }
            }, text.getSpanStart(link), text.getSpanEnd(link), text.getSpanFlags(link));
            text.removeSpan(link);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        // Trailing newlines from Html.fromHtml stay in; html-textview trims them by default
        // (setRemoveTrailingWhiteSpace).
        setText(text);
    }
}
