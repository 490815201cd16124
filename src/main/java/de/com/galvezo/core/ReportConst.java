/*
 * Holds two integer constants, 1 and 2, for classes implementing it.
 */
package de.com.galvezo.core;

public interface ReportConst {
    int T_xyz_R = 1;
    int T_xyz_C = 2;
}
