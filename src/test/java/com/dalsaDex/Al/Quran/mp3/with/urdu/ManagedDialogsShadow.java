package com.dalsaDex.Al.Quran.mp3.with.urdu;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's managed dialogs as Android keeps them: Robolectric's own ShadowActivity prepares a dialog only
 * when it first creates it and leaves it out of the saved state, so here Android's own code runs instead
 * (onPrepareDialog on every showDialog, the dialogs saved and shown again across recreation).
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(Activity.class)
public class ManagedDialogsShadow extends ShadowActivity
{
    @Implementation
    protected void showDialog(int id)
    {
        showDialog(id, null);
    }

    @Implementation
    protected boolean showDialog(int id, Bundle args)
    {
        return reflector(ManagedDialogs.class, realActivity).showDialog(id, args);
    }

    @Implementation
    protected void dismissDialog(int id)
    {
        reflector(ManagedDialogs.class, realActivity).dismissDialog(id);
    }

    @Implementation
    protected void removeDialog(int id)
    {
        reflector(ManagedDialogs.class, realActivity).removeDialog(id);
    }

    @ForType(Activity.class)
    interface ManagedDialogs
    {
        @Direct
        boolean showDialog(int id, Bundle args);

        @Direct
        void dismissDialog(int id);

        @Direct
        void removeDialog(int id);
    }
}
