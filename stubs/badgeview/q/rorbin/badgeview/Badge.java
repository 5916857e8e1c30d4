// Stand-in for badgeview's Badge: a count or dot shown on a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** Shows the number; 0 hides the badge and a negative number shows a plain dot. */
    Badge setBadgeNumber(int number);

    /** The background colour of the badge. */
    Badge setBadgeBackgroundColor(int color);

    /** The view the badge is drawn on. */
    Badge bindTarget(View target);
}
