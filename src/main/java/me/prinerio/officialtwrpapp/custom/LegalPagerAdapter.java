/*
 * Supplies four pages with matching titles: an about page whose HTML is built at runtime from the
 * app's version information, and three bundled HTML assets for licenses, terms and data privacy.
 * getItem, getPageTitle and getCount must agree on positions 0 to 3.
 */
package me.prinerio.officialtwrpapp.custom;

import android.content.Context;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import me.prinerio.officialtwrpapp.fragments.LegalFragment;
import me.prinerio.twrpapp.R;

public class LegalPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    public LegalPagerAdapter( Context context, FragmentManager fm ) {
        super( fm );
        this.context = context;
    }

    @Override
    public Fragment getItem( int position ) {
        // Position 0 has no case here and keeps the empty string, but it returns the HTML page
        // below before the url is used. Any position outside 0 to 3 would also keep the empty url.
        String url = "";
        switch( position ){
            case 1:
                url = "file:///android_asset/legal/licenses.html";
                break;
            case 2:
                url = "file:///android_asset/legal/terms.html";
                break;
            case 3:
                url = "file:///android_asset/legal/dataprivacy.html";
                break;
        }

        // Only the about page is built from an HTML string; every other position loads its asset
        // url.
        if (position==0)
            return LegalFragment.newHtmlInstance( buildAboutHtml() );

        return LegalFragment.newUrlInstance( url );
    }

    /**
     * If the package lookup throws or returns null, code and name stay empty strings, so the
     * placeholders are replaced with nothing.
     */
    private String buildAboutHtml(){
        String code = "";
        String name = "";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
            if (packageInfo!=null){
                // Appending to an empty string turns the int version code into text.
                code += packageInfo.versionCode;
                name += packageInfo.versionName;
            }
        } catch( Exception ignored ) {}

        // Document head and opening body; the description and the credit lines follow inside the
        // body.
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"legal/css/style.css\"><title>About</title></head><body>";

        // Append description
        String desc = context.getString( R.string.copy_twrp );
        // Replace values
        desc = desc.replace( "{APP_NAME}", context.getString( R.string.app_name ) );
        // Placeholders are replaced literally by text; the resource string is expected to contain
        // them in braces.
        desc = desc.replace( "{BUILD}", code );
        desc = desc.replace( "{VERSION}", name );

        html += desc;

        // Fixed SDK credit block appended after the description.
        html += "<br /><br /><b>insight Core SDK</b>";
        html += "<br /> Build 20200506144959";
        html += "<br />© 2014 - 2020 umlaut insight GmbH";

        html += "</body></html>";
        return html;
    }

    @Override
    public CharSequence getPageTitle( int position ) {
        switch( position ){
            case 0:
                return context.getString( R.string.about );
            case 1:
                return context.getString( R.string.open_source_software );
            case 2:
                return context.getString( R.string.terms_amp_conditions );
            case 3:
                return context.getString( R.string.data_privacy_declaration );
        }
        // Positions without a case fall back to the adapter default, which is null.
        return super.getPageTitle( position );
    }

    @Override
    public int getCount() {
        // Must match the positions handled in getItem and getPageTitle, which are 0 to 3.
        return 4;
    }
}
