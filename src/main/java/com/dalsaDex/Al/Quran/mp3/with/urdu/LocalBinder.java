package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Service;
import android.os.Binder;

/** Binder handed out by the app's own bound services; the caller casts getService() to the service. */
public class LocalBinder extends Binder
{
    private final Service service;

    public LocalBinder(Service service)
    {
        this.service = service;
    }

    public Service getService()
    {
        return service;
    }
}
