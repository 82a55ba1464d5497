package com.gartenix.diandian;

import com.gartenix.diandian.view.OnLetterChangedListener;

// 字母列表
final class SchoolLetterListener implements OnLetterChangedListener {

    // 宿主Activity
    private final SchoolSelectActivity activity;

    /**
     * 构造方法
     */
    SchoolLetterListener(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    // 字符改变监听器
    @Override
    public void onLetterSelected(String letter) {

        // pinyinAdapter exists only after SchoolLoadHandler has run; until then, and when no group
        // has this letter (indexOfKey returns -1), the list does not move.
        int groupPosition = this.activity.pinyinAdapter == null ? -1 : this.activity.pinyinAdapter.getGrouping().getKeyList().indexOfKey(letter);

        if (groupPosition != -1) {
            this.activity.listView.setSelectedGroup(groupPosition);
        }
    }
}
