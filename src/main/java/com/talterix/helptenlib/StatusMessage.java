/*
 * Runnable that shows its message as a short toast through the intent service's application
 * context; the toast needs a thread with a looper, so it is meant to be posted to one.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.widget.Toast;

class StatusMessage implements Runnable {

    final ActivityRecognitionIntentService service;
    String message;

    public StatusMessage(ActivityRecognitionIntentService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        Context context = service.getApplicationContext();
        CharSequence text = message;
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
