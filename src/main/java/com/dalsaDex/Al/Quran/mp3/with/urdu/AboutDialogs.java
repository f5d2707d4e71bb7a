package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

final class AboutDialogs {

    static AlertDialog createAboutDialog(Context context) {
        String title = context.getString(R.string.about_dialog_title, context.getString(R.string.app_name));
        // The same themed context is used for inflation and for the builder, so the content view
        // and the dialog frame share the AboutDialog style.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context,R.style.AboutDialog);
        View view = View.inflate(themedContext, R.layout.about_dialog, null);

        TextView versionTextView = (TextView) view.findViewById(R.id.app_version);
        if (versionTextView != null) {
            String versionName = getAppVersionName(context);
            // Html.fromHtml lets the formatted resource carry markup around the version name; if
            // the package lookup fails, an empty name is placed inside that text.
            versionTextView.setText(Html.fromHtml(context.getString(R.string.about_dialog_app_version, versionName)));
        }

        TextView developerTextView = (TextView) view.findViewById(R.id.app_developer);
        if (developerTextView != null) {
            // The developer name is wrapped in bold tags so fromHtml renders it bold, and the view
            // is made visible in case the layout starts it hidden.
            developerTextView.setText(Html.fromHtml(context.getString(R.string.about_dialog_developed_by, "<b>Sample Developer</b>")));
            developerTextView.setVisibility(View.VISIBLE);
        }
        TextView buildTextView = (TextView) view.findViewById(R.id.build_version);
        if (buildTextView != null) {
            buildTextView.setText(context.getString(R.string.about_dialog_build_version, "4.6.1/334"));
        }

        TextView copyrightTextView = (TextView) view.findViewById(R.id.copyright);
        if (copyrightTextView != null) {
            copyrightTextView.setText(context.getString(R.string.about_dialog_copyright, "2016"));
        }
        View separator = view.findViewById(R.id.about_separator);
        if (separator != null) {
            separator.setVisibility(View.VISIBLE);
        }

        View info = view.findViewById(R.id.about_andromo);
        if (info != null) {
            info.setVisibility(View.GONE);
        }

        View logo = view.findViewById(R.id.andromo_logo);
        if (logo != null) {
            logo.setVisibility(View.GONE);
        }

        View banner = view.findViewById(R.id.andromo_banner);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }

        TextView customText = (TextView) view.findViewById(R.id.custom_text);
        if (customText != null) {
            customText.setVisibility(View.GONE);
        }

        // The view is recorded each time a dialog is created, whether or not the caller later
        // shows it.
        AnalyticsHelper.trackAboutView();
        View analyticsNotice = view.findViewById(R.id.analytics_notice);
        if (analyticsNotice != null)
            analyticsNotice.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(R.drawable.ic_launcher_icon);

        return builder.create();
    }

    private static String getAppVersionName(Context context) {
        try {
            // Looks up the running app's own package to read the versionName declared for it.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException ex) {
            // Returning an empty string keeps the caller's format call working when the lookup
            // fails.
            return "";
        }
    }
}
