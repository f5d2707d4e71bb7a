/*
 * Starts another screen, either from a ready Intent or from a class name taken relative to the
 * app's package name. launchIntent wraps the activity and intent in an ActivityLaunchRequest for
 * LifecycleHelper.launch. launchByName loads the class by reflection. An Activity subclass gets an
 * Intent that goes back through launchIntent. Any other class is instantiated and its runIntent
 * methods are called with the activity. A missing or unconstructible class returns without
 * starting anything.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher
{
    public static void launchIntent(Activity activity, Intent intent)
    {
        LifecycleHelper.getInstance();
        LifecycleHelper.launch(activity, new ActivityLaunchRequest(activity, intent));
    }

    public static void launchByName(Activity activity, String className, String label)
    {
        // If getPackageName() returns p and className is Audio87831, the class looked up is
        // p.Audio87831. A className with its own leading dot would give p..Audio87831 and end in
        // the not-found branch.
        String fullClassName = (new StringBuilder()).append(activity.getPackageName()).append(".").append(className).toString();
        try
        {
            Class targetClass = Class.forName(fullClassName);
            if (android.app.Activity.class.isAssignableFrom(targetClass))
            {
                Intent intent = new Intent(activity, targetClass);
                // Integer.MIN_VALUE >>> 5 moves the lone high bit right by five places, giving the
                // single flag bit 0x04000000.
                intent.addFlags(Integer.MIN_VALUE >>> 5);
                launchIntent(activity, intent);
            }
            else
            {
                // Needs a no-argument constructor. Each declared method named runIntent is invoked
                // with the activity as its only argument, and an exception thrown inside one is
                // swallowed so the loop goes on to the rest.
                Object obj = targetClass.newInstance();
                Method methods[] = targetClass.getDeclaredMethods();
                int i = methods.length;
                int j = 0;
                while (j < i)
                {
                    Method method = methods[j];
                    if (method.getName().equals("runIntent"))
                        try
                        {
                            method.invoke(obj, new Object[] {
                                activity
                            });
                        }
                        catch (InvocationTargetException invocationtargetexception) { }
                    j++;
                }
            }
            return;
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            StringBuilder stringbuilder = new StringBuilder("");
            String message = "Unknown class '";
            stringbuilder.append(message).append(fullClassName).append("' for '").append(label).append("' activity.");
            stringbuilder.toString();
            return;
        }
        catch (InstantiationException instantiationexception)
        {
            instantiationexception.toString();
            return;
        }
        catch (IllegalAccessException illegalaccessexception)
        {
            illegalaccessexception.toString();
        }
    }
}
