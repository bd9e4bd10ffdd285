/*
 * An AsyncTask that saves data off the UI thread and then notifies its target. doInBackground
 * calls save, which runs target.save. onPostExecute then calls handleResult on the UI thread,
 * which calls target.complete according to the notify policy.
 */
package com.prilenex.ilumio_hospitality.network;

import android.os.AsyncTask;

import com.prilenex.ilumio_hospitality.model.enums.NotifyOnlyIfChanged;
import com.prilenex.ilumio_hospitality.network.response.BaseResponse;

public class SaveTask<T extends BaseResponse> extends AsyncTask<Void, Void, Boolean> {

    private Savable target;
    /**
     * NO means complete is called after every save; YES means it is called only when save returned
     * true.
     */
    private NotifyOnlyIfChanged notifyPolicy;

    /////////////////////////////////////////////////////////////////////////
    // public
    /////////////////////////////////////////////////////////////////////////

    public SaveTask(Savable target, NotifyOnlyIfChanged notifyPolicy) {
        this.target = target;
        this.notifyPolicy = notifyPolicy;
    }

    /////////////////////////////////////////////////////////////////////////
    // protected
    /////////////////////////////////////////////////////////////////////////

    protected Boolean save(Void... voids) {
        return target.save();
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);

        if (notifyPolicy == NotifyOnlyIfChanged.NO ||
                (notifyPolicy == NotifyOnlyIfChanged.YES && success)) {
            target.complete();
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // overrides
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected Boolean doInBackground(Void... voids) {
        return save(voids);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        handleResult(success);
    }

}
