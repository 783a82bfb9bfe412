package com.welrerex.chargingpile.activity;

import java.io.File;

final class PersonInfoFileTask implements Runnable {

    private final PersonInfoActivity.FileCallback owner;
    private final File file;

    private PersonInfoFileTask(PersonInfoActivity.FileCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    public static Runnable create(PersonInfoActivity.FileCallback owner, File file) {
        return new PersonInfoFileTask(owner, file);
    }

    @Override
    public void run() {
        owner.onSuccess(file);
    }
}
