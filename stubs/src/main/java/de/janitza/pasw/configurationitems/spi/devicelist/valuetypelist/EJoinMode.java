// Stand-in of the host program's type (stubs/): not the host's code.
package de.janitza.pasw.configurationitems.spi.devicelist.valuetypelist;

/**
 * How a value list joins the values of several devices.
 */
public enum EJoinMode {
    /** The values that any of the devices has. */
    UNION,
    /** The values that every one of the devices has. */
    INTERSECTION
}
