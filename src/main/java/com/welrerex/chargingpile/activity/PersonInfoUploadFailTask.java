/*
 * Runnable carrying a FileCallback; when run it calls the callback's onFailure, which takes no
 * arguments and so needs no stored file.
 */
package com.welrerex.chargingpile.activity;

final class PersonInfoUploadFailTask implements Runnable {

    private final PersonInfoActivity.FileCallback owner;

    private PersonInfoUploadFailTask(PersonInfoActivity.FileCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(PersonInfoActivity.FileCallback owner) {
        return new PersonInfoUploadFailTask(owner);
    }

    @Override
    public void run() {
        owner.onFailure();
    }
}
