/*
 * Connects GraphHeader's title and icon fields to child views found by id and sends icon taps to
 * iconClick through a debouncing listener. unbind clears the fields and the listener, and a second
 * call throws.
 */
package me.prinerio.officialtwrpapp.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.prinerio.twrpapp.R;

public class GraphHeader_ViewBinding implements Unbinder {
    private GraphHeader target;

    private View clickedView;

    public GraphHeader_ViewBinding (GraphHeader target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType (source, R.id.graph_header_title, "field 'mTitleTextView'", TextView.class);
        // The icon is both a field and the click source, so one lookup covers both.
        View view = Utils.findRequiredView (source, R.id.graph_header_icon, "field 'mIcon' and method 'iconClick'");
        target.mIcon = view;
        clickedView = view;
        view.setOnClickListener (new DebouncingOnClickListener () {
            @Override
            public void doClick (View p0) {
                target.iconClick ();
            }
        });
    }

    @Override
    public void unbind () {
        GraphHeader target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mIcon = null;

        // Removing the listener drops its captured reference to the header.
        clickedView.setOnClickListener (null);
        clickedView = null;
    }
}
