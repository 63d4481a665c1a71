package org.sufficientlysecure.htmltextview;

import android.text.style.ClickableSpan;

/**
 * Stands in for html-textview's ClickableTableSpan: the link that stands for one table of the HTML
 * shown by {@link HtmlTextView}, holding that table's HTML.
 */
public abstract class ClickableTableSpan extends ClickableSpan {

    private String tableHtml;

    /** A fresh span of the same kind, one for each table. */
    public abstract ClickableTableSpan newInstance();

    void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return tableHtml;
    }
}
