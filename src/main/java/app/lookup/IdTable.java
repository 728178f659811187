package app.lookup;

import geofence.GeofenceIds;

// Two orderings of the same fourteen ids
public class IdTable
{
    public static int[] idTable = new int[14];
    public static int[] idOrder = new int[14];

    static {
        idTable[0] = GeofenceIds.id1;
        idTable[1] = GeofenceIds.id14;
        idTable[2] = GeofenceIds.id10;
        idTable[3] = GeofenceIds.id11;
        idTable[4] = GeofenceIds.id8;
        idTable[5] = GeofenceIds.id6;
        idTable[6] = GeofenceIds.id7;
        idTable[7] = GeofenceIds.id9;
        idTable[8] = GeofenceIds.id12;
        idTable[9] = GeofenceIds.id3;
        idTable[10] = GeofenceIds.id4;
        idTable[11] = GeofenceIds.id13;
        idTable[12] = GeofenceIds.id5;
        idTable[13] = GeofenceIds.id2;
        // Each idOrder slot copies a filled idTable entry, so idTable must be complete before
        // these assignments.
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
