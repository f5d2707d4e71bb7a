package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays Android's part for the app's services under Robolectric, which only records startService and
 * bindService: each service is created once, bound services hand out their real binder, and pump()
 * delivers every started intent to its service while the main looper and the services' threads run.
 * Robolectric also records each bindService intent as started: those are not commands, and are dropped.
 */
final class ServiceHost
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<String, Service>();
    private final List<Intent> bindIntents = new ArrayList<Intent>();
    private int startId;

    ServiceHost()
    {
        // The device: its shared storage is mounted, and its decoder plays every source for 30 seconds
        // unless a test says otherwise.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        bindable(new Intent(), AudioCacheService.class);
        bindable(new Intent("com.dalsaDex.Al.Quran.mp3.with.urdu.audio.action.START"), AudioService.class);
    }

    private void bindable(Intent intent, Class<? extends Service> type)
    {
        ComponentName name = new ComponentName(app, type);
        intent.setComponent(name);
        bindIntents.add(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service(name).onBind(intent));
    }

    <T extends Service> T service(Class<T> type)
    {
        return type.cast(service(new ComponentName(app, type)));
    }

    private Service service(ComponentName name)
    {
        Service service = services.get(name.getClassName());
        if (service == null)
        {
            try
            {
                service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class)).create().get();
            }
            catch (ClassNotFoundException e)
            {
                throw new IllegalStateException(e);
            }
            services.put(name.getClassName(), service);
        }
        return service;
    }

    /** Starts the home screen, taps the row with the given label and returns the screen it opens. */
    android.app.Activity openFromHome(String label)
    {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.widget.ListView list = home.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(list.getAdapter().getItem(i)))
                shadowOf(list).performItemClick(i);
        Intent opened = shadowOf(home).getNextStartedActivity();
        try
        {
            android.app.Activity screen = Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(android.app.Activity.class), opened).setup().visible().get();
            pump(500);
            return screen;
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app for about the given time: started intents reach their services, loopers run. */
    void pump(long millis)
    {
        long end = System.currentTimeMillis() + millis;
        do
        {
            deliver();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try
            {
                Thread.sleep(10);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
        while (System.currentTimeMillis() < end);
        deliver();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void deliver()
    {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null)
        {
            boolean bind = false;
            for (Intent intent : bindIntents)
                bind |= intent.filterEquals(started);
            if (!bind)
                service(started.getComponent()).onStartCommand(started, 0, ++startId);
        }
    }
}
