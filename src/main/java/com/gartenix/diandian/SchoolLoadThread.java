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
        // Loading runs off the UI thread. The message is sent only after loadSchools returns,
        // so the handler sees a complete list.
        SchoolSelectActivity.loadSchools(this.activity);
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage());
    }

}
