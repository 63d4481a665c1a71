package org.sufficientlysecure.htmltextview;

/**
 * Stands in for html-textview's DrawTableLinkSpan: the text and colour {@link HtmlTextView} shows
 * in place of each table.
 */
public class DrawTableLinkSpan {

    String tableLinkText = "[tap for table]";
    int tableLinkColor;

    public void setTableLinkText(String tableLinkText) {
        this.tableLinkText = tableLinkText;
    }

    public void setTableLinkColor(int tableLinkColor) {
        this.tableLinkColor = tableLinkColor;
    }
}
