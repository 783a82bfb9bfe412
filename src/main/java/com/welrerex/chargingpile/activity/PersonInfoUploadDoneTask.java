/*
 * Runnable carrying a FileCallback and a File captured at creation; when run it reports success by
 * calling onSuccess with that file, so the report can be scheduled as a task.
 */
package com.welrerex.chargingpile.activity;

import java.io.File;

final class PersonInfoUploadDoneTask implements Runnable {

    private final PersonInfoActivity.FileCallback owner;
    private final File file;

    private PersonInfoUploadDoneTask(PersonInfoActivity.FileCallback owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    public static Runnable create(PersonInfoActivity.FileCallback owner, File file) {
        return new PersonInfoUploadDoneTask(owner, file);
    }

    @Override
    public void run() {
        owner.onSuccess(file);
    }
}
