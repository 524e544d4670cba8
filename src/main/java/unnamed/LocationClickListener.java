/*
 * One click handler serves two controls of the current-location screen and picks its behavior from
 * an action code fixed at construction. The activity is stored as a plain object and cast on each
 * click.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnelix.base.CurrentLocationActivity;

import app.ViewIds;

public final class LocationClickListener implements View.OnClickListener {
    public final int action;
    public final Object activity;

    // Action 0 closes the activity, action 1 shares the shown address as text.
    @Override
    public final void onClick(View view) {
        int currentAction = this.action;
        if (currentAction != 0) {
            if (currentAction != 1) {
                throw null;
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                // The address is read from the on-screen text view at click time, so the shared
                // text is whatever that view shows then.
                TextView addressView = (TextView) ((CurrentLocationActivity) this.activity).getCachedView(ViewIds.tvAddress);
                intent.putExtra("android.intent.extra.TEXT", addressView.getText());
                ((CurrentLocationActivity) this.activity).startActivity(Intent.createChooser(intent, "Share"));
            }
        } else {
            ((CurrentLocationActivity) this.activity).finish();
        }

    }

    public LocationClickListener(int action, Object activity) {
        this.action = action;
        this.activity = activity;
    }
}
