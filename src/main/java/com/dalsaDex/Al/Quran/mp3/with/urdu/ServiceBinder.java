package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Service;

/** The binder AudioService and AudioCacheService return; callers also cast it to LocalBinder. */
public class ServiceBinder extends LocalBinder
{
    public ServiceBinder(Service service)
    {
        super(service);
    }
}
