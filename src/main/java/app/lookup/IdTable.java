/*
 * Holds fourteen color resource ids in two static arrays that are filled once when the class
 * loads: idTable keeps one fixed arrangement, and idOrder holds the same values in a different
 * arrangement, copied out of idTable.
 */
package app.lookup;

import com.talvenia.gpsalarm.R;

// Two orderings of the same fourteen ids
public class IdTable
{
    /**
     * Public and mutable, with a fixed length of 14, so the valid indices are 0 to 13.
     */
    public static int[] idTable = new int[14];
    public static int[] idOrder = new int[14];

    static {
        idTable[0] = R.color.keyword_color_1;
        idTable[1] = R.color.keyword_color_14;
        idTable[2] = R.color.keyword_color_10;
        idTable[3] = R.color.keyword_color_11;
        idTable[4] = R.color.keyword_color_8;
        idTable[5] = R.color.keyword_color_6;
        idTable[6] = R.color.keyword_color_7;
        idTable[7] = R.color.keyword_color_9;
        idTable[8] = R.color.keyword_color_12;
        idTable[9] = R.color.keyword_color_3;
        idTable[10] = R.color.keyword_color_4;
        idTable[11] = R.color.keyword_color_13;
        idTable[12] = R.color.keyword_color_5;
        idTable[13] = R.color.keyword_color_2;
        // idOrder copies its values out of idTable, so these lines must stay after all of idTable
        // is filled; run earlier, they would copy zeros. For example, idOrder[1] takes
        // idTable[13], which is keyword_color_2.
        idOrder[0] = idTable[0];
        idOrder[1] = idTable[13];
        idOrder[2] = idTable[6];
        idOrder[3] = idTable[4];
        idOrder[4] = idTable[7];
        idOrder[5] = idTable[2];
        idOrder[6] = idTable[3];
        idOrder[7] = idTable[8];
        idOrder[8] = idTable[11];
        idOrder[9] = idTable[1];
        idOrder[10] = idTable[9];
        idOrder[11] = idTable[10];
        idOrder[12] = idTable[12];
        idOrder[13] = idTable[5];
    }
}
