/*
 * Abstract holder for two ImageViews and four TextViews of a settings screen, each stored once by
 * the constructor. It also holds a mutable settings field that a subclass's click handling reads.
 * Layout id 0 and null data always go to ViewBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenex.objectremover.app.ui.fragments.app.after_home.Settings;

import databinding.ViewBinding;

public abstract class SettingsBaseBinding extends ViewBinding {

    public final ImageView primaryIcon;

    public final ImageView secondaryIcon;

    public final TextView title;

    public final TextView subtitle;

    public final TextView caption;

    public final TextView footer;

    /**
     * Stays null until assigned after construction, and is read at click time.
     */
    public Settings settings;


    public SettingsBaseBinding(View rootView
        , ImageView primaryIcon
        , ImageView secondaryIcon
        , TextView title
        , TextView subtitle
        , TextView caption
        , TextView footer) {
        super(rootView, 0, null);
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.footer = footer;    }

}
