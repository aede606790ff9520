/*
 * Runnable whose run method returns without doing anything.
 */
package com.lantania.bdt.widget;

class PendingTask implements Runnable {

    @Override
    public void run() {
    }
}
