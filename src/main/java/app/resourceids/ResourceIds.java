/*
 * Holds int constants and int arrays for other code to refer to by name. The three view ids are
 * read from the generated R class when this class is initialized. The remaining constants and
 * arrays are fixed literals that nothing in this class computes or checks.
 */
package app.resourceids;

import com.talvenia.gpsalarm.R;

/**
 * Constants copied from R so other code can refer to them from this class.
 * It also holds index constants and attribute-id arrays.
 */
public final class ResourceIds
{
    /**
     * Each of these takes its value from R.id, so it follows whatever the resource build assigns
     * rather than a literal.
     */
    public static final int homeViewId = R.id.home_view;
    public static final int statisticsId = R.id.statistics;
    public static final int tabsStatsId = R.id.tabs_stats;

    /**
     * These values are not unique: ID_A2, ID_A5 and ID_E2 are all 0, for example. Code must rely
     * on a constant's name, and comparing two of them by value cannot tell them apart.
     */
    public static final int ID_A0 = 12;
    public static final int ID_A2 = 0;
    public static final int ID_A3 = 5;
    public static final int ID_A4 = 7;
    public static final int ID_A5 = 0;
    public static final int ID_A6 = 5;
    public static final int ID_A7 = 59;
    /**
     * The run ID_A0 through ID_Z0 rises by one at each letter, from 12 to 37. Changing one of them
     * breaks that sequence for the rest.
     */
    public static final int ID_B0 = 13;
    public static final int ID_B2 = 1;
    public static final int ID_B3 = 6;
    public static final int ID_B4 = 8;
    public static final int ID_B5 = 1;
    public static final int ID_B6 = 6;
    public static final int ID_B7 = 60;
    public static final int ID_C0 = 14;
    public static final int ID_C3 = 7;
    public static final int ID_C4 = 9;
    public static final int ID_C5 = 2;
    public static final int ID_C6 = 7;
    public static final int ID_C7 = 61;
    public static final int ID_D0 = 15;
    public static final int ID_D3 = 8;
    public static final int ID_D4 = 10;
    public static final int ID_D5 = 3;
    public static final int ID_D6 = 8;
    public static final int ID_D7 = 62;
    public static final int ID_E0 = 16;
    public static final int ID_E2 = 0;
    public static final int ID_E3 = 9;
    public static final int ID_E4 = 11;
    public static final int ID_E5 = 4;
    public static final int ID_E6 = 9;
    public static final int ID_E7 = 63;
    public static final int ID_F = 1;
    public static final int ID_F0 = 17;
    public static final int ID_F2 = 1;
    public static final int ID_F4 = 12;
    public static final int ID_F5 = 5;
    public static final int ID_F6 = 10;
    public static final int ID_F7 = 64;
    public static final int ID_G = 2;
    public static final int ID_G0 = 18;
    public static final int ID_G2 = 2;
    public static final int ID_G4 = 13;
    public static final int ID_G5 = 6;
    public static final int ID_G6 = 11;
    public static final int ID_G7 = 65;
    public static final int ID_H = 3;
    public static final int ID_H0 = 19;
    public static final int ID_H2 = 3;
    public static final int ID_H3 = 0;
    public static final int ID_H4 = 14;
    public static final int ID_H5 = 9;
    public static final int ID_H6 = 12;
    public static final int ID_H7 = 66;
    public static final int ID_I = 4;
    public static final int ID_I0 = 20;
    public static final int ID_I1 = 0;
    public static final int ID_I3 = 1;
    public static final int ID_I4 = 15;
    public static final int ID_I5 = 10;
    public static final int ID_I6 = 13;
    public static final int ID_J = 5;
    public static final int ID_J0 = 21;
    public static final int ID_J1 = 1;
    public static final int ID_J3 = 2;
    public static final int ID_J4 = 16;
    public static final int ID_J6 = 14;
    public static final int ID_J7 = 0;
    public static final int ID_K = 6;
    public static final int ID_K0 = 22;
    public static final int ID_K2 = 0;
    public static final int ID_K4 = 17;
    public static final int ID_K6 = 15;
    public static final int ID_K7 = 1;
    public static final int ID_L = 7;
    public static final int ID_L0 = 23;
    public static final int ID_L1 = 0;
    public static final int ID_L2 = 1;
    public static final int ID_L4 = 18;
    public static final int ID_L6 = 16;
    public static final int ID_L7 = 2;
    public static final int ID_M = 8;
    public static final int ID_M0 = 24;
    public static final int ID_M1 = 1;
    public static final int ID_M2 = 2;
    public static final int ID_M3 = 0;
    public static final int ID_M4 = 19;
    public static final int ID_M5 = 0;
    public static final int ID_M6 = 17;
    public static final int ID_N0 = 25;
    public static final int ID_N1 = 2;
    public static final int ID_N3 = 1;
    public static final int ID_N4 = 20;
    public static final int ID_N5 = 1;
    public static final int ID_N6 = 18;
    public static final int ID_O0 = 26;
    public static final int ID_O1 = 3;
    public static final int ID_O2 = 0;
    public static final int ID_O4 = 21;
    public static final int ID_O5 = 2;
    public static final int ID_O6 = 19;
    public static final int ID_P0 = 27;
    public static final int ID_P1 = 4;
    public static final int ID_P2 = 1;
    public static final int ID_P3 = 0;
    public static final int ID_P4 = 22;
    public static final int ID_P5 = 3;
    public static final int ID_P6 = 20;
    public static final int ID_Q = 0;
    public static final int ID_Q0 = 28;
    public static final int ID_Q1 = 5;
    public static final int ID_Q2 = 2;
    public static final int ID_Q3 = 1;
    public static final int ID_Q4 = 23;
    public static final int ID_Q5 = 4;
    public static final int ID_Q6 = 21;
    public static final int ID_R = 1;
    public static final int ID_R0 = 29;
    public static final int ID_R1 = 6;
    public static final int ID_R2 = 3;
    public static final int ID_R4 = 24;
    public static final int ID_R5 = 5;
    public static final int ID_R6 = 22;
    public static final int ID_S = 2;
    public static final int ID_S0 = 30;
    public static final int ID_S1 = 7;
    public static final int ID_S2 = 4;
    public static final int ID_S3 = 0;
    public static final int ID_S4 = 25;
    public static final int ID_S5 = 6;
    public static final int ID_S6 = 23;
    public static final int ID_T = 3;
    public static final int ID_T0 = 31;
    public static final int ID_T1 = 8;
    public static final int ID_T2 = 5;
    public static final int ID_T3 = 1;
    public static final int ID_T4 = 26;
    public static final int ID_T5 = 7;
    public static final int ID_T6 = 24;
    public static final int ID_U = 4;
    public static final int ID_U0 = 32;
    public static final int ID_U1 = 9;
    public static final int ID_U2 = 6;
    public static final int ID_U3 = 2;
    public static final int ID_U4 = 29;
    public static final int ID_U6 = 25;
    public static final int ID_V = 5;
    public static final int ID_V0 = 33;
    public static final int ID_V1 = 10;
    public static final int ID_V2 = 7;
    public static final int ID_V4 = 30;
    public static final int ID_V6 = 26;
    public static final int ID_W = 6;
    public static final int ID_W0 = 34;
    public static final int ID_W1 = 11;
    public static final int ID_W2 = 8;
    public static final int ID_W3 = 0;
    public static final int ID_W4 = 31;
    public static final int ID_W6 = 27;
    public static final int ID_X = 7;
    public static final int ID_X0 = 35;
    public static final int ID_X1 = 12;
    public static final int ID_X2 = 9;
    public static final int ID_X3 = 1;
    public static final int ID_X4 = 32;
    public static final int ID_X6 = 28;
    public static final int ID_Y = 8;
    public static final int ID_Y0 = 36;
    public static final int ID_Y1 = 15;
    public static final int ID_Y2 = 10;
    public static final int ID_Y3 = 2;
    public static final int ID_Y4 = 33;
    public static final int ID_Y6 = 29;
    public static final int ID_Z = 9;
    public static final int ID_Z0 = 37;
    public static final int ID_Z1 = 16;
    public static final int ID_Z2 = 11;
    public static final int ID_Z6 = 30;
    /**
     * Lower-case names are separate constants from the upper-case ones with the same letter and
     * digit: ID_a0 is 10, while ID_A0 is 12.
     */
    public static final int ID_a0 = 10;
    public static final int ID_a1 = 39;
    public static final int ID_a3 = 12;
    /**
     * ID_a7 through ID_z7 run from 31 to 56, and ID_A7 through ID_H7 continue from 59 to 66.
     */
    public static final int ID_a7 = 31;
    public static final int ID_b0 = 11;
    public static final int ID_b1 = 40;
    public static final int ID_b2 = 0;
    public static final int ID_b3 = 13;
    public static final int ID_b4 = 0;
    public static final int ID_b6 = 0;
    public static final int ID_b7 = 32;
    public static final int ID_c0 = 12;
    public static final int ID_c1 = 41;
    public static final int ID_c3 = 14;
    public static final int ID_c4 = 1;
    public static final int ID_c7 = 33;
    public static final int ID_d0 = 13;
    public static final int ID_d2 = 0;
    public static final int ID_d3 = 15;
    public static final int ID_d4 = 2;
    public static final int ID_d7 = 34;
    public static final int ID_e0 = 14;
    public static final int ID_e1 = 0;
    public static final int ID_e2 = 1;
    public static final int ID_e3 = 16;
    public static final int ID_e4 = 3;
    public static final int ID_e7 = 35;
    public static final int ID_f0 = 15;
    public static final int ID_f1 = 1;
    public static final int ID_f3 = 19;
    public static final int ID_f4 = 4;
    public static final int ID_f5 = 0;
    public static final int ID_f6 = 0;
    public static final int ID_f7 = 36;
    public static final int ID_g0 = 16;
    public static final int ID_g1 = 2;
    public static final int ID_g3 = 20;
    public static final int ID_g6 = 1;
    public static final int ID_g7 = 37;
    public static final int ID_h0 = 17;
    public static final int ID_h1 = 3;
    public static final int ID_h6 = 2;
    public static final int ID_h7 = 38;
    public static final int ID_i0 = 18;
    public static final int ID_i1 = 4;
    public static final int ID_i2 = 0;
    public static final int ID_i3 = 0;
    public static final int ID_i6 = 3;
    public static final int ID_i7 = 39;
    public static final int ID_j0 = 19;
    public static final int ID_j1 = 5;
    public static final int ID_j2 = 1;
    public static final int ID_j3 = 1;
    public static final int ID_j6 = 4;
    public static final int ID_j7 = 40;
    public static final int ID_k0 = 20;
    public static final int ID_k1 = 6;
    public static final int ID_k2 = 2;
    public static final int ID_k3 = 2;
    public static final int ID_k5 = 0;
    public static final int ID_k6 = 5;
    public static final int ID_k7 = 41;
    public static final int ID_l = 0;
    public static final int ID_l6 = 6;
    public static final int ID_l7 = 42;
    public static final int ID_m = 1;
    public static final int ID_m3 = 1;
    public static final int ID_m5 = 0;
    public static final int ID_m6 = 7;
    public static final int ID_m7 = 43;
    public static final int ID_n = 2;
    public static final int ID_n1 = 0;
    public static final int ID_n3 = 2;
    public static final int ID_n6 = 8;
    public static final int ID_n7 = 44;
    public static final int ID_o = 3;
    /**
     * ID_o0 through ID_z0 count from 0 to 11, so their values overlap the ID_a0 to ID_k0 run,
     * which starts at 10.
     */
    public static final int ID_o0 = 0;
    public static final int ID_o1 = 1;
    public static final int ID_o3 = 3;
    public static final int ID_o6 = 9;
    public static final int ID_o7 = 45;
    public static final int ID_p = 4;
    public static final int ID_p0 = 1;
    public static final int ID_p3 = 4;
    public static final int ID_p5 = 0;
    public static final int ID_p6 = 10;
    public static final int ID_p7 = 46;
    public static final int ID_q = 5;
    public static final int ID_q0 = 2;
    public static final int ID_q1 = 0;
    public static final int ID_q3 = 6;
    public static final int ID_q5 = 1;
    public static final int ID_q6 = 12;
    public static final int ID_q7 = 47;
    public static final int ID_r = 6;
    public static final int ID_r0 = 3;
    public static final int ID_r1 = 1;
    public static final int ID_r3 = 7;
    public static final int ID_r5 = 2;
    public static final int ID_r6 = 14;
    public static final int ID_r7 = 48;
    public static final int ID_s = 7;
    public static final int ID_s0 = 4;
    public static final int ID_s1 = 2;
    public static final int ID_s3 = 8;
    public static final int ID_s5 = 3;
    public static final int ID_s7 = 49;
    public static final int ID_t0 = 5;
    public static final int ID_t3 = 9;
    public static final int ID_t4 = 0;
    public static final int ID_t5 = 4;
    public static final int ID_t6 = 0;
    public static final int ID_t7 = 50;
    public static final int ID_u0 = 6;
    public static final int ID_u4 = 1;
    public static final int ID_u5 = 5;
    public static final int ID_u7 = 51;
    public static final int ID_v = 0;
    public static final int ID_v0 = 7;
    public static final int ID_v3 = 0;
    public static final int ID_v4 = 2;
    public static final int ID_v5 = 6;
    public static final int ID_v6 = 0;
    public static final int ID_v7 = 52;
    public static final int ID_w = 1;
    public static final int ID_w0 = 8;
    public static final int ID_w3 = 1;
    public static final int ID_w4 = 3;
    public static final int ID_w5 = 7;
    public static final int ID_w6 = 1;
    public static final int ID_w7 = 53;
    public static final int ID_x = 2;
    public static final int ID_x0 = 9;
    public static final int ID_x3 = 2;
    public static final int ID_x4 = 4;
    public static final int ID_x5 = 8;
    public static final int ID_x6 = 2;
    public static final int ID_x7 = 54;
    public static final int ID_y0 = 10;
    public static final int ID_y3 = 3;
    public static final int ID_y4 = 5;
    public static final int ID_y5 = 9;
    public static final int ID_y6 = 3;
    public static final int ID_y7 = 55;
    public static final int ID_z0 = 11;
    public static final int ID_z3 = 4;
    public static final int ID_z4 = 6;
    public static final int ID_z6 = 4;
    public static final int ID_z7 = 56;
    /**
     * final fixes only the array reference. Elements can still be written, and any such write is
     * seen by every reader of the shared array.
     */
    public static final int[] ATTRS_a = {2130968653, 2130968660, 2130968661, 2130968868, 2130968869, 2130968870,
            2130968871, 2130968872, 2130968873, 2130968911, 2130968940, 2130968941, 2130968974, 2130969088,
            2130969095, 2130969101, 2130969102, 2130969106, 2130969126, 2130969149, 2130969278, 2130969385,
            2130969444, 2130969463, 2130969464, 2130969588, 2130969592, 2130969726, 2130969739};
    /**
     * Arrays can hold a single value, as here and in ATTRS_c, ATTRS_F1 and ATTRS_X5.
     */
    public static final int[] ATTRS_b = {16842931};
    public static final int[] ATTRS_c = {16843071};
    /**
     * An empty array, so code looping over it does nothing and indexing it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_d = new int[0];
    public static final int[] ATTRS_e = {2130968653, 2130968660, 2130968805, 2130969088, 2130969592, 2130969739};
    public static final int[] ATTRS_f = {2130969002, 2130969132};
    public static final int[] ATTRS_g = {16842994, 2130968714, 2130968715, 2130969266, 2130969267, 2130969380,
            2130969534, 2130969538};
    /**
     * Has the same six values as ATTRS_W5 but is a separate array object, so a change to one is
     * not seen through the other.
     */
    public static final int[] ATTRS_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_i = {16842960, 16843161};
    public static final int[] ATTRS_j = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_k = {16842964, 16843919, 16844096, 2130968974, 2130969003, 2130969256,
            2130969257, 2130969578};
    public static final int[] ATTRS_t = {2130969572, 2130969573, 2130969575, 2130969576};
    public static final int[] ATTRS_u = {2130969252, 2130969253, 2130969254};
    public static final int[] ATTRS_y = {16843033, 2130969562, 2130969724, 2130969725};
    public static final int[] ATTRS_z = {16843074, 2130969720, 2130969721, 2130969722};
    public static final int[] ATTRS_A = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ATTRS_B = {16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651,
            2130968953, 2130968954, 2130968955, 2130968956, 2130968958, 2130968959, 2130968960, 2130968961,
            2130968978, 2130969034, 2130969065, 2130969074, 2130969176, 2130969259, 2130969641, 2130969696};
    public static final int[] ATTRS_C = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968622, 2130968623, 2130968624,
            2130968625, 2130968646, 2130968689, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
            2130968717, 2130968718, 2130968752, 2130968762, 2130968818, 2130968819, 2130968820, 2130968822,
            2130968823, 2130968824, 2130968825, 2130968842, 2130968844, 2130968855, 2130968883, 2130968931,
            2130968936, 2130968937, 2130968943, 2130968948, 2130968965, 2130968966, 2130968970, 2130968971,
            2130968973, 2130969101, 2130969120, 2130969262, 2130969263, 2130969264, 2130969265, 2130969268,
            2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969414, 2130969415, 2130969416, 2130969443, 2130969445, 2130969471, 2130969473, 2130969474,
            2130969475, 2130969507, 2130969512, 2130969514, 2130969515, 2130969549, 2130969550, 2130969604,
            2130969664, 2130969666, 2130969667, 2130969668, 2130969670, 2130969671, 2130969672, 2130969673,
            2130969684, 2130969685, 2130969741, 2130969742, 2130969744, 2130969745, 2130969789, 2130969804,
            2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812,
            2130969813};
    public static final int[] ATTRS_D = {2130968654, 2130968664, 2130968665, 2130968667, 2130968668, 2130968669,
            2130969103, 2130969104, 2130969328, 2130969393, 2130969787, 2130969788};
    public static final int[] ATTRS_E = {16843065, 2130969093, 2130969127, 2130969341, 2130969526, 2130969528,
            2130969753, 2130969756, 2130969758};
    public static final int[] ATTRS_N = {2130968662, 2130968974, 2130969020, 2130969021, 2130969022, 2130969023,
            2130969024, 2130969096, 2130969384, 2130969407, 2130969409, 2130969410};
    public static final int[] ATTRS_O = {16843072, 2130969143};
    public static final int[] ATTRS_P = {16843039, 16843040, 16843840, 2130968662, 2130968676, 2130968677,
            2130968678, 2130968679, 2130968680, 2130968682, 2130968683, 2130968684, 2130969081, 2130969285,
            2130969286, 2130969287, 2130969407, 2130969409, 2130969410, 2130969413, 2130969519, 2130969522};
    public static final int[] ATTRS_l0 = {2130968629};
    public static final int[] ATTRS_m0 = {16843071, 16843072, 2130968728, 2130968729, 2130968730, 2130968732,
            2130968733, 2130968734, 2130968874, 2130968875, 2130968877, 2130968878, 2130968880};
    public static final int[] ATTRS_n0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
            2130968755, 2130968756, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765, 2130968767,
            2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968778, 2130968779,
            2130968780, 2130968782, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803,
            2130968804, 2130968990, 2130969094, 2130969107, 2130969112, 2130969487, 2130969519, 2130969522,
            2130969530, 2130969686, 2130969701};
    public static final int[] ATTRS_d1 = {2130968754, 2130968774, 2130968775, 2130968776, 2130969516, 2130969539,
            2130969541};
    public static final int[] ATTRS_l1 = {2130969128, 2130969130, 2130969131};
    public static final int[] ATTRS_m1 = {2130968794, 2130968797};
    public static final int[] ATTRS_p1 = {2130968795, 2130969316, 2130969517};
    public static final int[] ATTRS_t1 = {2130968809, 2130968810, 2130968811, 2130968881, 2130969005, 2130969006,
            2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969019, 2130969076,
            2130969331, 2130969502, 2130969504, 2130969579, 2130969726, 2130969728, 2130969729, 2130969736,
            2130969740};
    public static final int[] ATTRS_u1 = {2130969190, 2130969191};
    public static final int[] ATTRS_v1 = {16843173, 16843551, 16844359, 2130968630, 2130969172};
    public static final int[] ATTRS_w1 = {16843015, 2130968712, 2130968719, 2130968720};
    public static final int[] ATTRS_x1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968635, 2130968636, 2130968671, 2130968672, 2130968673, 2130968747, 2130968863, 2130968864,
            2130968952, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051,
            2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969059, 2130969060,
            2130969061, 2130969062, 2130969063, 2130969084, 2130969192, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
            2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
            2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
            2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969245, 2130969246, 2130969247, 2130969250, 2130969255, 2130969374, 2130969375, 2130969422,
            2130969430, 2130969436, 2130969465, 2130969466, 2130969467, 2130969761, 2130969763, 2130969765,
            2130969794};
    public static final int[] ATTRS_y1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
            16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
            16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968671, 2130968672,
            2130968673, 2130968747, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968860,
            2130968863, 2130968864, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969059,
            2130969060, 2130969061, 2130969062, 2130969063, 2130969084, 2130969184, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969251, 2130969255};
    public static final int[] ATTRS_z1 = {2130968866, 2130969435};
    public static final int[] ATTRS_A1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
            16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
            16843770, 16843840, 2130968635, 2130968636, 2130968671, 2130968672, 2130968673, 2130968747, 2130968859,
            2130968863, 2130968864, 2130968929, 2130968952, 2130969045, 2130969046, 2130969047, 2130969048,
            2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969084, 2130969192,
            2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
            2130969209, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969234,
            2130969235, 2130969236, 2130969237, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
            2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969255, 2130969374, 2130969375,
            2130969422, 2130969430, 2130969436, 2130969467, 2130969763, 2130969765};
    public static final int[] ATTRS_B1 = {2130969171, 2130969577};
    public static final int[] ATTRS_C1 = {16842931, 2130969187, 2130969188, 2130969189, 2130969238, 2130969248,
            2130969249};
    public static final int[] ATTRS_D1 = {2130968644, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909,
            2130968910, 2130968912, 2130968913, 2130968914, 2130969337};
    public static final int[] ATTRS_E1 = {2130968642, 2130968643, 2130968670, 2130968817, 2130968957, 2130969080,
            2130969548, 2130969708};
    public static final int[] ATTRS_F1 = {2130968974};
    public static final int[] ATTRS_G1 = {2130968808, 2130968974, 2130969013, 2130969094, 2130969530, 2130969535};
    public static final int[] ATTRS_H1 = {2130968674, 2130968675};
    public static final int[] ATTRS_K1 = {16842766, 2130968662, 2130968663, 2130968688, 2130968974, 2130968990,
            2130969025, 2130969026, 2130969094, 2130969105, 2130969330, 2130969461, 2130969487, 2130969519,
            2130969522, 2130969530, 2130969782};
    public static final int[] ATTRS_a2 = {2130968674};
    public static final int[] ATTRS_c2 = {2130969160, 2130969260};
    public static final int[] ATTRS_f2 = {2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071,
            2130969072};
    public static final int[] ATTRS_g2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969064, 2130969073,
            2130969074, 2130969075, 2130969770};
    public static final int[] ATTRS_h2 = {16843017, 16843264, 2130969077};
    public static final int[] ATTRS_l2 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_m2 = {16842755, 16842961};
    public static final int[] ATTRS_n2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_o2 = {16843173, 16844052};
    public static final int[] ATTRS_p2 = {2130968632, 2130968685, 2130968706, 2130968882, 2130968902, 2130969121,
            2130969122, 2130969123, 2130969124, 2130969405, 2130969489, 2130969490, 2130969492, 2130969796};
    public static final int[] ATTRS_q2 = {2130969285, 2130969286, 2130969287, 2130969407, 2130969409, 2130969410,
            2130969413};
    public static final int[] ATTRS_r2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
            16843558, 16843559, 16843560, 16843770, 16843840, 2130968904, 2130969079, 2130969374, 2130969376,
            2130969761, 2130969763, 2130969765};
    public static final int[] ATTRS_s2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968904, 2130969079, 2130969374, 2130969376, 2130969763, 2130969765,
            2130969798, 2130969799, 2130969800, 2130969801, 2130969802};
    public static final int[] ATTRS_t2 = {2130968904, 2130968952, 2130969079, 2130969169, 2130969376, 2130969422,
            2130969424, 2130969425, 2130969426, 2130969427, 2130969542, 2130969763};
    public static final int[] ATTRS_u2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968904, 2130969079, 2130969374, 2130969376, 2130969763, 2130969765,
            2130969797, 2130969798, 2130969799, 2130969800, 2130969801};
    public static final int[] ATTRS_v2 = {2130969079, 2130969376, 2130969377, 2130969378, 2130969395, 2130969397,
            2130969398, 2130969767, 2130969768, 2130969769, 2130969791, 2130969792, 2130969793};
    public static final int[] ATTRS_w2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130968671, 2130968672, 2130968673, 2130968747, 2130968863, 2130968864, 2130969084,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969250, 2130969255,
            2130969329, 2130969333, 2130969340, 2130969344};
    public static final int[] ATTRS_x2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968941, 2130968946,
            2130969334, 2130969529};
    public static final int[] ATTRS_y2 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_z2 = {2130969125, 2130969129};
    public static final int[] ATTRS_C2 = {16843436, 16843437};
    public static final int[] ATTRS_D2 = {2130968655, 2130968656, 2130968657, 2130968658};
    public static final int[] ATTRS_I2 = {2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293};
    public static final int[] ATTRS_J2 = {16843296, 2130969536, 2130969537};
    public static final int[] ATTRS_N2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662,
            2130968663, 2130968890, 2130968974, 2130969106, 2130969108, 2130969109, 2130969110, 2130969113,
            2130969114, 2130969487, 2130969519, 2130969522, 2130969580, 2130969581};
    public static final int[] ATTRS_h3 = {2130968753, 2130969516, 2130969541};
    public static final int[] ATTRS_l3 = {16843277, 2130968917, 2130968918, 2130968919, 2130968920, 2130969391,
            2130969472, 2130969818, 2130969819, 2130969820};
    public static final int[] ATTRS_u3 = {16843191, 16843192, 16843193, 16843194, 2130969141, 2130969153,
            2130969154, 2130969161, 2130969162, 2130969166};
    public static final int[] ATTRS_F3 = {16843237, 2130968731, 2130968755, 2130968757, 2130968758, 2130968759,
            2130968760, 2130969487, 2130969519, 2130969522, 2130969574, 2130969580, 2130969581};
    public static final int[] ATTRS_G3 = {2130968719, 2130968746, 2130969783};
    public static final int[] ATTRS_K3 = {2130968942, 2130968944, 2130968945, 2130968947, 2130969177};
    public static final int[] ATTRS_L3 = {2130968719, 2130969783};
    public static final int[] ATTRS_O3 = {2130969519, 2130969522};
    public static final int[] ATTRS_R3 = {16843958, 16844159, 2130969259};
    public static final int[] ATTRS_V3 = {16842804, 16844159, 2130969259};
    public static final int[] ATTRS_Z3 = {2130968796, 2130969170};
    public static final int[] ATTRS_a4 = {2130969279, 2130969281, 2130969384, 2130969589, 2130969727};
    public static final int[] ATTRS_g4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_h4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614,
            2130968631, 2130968867, 2130969113, 2130969114, 2130969394, 2130969527, 2130969747};
    public static final int[] ATTRS_i4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969460, 2130969582};
    public static final int[] ATTRS_j4 = {2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350};
    public static final int[] ATTRS_k4 = {2130968635, 2130968636, 2130968952, 2130969373, 2130969375, 2130969422,
            2130969465, 2130969466, 2130969467, 2130969763};
    public static final int[] ATTRS_l4 = {2130969396, 2130969399};
    public static final int[] ATTRS_m4 = {2130968639, 2130968903, 2130969184, 2130969351, 2130969374, 2130969531};
    public static final int[] ATTRS_n4 = {2130968921, 2130969185};
    public static final int[] ATTRS_o4 = {2130969638, 2130969639, 2130969640};
    public static final int[] ATTRS_p4 = {16843093, 16843097, 16843173, 2130969284, 2130969519};
    public static final int[] ATTRS_q4 = {2130968662, 2130968974, 2130969139, 2130969140, 2130969145, 2130969146,
            2130969150, 2130969151, 2130969152, 2130969164, 2130969165, 2130969166, 2130969175, 2130969335};
    public static final int[] ATTRS_r4 = {2130969087, 2130969148, 2130969336, 2130969407, 2130969413};
    public static final int[] ATTRS_s4 = {16842931, 16842964, 16842973, 16843039, 2130968691, 2130968944,
            2130968945, 2130968963, 2130968974, 2130969087, 2130969140, 2130969142, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969163, 2130969166, 2130969167, 2130969335, 2130969519, 2130969522, 2130969583,
            2130969584, 2130969585, 2130969586, 2130969748};
    public static final int[] ATTRS_Z4 = {2130968793, 2130969636};
    public static final int[] ATTRS_a5 = {2130968645, 2130968949, 2130968950, 2130968951, 2130969258, 2130969325,
            2130969332, 2130969379, 2130969389, 2130969401, 2130969488, 2130969557, 2130969558, 2130969559,
            2130969560, 2130969561, 2130969749, 2130969750, 2130969751};
    public static final int[] ATTRS_b5 = {16843126, 16843465, 2130969404};
    public static final int[] ATTRS_c5 = {2130969571};
    public static final int[] ATTRS_d5 = {16842972, 16843551, 2130969226, 2130969374, 2130969794};
    public static final int[] ATTRS_e5 = {2130969316};
    public static final int[] ATTRS_g5 = {2130969342, 2130969786};
    public static final int[] ATTRS_h5 = {2130969406, 2130969412};
    public static final int[] ATTRS_i5 = {16842948, 16842987, 16842993, 2130969027, 2130969028, 2130969029,
            2130969030, 2130969031, 2130969186, 2130969486, 2130969547, 2130969563};
    public static final int[] ATTRS_j5 = {2130969134};
    public static final int[] ATTRS_l5 = {2130968681};
    public static final int[] ATTRS_n5 = {16842970, 16843039, 16843296, 16843364, 2130968798, 2130968858,
            2130968923, 2130969082, 2130969115, 2130969183, 2130969468, 2130969469, 2130969505, 2130969506,
            2130969587, 2130969596, 2130969795};
    public static final int[] ATTRS_o5 = {2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968891,
            2130968892, 2130968893, 2130968894, 2130968895};
    public static final int[] ATTRS_z5 = {2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879,
            2130968880, 2130969519, 2130969522, 2130969580, 2130969581};
    public static final int[] ATTRS_J5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969085, 2130969086,
            2130969173, 2130969174, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969717,
            2130969718, 2130969719, 2130969723, 2130969753, 2130969754, 2130969755, 2130969757};
    public static final int[] ATTRS_K5 = {2130969544, 2130969545, 2130969546};
    public static final int[] ATTRS_L5 = {16843039, 2130968613, 2130968637, 2130968659, 2130968662, 2130968663,
            2130968974, 2130969326};
    public static final int[] ATTRS_U5 = {16842930, 16843126, 16843131, 16843362, 2130969444};
    public static final int[] ATTRS_V5 = {16842960, 2130968865};
    /**
     * Matches ATTRS_h value for value. Keep the two arrays in step by hand if either must change.
     */
    public static final int[] ATTRS_W5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_X5 = {16843161};
    public static final int[] ATTRS_Y5 = {2130968924};
    public static final int[] ATTRS_Z5 = {16843044, 16843045, 16843074, 2130969533, 2130969556, 2130969600,
            2130969601, 2130969605, 2130969714, 2130969715, 2130969716, 2130969752, 2130969759, 2130969760};
    public static final int[] ATTRS_a6 = {2130969783};
    public static final int[] ATTRS_c6 = {16842754, 16842994, 16843087};
    public static final int[] ATTRS_d6 = {2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613,
            2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621,
            2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629,
            2130969631, 2130969633, 2130969634, 2130969635};
    public static final int[] ATTRS_e6 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969065, 2130969074, 2130969641, 2130969696};
    public static final int[] ATTRS_s6 = {2130969691};
    public static final int[] ATTRS_u6 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
            2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
            2130968703, 2130968704, 2130968705, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900,
            2130968901, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968994,
            2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969004, 2130969089,
            2130969090, 2130969091, 2130969092, 2130969097, 2130969098, 2130969099, 2130969100, 2130969417,
            2130969418, 2130969419, 2130969420, 2130969421, 2130969432, 2130969433, 2130969434, 2130969457,
            2130969458, 2130969459, 2130969519, 2130969522, 2130969566, 2130969567, 2130969568, 2130969569,
            2130969570, 2130969593, 2130969594, 2130969595};
    public static final int[] ATTRS_I7 = {16842804, 2130968988, 2130968989};
    public static final int[] ATTRS_M7 = {16842927, 16843072, 2130968713, 2130968806, 2130968807, 2130968868,
            2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130969278, 2130969280, 2130969327,
            2130969335, 2130969382, 2130969383, 2130969444, 2130969588, 2130969590, 2130969591, 2130969726,
            2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969737, 2130969738};
    public static final int[] ATTRS_N7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
            2130968662};
    public static final int[] ATTRS_O7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969761};
    public static final int[] ATTRS_P7 = {16842960, 2130968652, 2130968861, 2130968862, 2130968968, 2130969185,
            2130969371, 2130969422, 2130969564, 2130969762, 2130969764};
    public static final int[] ATTRS_Q7 = {2130968865, 2130969481, 2130969482, 2130969483, 2130969484};
    public static final int[] ATTRS_R7 = {16842752, 16842970, 2130969408, 2130969411, 2130969706};
    public static final int[] ATTRS_S7 = {16842964, 2130968662, 2130968663};
    public static final int[] ATTRS_T7 = {16842948};
    public static final int[] ATTRS_U7 = {16842960, 16842994, 16842995};
}
