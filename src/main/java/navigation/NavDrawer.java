package navigation;

import com.talvenia.basetna.models.KeywordRecord;

/**
 * The drawer with the list of the user's items.
 */
public interface NavDrawer {

    /**
     * Told about a picked row, the drawer closing and the drawer's top action.
     */
    interface NavDrawerListener {
        /**
         * Gets the record of the tapped row; an unbound row passes null.
         */
        void onNavItemClicked(KeywordRecord record);

        void onNavDrawerClosed();

        void onNavDrawerTopAction();
    }
}
