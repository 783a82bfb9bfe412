package com.welrerex.chargingpile.activity;

final class PersonInfoTask implements Runnable {

    private final PersonInfoActivity.FileCallback owner;

    private PersonInfoTask(PersonInfoActivity.FileCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(PersonInfoActivity.FileCallback owner) {
        return new PersonInfoTask(owner);
    }

    @Override
    public void run() {
        owner.onFailure();
    }
}
