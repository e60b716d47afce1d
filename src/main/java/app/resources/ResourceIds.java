/*
 * Holds two kinds of fixed data that other code reads through static fields: int constants whose
 * values all lie between 0 and 0x40, and int arrays. The class has no methods or instance state,
 * so the only state it shares is the array objects themselves, which every reader reaches through
 * the same fields. The int constants are compile-time constants, so the compiler copies their
 * values into each class that uses them; the arrays are built once during class initialization and
 * are read at run time through their fields. Every array lists its entries in strictly ascending
 * order with no value repeated inside one array, though several values recur across different
 * arrays.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the compiler supplies
 * a public no-argument one, but no instance is needed because every member is static.
 */
public final class ResourceIds {

  /**
   * Each int field here is a constant expression, so javac writes its value directly into every
   * class that reads it. After changing a value, recompile every such class, or it keeps the old
   * number. Values are not unique: ID_A and ID_S are both 0x5, and ID_A0 and ID_I5 are both 0x28,
   * so equal values do not mean equal names.
   */
  public static final int ID_A = 0x5;
  public static final int ID_A0 = 0x28;
  public static final int ID_A1 = 0x7;
  public static final int ID_A3 = 0x13;
  public static final int ID_A4 = 0x17;
  /**
   * The names ending in 5, from ID_A5 to ID_W5, take consecutive values 0x20 through 0x36. ID_X5
   * then jumps to 0x39, so 0x37 and 0x38 belong to no name in that run, and ID_Y5 and ID_Z5
   * continue at 0x3a and 0x3b. Do not derive one of these values from its neighbour's by adding
   * one.
   */
  public static final int ID_A5 = 0x20;
  public static final int ID_B = 0x6;
  public static final int ID_B0 = 0x29;
  public static final int ID_B1 = 0x8;
  /**
   * 0x0 is shared by many names, including ID_B2, ID_D0, ID_D3 and ID_E4. A switch therefore
   * cannot use two of them as case labels without a duplicate-label compile error, and a runtime
   * value of 0 cannot be traced back to a single name.
   */
  public static final int ID_B2 = 0x0;
  public static final int ID_B3 = 0x14;
  public static final int ID_B4 = 0x18;
  public static final int ID_B5 = 0x21;
  public static final int ID_C = 0x7;
  public static final int ID_C1 = 0x9;
  public static final int ID_C2 = 0x1;
  public static final int ID_C4 = 0x19;
  public static final int ID_C5 = 0x22;
  public static final int ID_D = 0x8;
  public static final int ID_D0 = 0x0;
  public static final int ID_D1 = 0xa;
  public static final int ID_D2 = 0x2;
  public static final int ID_D3 = 0x0;
  public static final int ID_D5 = 0x23;
  public static final int ID_E = 0x9;
  public static final int ID_E0 = 0x1;
  public static final int ID_E1 = 0xb;
  public static final int ID_E2 = 0x3;
  public static final int ID_E4 = 0x0;
  public static final int ID_E5 = 0x24;
  public static final int ID_F = 0xa;
  public static final int ID_F0 = 0x2;
  public static final int ID_F1 = 0xc;
  public static final int ID_F2 = 0x4;
  public static final int ID_F3 = 0x0;
  public static final int ID_F4 = 0x1;
  public static final int ID_F5 = 0x25;
  public static final int ID_G = 0xb;
  public static final int ID_G0 = 0x3;
  /**
   * ID_G1 is 0xf, though ID_F1 is 0xc, so 0xd and 0xe are skipped in this run. ID_H1 then resumes
   * at 0x10.
   */
  public static final int ID_G1 = 0xf;
  public static final int ID_G2 = 0x5;
  public static final int ID_G4 = 0x2;
  public static final int ID_G5 = 0x26;
  public static final int ID_H = 0xc;
  public static final int ID_H0 = 0x4;
  public static final int ID_H1 = 0x10;
  public static final int ID_H2 = 0x6;
  public static final int ID_H3 = 0x0;
  public static final int ID_H4 = 0x3;
  public static final int ID_H5 = 0x27;
  public static final int ID_I = 0xd;
  public static final int ID_I0 = 0x5;
  public static final int ID_I2 = 0x7;
  public static final int ID_I4 = 0x4;
  public static final int ID_I5 = 0x28;
  public static final int ID_J = 0xe;
  public static final int ID_J0 = 0x6;
  public static final int ID_J1 = 0x0;
  public static final int ID_J2 = 0x8;
  public static final int ID_J3 = 0x0;
  public static final int ID_J4 = 0x5;
  public static final int ID_J5 = 0x29;
  public static final int ID_K = 0xf;
  public static final int ID_K2 = 0x9;
  public static final int ID_K3 = 0x1;
  public static final int ID_K4 = 0x6;
  public static final int ID_K5 = 0x2a;
  public static final int ID_L = 0x10;
  public static final int ID_L0 = 0x0;
  public static final int ID_L1 = 0x0;
  public static final int ID_L3 = 0x2;
  public static final int ID_L4 = 0x7;
  public static final int ID_L5 = 0x2b;
  public static final int ID_M0 = 0x1;
  public static final int ID_M1 = 0x1;
  public static final int ID_M2 = 0x0;
  public static final int ID_M3 = 0x3;
  public static final int ID_M4 = 0x8;
  public static final int ID_M5 = 0x2c;
  /**
   * ID_N is 0x0 and ID_O, ID_P, ID_Q and ID_R follow with 1 to 4, so the single-letter names
   * restart low here. Compare ID_A to ID_L, which run from 0x5 to 0x10.
   */
  public static final int ID_N = 0x0;
  public static final int ID_N2 = 0x1;
  public static final int ID_N3 = 0x4;
  public static final int ID_N4 = 0x9;
  public static final int ID_N5 = 0x2d;
  public static final int ID_O = 0x1;
  public static final int ID_O0 = 0x0;
  public static final int ID_O1 = 0x0;
  public static final int ID_O3 = 0x5;
  public static final int ID_O4 = 0xa;
  public static final int ID_O5 = 0x2e;
  public static final int ID_P = 0x2;
  public static final int ID_P0 = 0x1;
  public static final int ID_P1 = 0x1;
  public static final int ID_P2 = 0x0;
  public static final int ID_P3 = 0x6;
  /**
   * ID_P4 is 0xc and ID_Q4 is 0xe, while ID_O4 is 0xa. This run of names ending in 4 steps by two
   * here rather than by one.
   */
  public static final int ID_P4 = 0xc;
  public static final int ID_P5 = 0x2f;
  public static final int ID_Q = 0x3;
  public static final int ID_Q0 = 0x2;
  public static final int ID_Q1 = 0x2;
  public static final int ID_Q2 = 0x1;
  public static final int ID_Q3 = 0x7;
  public static final int ID_Q4 = 0xe;
  public static final int ID_Q5 = 0x30;
  public static final int ID_R = 0x4;
  public static final int ID_R3 = 0x8;
  public static final int ID_R5 = 0x31;
  public static final int ID_S = 0x5;
  public static final int ID_S0 = 0x0;
  public static final int ID_S1 = 0x0;
  public static final int ID_S2 = 0x0;
  public static final int ID_S3 = 0x9;
  public static final int ID_S4 = 0x0;
  public static final int ID_S5 = 0x32;
  public static final int ID_T = 0x6;
  public static final int ID_T0 = 0x1;
  public static final int ID_T2 = 0x1;
  public static final int ID_T5 = 0x33;
  public static final int ID_U = 0x7;
  public static final int ID_U0 = 0x2;
  public static final int ID_U1 = 0x0;
  public static final int ID_U3 = 0x0;
  public static final int ID_U4 = 0x0;
  public static final int ID_U5 = 0x34;
  public static final int ID_V = 0x8;
  public static final int ID_V0 = 0x3;
  public static final int ID_V1 = 0x1;
  public static final int ID_V2 = 0x0;
  public static final int ID_V3 = 0x1;
  public static final int ID_V4 = 0x1;
  public static final int ID_V5 = 0x35;
  public static final int ID_W = 0x9;
  public static final int ID_W0 = 0x4;
  public static final int ID_W1 = 0x2;
  public static final int ID_W2 = 0x1;
  public static final int ID_W3 = 0x2;
  public static final int ID_W4 = 0x2;
  public static final int ID_W5 = 0x36;
  public static final int ID_X = 0xa;
  public static final int ID_X0 = 0x5;
  public static final int ID_X1 = 0x3;
  public static final int ID_X2 = 0x2;
  public static final int ID_X3 = 0x3;
  public static final int ID_X4 = 0x3;
  public static final int ID_X5 = 0x39;
  public static final int ID_Y = 0xb;
  public static final int ID_Y0 = 0x6;
  public static final int ID_Y1 = 0x4;
  public static final int ID_Y3 = 0x4;
  public static final int ID_Y4 = 0x4;
  public static final int ID_Y5 = 0x3a;
  public static final int ID_Z = 0xc;
  public static final int ID_Z0 = 0x7;
  public static final int ID_Z1 = 0x5;
  public static final int ID_Z2 = 0x0;
  public static final int ID_Z3 = 0x5;
  public static final int ID_Z4 = 0x5;
  public static final int ID_Z5 = 0x3b;
  /**
   * The lower-case names reuse values already taken by upper-case ones. For example, ID_a0 is 0xd,
   * the same as ID_I, so case in a name does not separate value ranges.
   */
  public static final int ID_a0 = 0xd;
  public static final int ID_a1 = 0x8;
  public static final int ID_a2 = 0x6;
  public static final int ID_a3 = 0x1;
  public static final int ID_a4 = 0x6;
  public static final int ID_a5 = 0x6;
  /**
   * ID_a6 to ID_e6 continue the run ending at ID_Z5 (0x3b): 0x3c, 0x3d, 0x3e, 0x3f and 0x40.
   */
  public static final int ID_a6 = 0x3c;
  public static final int ID_b = 0x0;
  public static final int ID_b0 = 0xe;
  public static final int ID_b1 = 0x9;
  public static final int ID_b2 = 0x7;
  public static final int ID_b3 = 0x2;
  public static final int ID_b4 = 0x7;
  public static final int ID_b5 = 0x7;
  public static final int ID_b6 = 0x3d;
  public static final int ID_c = 0x1;
  public static final int ID_c0 = 0xf;
  public static final int ID_c1 = 0xa;
  public static final int ID_c2 = 0x8;
  public static final int ID_c5 = 0x8;
  public static final int ID_c6 = 0x3e;
  public static final int ID_d = 0x2;
  public static final int ID_d0 = 0x10;
  public static final int ID_d1 = 0xb;
  public static final int ID_d2 = 0x9;
  public static final int ID_d3 = 0x0;
  public static final int ID_d4 = 0x0;
  public static final int ID_d5 = 0x9;
  public static final int ID_d6 = 0x3f;
  public static final int ID_e = 0x3;
  public static final int ID_e0 = 0x11;
  public static final int ID_e1 = 0xc;
  public static final int ID_e2 = 0xa;
  public static final int ID_e3 = 0x1;
  public static final int ID_e4 = 0x1;
  public static final int ID_e5 = 0xa;
  /**
   * 0x40, which is 64, is the largest int constant in the class. Every other constant lies between
   * 0 and 0x3f.
   */
  public static final int ID_e6 = 0x40;
  public static final int ID_f = 0x4;
  public static final int ID_f0 = 0x12;
  public static final int ID_f1 = 0xd;
  public static final int ID_f2 = 0xb;
  public static final int ID_f3 = 0x2;
  public static final int ID_f4 = 0x2;
  public static final int ID_f5 = 0xb;
  public static final int ID_g = 0x5;
  public static final int ID_g0 = 0x13;
  public static final int ID_g1 = 0xe;
  public static final int ID_g2 = 0xc;
  public static final int ID_g4 = 0x3;
  public static final int ID_g5 = 0xc;
  /**
   * ID_g6, ID_h6 and ID_i6 take 0, 1 and 2, so names with the digit 6 do not keep climbing past
   * ID_e6's 0x40.
   */
  public static final int ID_g6 = 0x0;
  public static final int ID_h = 0x6;
  public static final int ID_h0 = 0x14;
  public static final int ID_h1 = 0xf;
  public static final int ID_h2 = 0xd;
  public static final int ID_h3 = 0x0;
  public static final int ID_h4 = 0x4;
  public static final int ID_h5 = 0xd;
  public static final int ID_h6 = 0x1;
  public static final int ID_i = 0x7;
  public static final int ID_i0 = 0x15;
  public static final int ID_i1 = 0x10;
  public static final int ID_i2 = 0xe;
  public static final int ID_i3 = 0x1;
  public static final int ID_i4 = 0x5;
  public static final int ID_i5 = 0xe;
  public static final int ID_i6 = 0x2;
  public static final int ID_j0 = 0x16;
  public static final int ID_j1 = 0x11;
  public static final int ID_j2 = 0xf;
  public static final int ID_j3 = 0x2;
  public static final int ID_j4 = 0x6;
  public static final int ID_j5 = 0xf;
  public static final int ID_k = 0x0;
  public static final int ID_k0 = 0x17;
  public static final int ID_k1 = 0x12;
  public static final int ID_k2 = 0x10;
  public static final int ID_k3 = 0x3;
  public static final int ID_k4 = 0x7;
  public static final int ID_k5 = 0x10;
  public static final int ID_l = 0x1;
  public static final int ID_l0 = 0x18;
  public static final int ID_l1 = 0x13;
  /**
   * ID_l2 jumps from ID_k2's 0x10 to 0x13, which equals ID_l1. ID_m2 then resumes at 0x14.
   */
  public static final int ID_l2 = 0x13;
  public static final int ID_l3 = 0x4;
  public static final int ID_l4 = 0x8;
  public static final int ID_l5 = 0x11;
  public static final int ID_m0 = 0x19;
  public static final int ID_m2 = 0x14;
  public static final int ID_m3 = 0x5;
  public static final int ID_m4 = 0x9;
  public static final int ID_m5 = 0x12;
  public static final int ID_n = 0x0;
  public static final int ID_n0 = 0x1a;
  public static final int ID_n1 = 0x0;
  public static final int ID_n3 = 0x6;
  public static final int ID_n4 = 0xa;
  public static final int ID_n5 = 0x13;
  public static final int ID_o = 0x1;
  public static final int ID_o0 = 0x1b;
  public static final int ID_o1 = 0x1;
  public static final int ID_o2 = 0x0;
  public static final int ID_o3 = 0x7;
  public static final int ID_o4 = 0xb;
  public static final int ID_o5 = 0x14;
  public static final int ID_p = 0x2;
  public static final int ID_p0 = 0x1c;
  public static final int ID_p2 = 0x1;
  public static final int ID_p3 = 0x8;
  public static final int ID_p4 = 0xc;
  public static final int ID_p5 = 0x15;
  public static final int ID_q = 0x3;
  public static final int ID_q0 = 0x1d;
  public static final int ID_q1 = 0x0;
  public static final int ID_q2 = 0x2;
  public static final int ID_q3 = 0x9;
  public static final int ID_q4 = 0xd;
  public static final int ID_q5 = 0x16;
  public static final int ID_r = 0x4;
  public static final int ID_r0 = 0x1e;
  public static final int ID_r1 = 0x1;
  public static final int ID_r3 = 0xa;
  public static final int ID_r4 = 0xe;
  public static final int ID_r5 = 0x17;
  public static final int ID_s = 0x5;
  public static final int ID_s0 = 0x1f;
  public static final int ID_s2 = 0x1;
  public static final int ID_s3 = 0xb;
  public static final int ID_s4 = 0xf;
  public static final int ID_s5 = 0x18;
  public static final int ID_t = 0x6;
  public static final int ID_t0 = 0x20;
  public static final int ID_t1 = 0x0;
  public static final int ID_t2 = 0x2;
  public static final int ID_t3 = 0xc;
  public static final int ID_t4 = 0x10;
  public static final int ID_t5 = 0x19;
  public static final int ID_u0 = 0x21;
  public static final int ID_u1 = 0x1;
  public static final int ID_u2 = 0x3;
  public static final int ID_u3 = 0xd;
  public static final int ID_u4 = 0x11;
  public static final int ID_u5 = 0x1a;
  public static final int ID_v = 0x0;
  public static final int ID_v0 = 0x22;
  public static final int ID_v1 = 0x2;
  public static final int ID_v2 = 0x4;
  public static final int ID_v3 = 0xe;
  public static final int ID_v4 = 0x12;
  public static final int ID_v5 = 0x1b;
  public static final int ID_w = 0x1;
  public static final int ID_w0 = 0x23;
  public static final int ID_w1 = 0x3;
  public static final int ID_w2 = 0x6;
  public static final int ID_w3 = 0xf;
  public static final int ID_w4 = 0x13;
  public static final int ID_w5 = 0x1c;
  public static final int ID_x = 0x2;
  public static final int ID_x0 = 0x24;
  public static final int ID_x1 = 0x4;
  public static final int ID_x2 = 0x7;
  public static final int ID_x3 = 0x10;
  public static final int ID_x4 = 0x14;
  public static final int ID_x5 = 0x1d;
  public static final int ID_y = 0x3;
  public static final int ID_y0 = 0x25;
  public static final int ID_y1 = 0x5;
  public static final int ID_y2 = 0x8;
  public static final int ID_y3 = 0x11;
  public static final int ID_y4 = 0x15;
  public static final int ID_y5 = 0x1e;
  public static final int ID_z = 0x4;
  /**
   * ID_z0 is 0x27, although ID_y0 is 0x25, so 0x26 falls outside the names ending in 0 in this
   * run.
   */
  public static final int ID_z0 = 0x27;
  public static final int ID_z1 = 0x6;
  public static final int ID_z2 = 0x9;
  public static final int ID_z3 = 0x12;
  public static final int ID_z4 = 0x16;
  public static final int ID_z5 = 0x1f;
  /**
   * An array field is not a constant expression: final fixes the reference, but elements can still
   * be assigned, and any write is seen by every reader of the field. ARRAY_a has 8 entries, so
   * valid indexes run from 0 to 7, and its first value, 0x10100d4, also opens ARRAY_T1 and
   * ARRAY_g3.
   */
  public static final int[] ARRAY_a = new int[]{
    0x10100d4, 0x101048f, 0x1010540, 0x7f040177, 0x7f040190, 0x7f040280, 0x7f040281, 0x7f0403ee
  };
  public static final int[] ARRAY_j = new int[]{
    0x7f04027c, 0x7f04027d
  };
  public static final int[] ARRAY_m = new int[]{
    0x7f040052, 0x7f04005c, 0x7f04005e, 0x7f0401e7, 0x7f0402c0, 0x7f040312, 0x7f040496
  };
  /**
   * ARRAY_u has 18 entries. It shares 0x7f0403b3 and 0x7f0403b6 with ARRAY_M, ARRAY_s1, ARRAY_T1,
   * ARRAY_R2, ARRAY_g3 and ARRAY_T4, so a change to either value must be repeated in each of those
   * arrays to stay consistent.
   */
  public static final int[] ARRAY_u = new int[]{
    0x101011f, 0x1010440, 0x7f04005a, 0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f0401d2, 0x7f04031f, 0x7f040321, 0x7f040322, 0x7f040325, 0x7f0403b3, 0x7f0403b6
  };
  /**
   * ARRAY_M has 42 entries, indexes 0 to 41. Its first value, 0x1010034, also begins ARRAY_Y2 and
   * ARRAY_f6.
   */
  public static final int[] ARRAY_M = new int[]{
    0x1010034, 0x1010095, 0x1010098, 0x10100ab, 0x101011f, 0x101014f, 0x10101e5, 0x7f0400ab, 0x7f0400ac, 0x7f0400af, 0x7f0400b0, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f0400bb, 0x7f0400bc, 0x7f0400c1, 0x7f0400c2, 0x7f0400c3, 0x7f0400c5, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd, 0x7f0400de, 0x7f0400df, 0x7f040185, 0x7f0401de, 0x7f0401ea, 0x7f0401ee, 0x7f040378, 0x7f0403b3, 0x7f0403b6, 0x7f0403c0, 0x7f040440, 0x7f040449
  };
  /**
   * ARRAY_C0 has 7 entries and shares 0x7f0403ac and 0x7f0403c7 with ARRAY_n2.
   */
  public static final int[] ARRAY_C0 = new int[]{
    0x7f0400aa, 0x7f0400bd, 0x7f0400be, 0x7f0400bf, 0x7f0403ac, 0x7f0403c6, 0x7f0403c7
  };
  public static final int[] ARRAY_K0 = new int[]{
    0x7f0400d5, 0x7f0400d8
  };
  /**
   * The middle entry, 0x7f0402b8, is the only entry of ARRAY_C3.
   */
  public static final int[] ARRAY_N0 = new int[]{
    0x7f0400d6, 0x7f0402b8, 0x7f0403ad
  };
  public static final int[] ARRAY_R0 = new int[]{
    0x7f0400e4, 0x7f0400e5, 0x7f040121, 0x7f040192, 0x7f040193, 0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197, 0x7f040198, 0x7f04019b, 0x7f0401ce, 0x7f0402c3, 0x7f040382, 0x7f040384, 0x7f0403ef, 0x7f040462, 0x7f040464, 0x7f040465, 0x7f040470
  };
  public static final int[] ARRAY_m1 = new int[]{
    0x7f040236, 0x7f040237
  };
  /**
   * ARRAY_I1 holds only this array's first entry, 0x7f040063. Editing one array without the other
   * breaks that prefix relation.
   */
  public static final int[] ARRAY_p1 = new int[]{
    0x7f040063, 0x7f040064
  };
  /**
   * ARRAY_s1 has 17 entries. Its first value, 0x101000e, also opens ARRAY_T4.
   */
  public static final int[] ARRAY_s1 = new int[]{
    0x101000e, 0x7f04005a, 0x7f04005b, 0x7f040071, 0x7f040177, 0x7f040185, 0x7f0401a1, 0x7f0401a2, 0x7f0401de, 0x7f0401e8, 0x7f0402c2, 0x7f04035d, 0x7f040378, 0x7f0403b3, 0x7f0403b6, 0x7f0403c0, 0x7f040490
  };
  public static final int[] ARRAY_I1 = new int[]{
    0x7f040063
  };
  public static final int[] ARRAY_K1 = new int[]{
    0x7f04021e, 0x7f040284
  };
  public static final int[] ARRAY_N1 = new int[]{
    0x1010109, 0x1010200, 0x7f0401cf
  };
  public static final int[] ARRAY_R1 = new int[]{
    0x1010220
  };
  /**
   * ARRAY_T1 has 21 entries. It includes 0x7f04012a, the one value missing from ARRAY_I3's run,
   * and shares its four entries 0x10101b7 to 0x10101ba with ARRAY_A2.
   */
  public static final int[] ARRAY_T1 = new int[]{
    0x10100d4, 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x10101e5, 0x7f04005a, 0x7f04005b, 0x7f04012a, 0x7f040177, 0x7f0401e9, 0x7f0401eb, 0x7f0401ec, 0x7f0401ed, 0x7f0401ef, 0x7f0401f0, 0x7f040378, 0x7f0403b3, 0x7f0403b6, 0x7f0403f0, 0x7f0403f1
  };
  /**
   * All three entries of ARRAY_n2 are ascending. Two of them, 0x7f0403ac and 0x7f0403c7, also
   * appear in ARRAY_C0.
   */
  public static final int[] ARRAY_n2 = new int[]{
    0x7f0400a9, 0x7f0403ac, 0x7f0403c7
  };
  /**
   * ARRAY_r2 has 10 entries. Four of them are consecutive (0x7f040147 to 0x7f04014a), and three
   * are consecutive at the end (0x7f0404af to 0x7f0404b1).
   */
  public static final int[] ARRAY_r2 = new int[]{
    0x101020d, 0x7f040147, 0x7f040148, 0x7f040149, 0x7f04014a, 0x7f040300, 0x7f040369, 0x7f0404af, 0x7f0404b0, 0x7f0404b1
  };
  /**
   * ARRAY_A2 has 10 entries. It shares its first four with ARRAY_T1, and 0x7f040217, 0x7f040218
   * and 0x7f040224 with ARRAY_g3.
   */
  public static final int[] ARRAY_A2 = new int[]{
    0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x7f04020e, 0x7f040217, 0x7f040218, 0x7f04021f, 0x7f040220, 0x7f040224
  };
  /**
   * ARRAY_L2 and ARRAY_O2 hold the same two values but are separate array objects. == between them
   * is false while Arrays.equals is true, and a write to one does not change the other.
   */
  public static final int[] ARRAY_L2 = new int[]{
    0x7f04008f, 0x7f040491
  };
  public static final int[] ARRAY_O2 = new int[]{
    0x7f04008f, 0x7f040491
  };
  /**
   * ARRAY_R2 holds exactly the two values that recur across seven arrays of this class.
   */
  public static final int[] ARRAY_R2 = new int[]{
    0x7f0403b3, 0x7f0403b6
  };
  /**
   * ARRAY_U2 and ARRAY_Y2 differ only in their first entry (0x10104b6 versus 0x1010034). Both end
   * with 0x101057f and 0x7f040283.
   */
  public static final int[] ARRAY_U2 = new int[]{
    0x10104b6, 0x101057f, 0x7f040283
  };
  public static final int[] ARRAY_Y2 = new int[]{
    0x1010034, 0x101057f, 0x7f040283
  };
  public static final int[] ARRAY_c3 = new int[]{
    0x7f0402fa, 0x7f0403f6, 0x7f040463
  };
  /**
   * ARRAY_g3 has 23 entries, indexes 0 to 22. The run 0x7f040211 to 0x7f040214 is consecutive, as
   * is 0x7f040217 to 0x7f04021d.
   */
  public static final int[] ARRAY_g3 = new int[]{
    0x10100d4, 0x10100dd, 0x101011f, 0x7f040177, 0x7f0401d7, 0x7f04020d, 0x7f04020f, 0x7f040211, 0x7f040212, 0x7f040213, 0x7f040214, 0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f040221, 0x7f040224, 0x7f0402c8, 0x7f0403b3, 0x7f0403b6
  };
  public static final int[] ARRAY_C3 = new int[]{
    0x7f0402b8
  };
  public static final int[] ARRAY_E3 = new int[]{
    0x7f04020a
  };
  public static final int[] ARRAY_G3 = new int[]{
    0x7f04006a
  };
  /**
   * ARRAY_I3 has 10 entries: 0x7f040125 to 0x7f040129, then 0x7f04012b to 0x7f04012f. Only
   * 0x7f04012a is left out, so position 5 holds 0x7f04012b, not 0x7f04012a.
   */
  public static final int[] ARRAY_I3 = new int[]{
    0x7f040125, 0x7f040126, 0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e, 0x7f04012f
  };
  /**
   * ARRAY_T3 has 8 entries. It shares 0x7f04005a and 0x7f04005b with ARRAY_s1 and ARRAY_T1.
   */
  public static final int[] ARRAY_T3 = new int[]{
    0x101011f, 0x7f040029, 0x7f04003f, 0x7f040057, 0x7f04005a, 0x7f04005b, 0x7f040177, 0x7f0402be
  };
  /**
   * ARRAY_c4 has 26 entries: 23 consecutive values from 0x7f040402 to 0x7f040418, then 0x7f04041a
   * to 0x7f04041c. Because 0x7f040419 is skipped, index 23 holds 0x7f04041a.
   */
  public static final int[] ARRAY_c4 = new int[]{
    0x7f040402, 0x7f040403, 0x7f040404, 0x7f040405, 0x7f040406, 0x7f040407, 0x7f040408, 0x7f040409, 0x7f04040a, 0x7f04040b, 0x7f04040c, 0x7f04040d, 0x7f04040e, 0x7f04040f, 0x7f040410, 0x7f040411, 0x7f040412, 0x7f040413, 0x7f040414, 0x7f040415, 0x7f040416, 0x7f040417, 0x7f040418, 0x7f04041a, 0x7f04041b, 0x7f04041c
  };
  /**
   * ARRAY_D4 has 16 entries, indexes 0 to 15. The first six values skip 0x1010099, so index 4 is
   * 0x101009a.
   */
  public static final int[] ARRAY_D4 = new int[]{
    0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101009a, 0x101009b, 0x1010161, 0x1010162, 0x1010163, 0x1010164, 0x10103ac, 0x1010585, 0x7f0401c3, 0x7f0401cc, 0x7f040422, 0x7f040444
  };
  public static final int[] ARRAY_R4 = new int[]{
    0x7f040442
  };
  /**
   * ARRAY_T4 is the longest array, with 65 entries and indexes 0 to 64. It is built mostly from
   * short consecutive runs, such as 0x7f040077 to 0x7f040081, which is eleven values.
   */
  public static final int[] ARRAY_T4 = new int[]{
    0x101000e, 0x101009a, 0x101011f, 0x101013f, 0x1010150, 0x7f040077, 0x7f040078, 0x7f040079, 0x7f04007a, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040080, 0x7f040081, 0x7f040132, 0x7f040133, 0x7f040134, 0x7f040135, 0x7f040136, 0x7f040137, 0x7f04017d, 0x7f04017e, 0x7f04017f, 0x7f040180, 0x7f040181, 0x7f040182, 0x7f040187, 0x7f040188, 0x7f040189, 0x7f04018a, 0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f040191, 0x7f0401d9, 0x7f0401da, 0x7f0401db, 0x7f0401dc, 0x7f0401e1, 0x7f0401e2, 0x7f0401e3, 0x7f0401e4, 0x7f04032b, 0x7f04032c, 0x7f04032d, 0x7f04032e, 0x7f04032f, 0x7f04034c, 0x7f04034d, 0x7f04034e, 0x7f040359, 0x7f04035a, 0x7f04035b, 0x7f0403b3, 0x7f0403b6, 0x7f0403e2, 0x7f0403e3, 0x7f0403e4, 0x7f0403e5, 0x7f0403e6, 0x7f0403fa, 0x7f0403fb, 0x7f0403fc
  };
  /**
   * ARRAY_f6 has 3 entries, and the last two are consecutive. Its first value matches the first
   * entry of ARRAY_M and ARRAY_Y2.
   */
  public static final int[] ARRAY_f6 = new int[]{
    0x1010034, 0x7f040183, 0x7f040184
  };
}
