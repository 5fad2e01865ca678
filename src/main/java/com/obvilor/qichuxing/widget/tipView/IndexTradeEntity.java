/*
 * Holds the text of one line that TipView shows; TipView skips entries with empty content.
 */
package com.obvilor.qichuxing.widget.tipView;

/**
 * 首页滚动公告的一条内容
 */
public class IndexTradeEntity {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
