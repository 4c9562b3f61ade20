/*
 * A Dialog that always takes the platform's full-screen light theme without an action bar,
 * whatever theme the caller's context uses.
 */
package galrifen.wordSearch;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog used by MainActivity for the about screen and the language selector.
 */
public class FullScreenDialog extends Dialog {


    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

}
