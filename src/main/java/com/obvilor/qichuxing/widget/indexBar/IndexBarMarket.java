package com.obvilor.qichuxing.widget.indexBar;

import android.content.Context;
import android.util.AttributeSet;

import com.obvilor.qichuxing.widget.IndexBar;

import java.util.List;

/**
 * 品牌列表的字母索引栏：触摸回调字母，列表滚动时由外部设置当前字母高亮
 */
public class IndexBarMarket extends IndexBar {

    private OnWordsChangeListener onWordsChangeListener;

    public IndexBarMarket(Context context) {
        super(context);
    }

    public IndexBarMarket(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexBarMarket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置字母表
     */
    public void setWords(List<String> words) {
        setNavigators(words);
    }

    /**
     * Highlights the given word (the group at the top of the list); a word not in the list
     * clears the highlight. The listener is not called.
     */
    public void setTouchIndex(String word) {
        // List.indexOf gives -1 for a word not in the list, the same index a null word gets.
        setSelectedIndex(word == null ? -1 : getNavigators().indexOf(word));
    }

    public void setOnWordsChangeListener(OnWordsChangeListener listener) {
        this.onWordsChangeListener = listener;
    }

    @Override
    protected void onIndexTouched(String index, int position) {
        // The base class handles the touch first. The listener hears only touched words, never
        // those set through setTouchIndex.
        super.onIndexTouched(index, position);
        if (onWordsChangeListener != null) {
            onWordsChangeListener.wordsChange(index);
        }
    }

    /**
     * 字母变化监听
     */
    public interface OnWordsChangeListener {
        void wordsChange(String words);
    }
}
