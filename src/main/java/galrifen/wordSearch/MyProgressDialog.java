package galrifen.wordSearch;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog used by MainActivity for the about screen and the language selector.
 */
public class MyProgressDialog extends Dialog {


    public MyProgressDialog(Context context) {
        super(context, R.layout.language_selector);
    }

}
