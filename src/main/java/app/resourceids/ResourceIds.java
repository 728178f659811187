package app.resourceids;

import com.talvenia.gpsalarm.R;

/**
 * Constants copied from R so other code can refer to them from this class.
 */
public final class ResourceIds
{
    public static final int homeViewId = R.id.home_view;
    public static final int statisticsId = R.id.statistics;
    public static final int tabsStatsId = R.id.tabs_stats;
}
