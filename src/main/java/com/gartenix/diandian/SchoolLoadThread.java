package com.gartenix.diandian;

// 加载学校信息
final class SchoolLoadThread extends Thread {

    // 宿主Activity
    private final SchoolSelectActivity activity;

    SchoolLoadThread(SchoolSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loading runs off the UI thread. The message is sent only after initSchoolList returns,
        // so the handler sees a complete list.
        this.activity.initSchoolList();
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage());
    }

}
