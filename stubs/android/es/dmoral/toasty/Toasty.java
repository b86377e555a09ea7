// Stand-in for the Toasty library, which no registry here serves: success() gives a plain Toast
// that shows the text (the library would add an icon and colours).
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
	
	public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
		return Toast.makeText(context, message, duration);
	}
}
