package com.brivirel.optimizer.taskman;

public class IgnoreApp {
    private Long _id;
    private String mPackageName;
    private String mAppName;

    public IgnoreApp() {
    }

    public IgnoreApp(String packageName) {
        mPackageName = packageName;
    }

    public Long getId() {
        return _id;
    }

    public void setId(Long id) {
        _id = id;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getName() {
        return mAppName;
    }

    public void setName(String name) {
        mAppName = name;
    }
}
